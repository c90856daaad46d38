/*
 * Exposes a bound IPC interface that lets other apps upload a configuration, send sync feedback,
 * and query connection and bind status. Every client gets the same binder from onBind. Upload
 * calls add this device's identity from AppUtils, pass the request to HttpUtil, and relay the
 * server's CommonModel code, data and message to the caller's IUmsCallback. Status queries either
 * read shared state in MainApplication or ask the server through HttpUtil.judgeStatus.
 */
package com.selderix.uhome.third;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.selderix.uhome.IUmsCallback;
import com.selderix.uhome.IUmsFunction;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.StrategyConfigDetailBean;
import com.selderix.uhome.bean.UploadConfigRequest;
import com.selderix.uhome.net.listener.CallBack;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;

public class UmsFuncService extends Service {

    /**
     * One binder serves the service's whole lifetime, so all bound clients share it; its AIDL
     * methods run on binder threads, not the main thread.
     */
    private final UmsFunction umsBinder = new UmsFunction();

    public UmsFuncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return umsBinder;
    }

    /**
     * Static, so the binder keeps no reference to the enclosing service instance.
     */
    private static class UmsFunction extends IUmsFunction.Stub {

        @Override
        public void uploadConfig(String configCode, String configName, String configContent, IUmsCallback callback) throws RemoteException {
            StrategyConfigDetailBean configDetailBean = new StrategyConfigDetailBean(configCode, configName, configContent);
            // The request wraps the config detail with this device's id and model, so remote
            // callers supply only the config fields.
            UploadConfigRequest uploadConfigRequest = new UploadConfigRequest(AppUtils.getPdaId(), AppUtils.getDeviceModel(), configDetailBean);
            HttpUtil.uploadConfig(uploadConfigRequest, createNetListener(callback));
        }

        @Override
        public void syncConfigFeedback(String configCode, String feedbackContent, IUmsCallback callback) throws RemoteException {
            HttpUtil.uploadSyncFeedback(configCode, feedbackContent, createNetListener(callback));
        }

        @Override
        public String getConnectStatus() throws RemoteException {
            // Reads the static field at call time; no network call is made.
            return MainApplication.statusConnect;
        }

        @Override
        public void getBindStatus(IUmsCallback callback) throws RemoteException {
            HttpUtil.judgeStatus(new CallBack<CommonModel<ConfigStatusBean>>() {
                @Override
                public void onSuccess(CommonModel<ConfigStatusBean> model) {
                    // Catching Error as well as Exception keeps any failure in the remote callback
                    // from escaping into the HTTP callback.
                    try {
                        if(model != null){
                            // String.valueOf turns a null data into the text "null" rather than
                            // null, while a null model yields three null arguments.
                            callback.onSuccess(model.code, String.valueOf(model.data), model.msg);
                        }else {
                            callback.onSuccess(null, null, null);
                        }
                    }catch (Exception | Error e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    try {
                        // Failures carry no code or data, only the message passed by HttpUtil.
                        callback.onFailure(null, null, errorMsg);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }

        /**
         * Shared by uploadConfig and syncConfigFeedback: adapts an untyped NetListener to the
         * caller's IUmsCallback, treating each response as a CommonModel whose data is a String.
         */
        private NetListener createNetListener(IUmsCallback callback) {
            return new NetListener() {
                @Override
                public void netResponse(Object response) {
                    DLog.e("uploadConfigRequest1" + "  " + new Gson().toJson(response));
                    CommonModel model = (CommonModel) response;

                    try {
                        // A RemoteException here means the calling process is gone; it is only
                        // logged, so the network callback still completes normally.
                        callback.onSuccess(model.code, (String) model.data, model.msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void netError(Object response) {
                    DLog.e("uploadConfigRequest" + "  " + new Gson().toJson(response));
                    CommonModel model = (CommonModel) response;
                    // Casting null above does not throw; this check picks between the server's own
                    // error fields and a fixed code "-1" with a network message.
                    if (response != null) {
                        try {
                            callback.onFailure(model.code, (String) model.data, model.msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            callback.onFailure("-1", null,"upload failed,please check network");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }

        @Override
        public String getUmsVersion() throws RemoteException {
            // A constant; nothing here reads the version from the package.
            return "2.8.8.20230810";
        }
    }
}
