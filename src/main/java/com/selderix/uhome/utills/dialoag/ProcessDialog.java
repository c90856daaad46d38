/*
 * Keeps one progress dialog shared across the app in a static field. Each showProgress_Pic call
 * dismisses any earlier dialog and replaces it with a new one the back key cannot cancel, and
 * dismissProgress closes whichever dialog is current.
 */
package com.selderix.uhome.utills.dialoag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装进度对话框
 * 第一次执行，创建一个进度条，增加显示的内容
 * 下次显示的时候，如果非第一次，则关闭那个进度，重新弹
 */
public class ProcessDialog {

    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Stays referenced after being dismissed, so the next show goes through the
     * dismiss-then-recreate branch.
     */
    private static MyProgressDialog progressDialog;
    
    private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgress();
		};
	};

    /**
     * 带一个下载图片的等待 loading dialog
     */
    public static void showProgress_Pic(Context context, String message) {

        if (progressDialog == null) {
            progressDialog = MyProgressDialog.show(context, message, false, MyProgressDialog.style_pic, null);
        } else {
            progressDialog.dismiss();
            progressDialog = MyProgressDialog.show(context, message, false, MyProgressDialog.style_pic, null);
        }

    }

    /**
     * 销毁 取消dialog
     */
    public static void dismissProgress() {

        // Calling this before any show, or a second time, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

}
