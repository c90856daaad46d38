/*
 * Builds a centered loading dialog on the Custom_Progress theme, with the screen behind it dimmed
 * by half, and fills in or hides its message text. The static show method creates and configures
 * it, onWindowFocusChanged starts the spinner animation, and setMessage can change the text later.
 */
package com.selderix.uhome.utills.dialoag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderix.uhome.R;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);

	}

	public static final int style_pic = 1;

	/**
	 * Returns the dialog even when it is not displayed: show() runs only for an Activity context,
	 * so callers passing another Context must show it themselves.
	 */
	public static MyProgressDialog show(Context context, CharSequence message,
			boolean cancelable, int style,
			DialogInterface.OnCancelListener cancelListener) {

		MyProgressDialog dialog = new MyProgressDialog(context,
				R.style.Custom_Progress);
		dialog.setTitle("");
		if (style == style_pic) {
			dialog.setContentView(R.layout.progress_custom);
		}

		// A null or empty message hides the text view instead of leaving a blank line under the
		// spinner.
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(R.id.message);
			txt.setText(message);
		}
		// 按返回键是否取消
		dialog.setCancelable(cancelable);
		// 监听返回键处理
		dialog.setOnCancelListener(cancelListener);
		// 设置居中
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// 设置背景层透明度
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		// Touching outside never dismisses it; when cancelable is true, only the back key cancels
		// it and calls cancelListener.
		dialog.setCanceledOnTouchOutside(false);
		if (context instanceof Activity) {
			dialog.show();
		}

		return dialog;

	}

	/**
	 * Starts the frame animation held as the spinner view's background once the window's focus
	 * changes; if the view has no background drawable, nothing is started.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView
				.getBackground();
		if (spinner == null) {
			return;
		}
		spinner.start();
	}

	/**
	 * Unlike show, a null or empty message leaves the current text and visibility as they are,
	 * while a non-empty one makes a view that show hid visible again.
	 */
	public void setMessage(CharSequence message){
		if(message!=null && message.length()>0){
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.message);
			txt.setText(message);
			txt.invalidate();
		}
	}
	



}
