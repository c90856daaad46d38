/*
 * Wraps the device's HTTP calls to its management server using OkGo, with URLs from ConfigUtil,
 * the device id from AppUtils and the language from DeviceUtil. Methods that return a value or
 * boolean run the request synchronously on the calling thread through adapt().execute(); the void
 * methods with a NetCallback run asynchronously and report through a listener. Status feedback
 * that fails to send is queued in the AppDbHelper upload table, and the "has_not_upload"
 * preference is set to true. reUpload later drains that queue through the same upload methods, so
 * a send that fails again is queued again. Fetch methods return null on any exception, missing
 * body or missing data.
 */
package com.selderix.uhome.utills.http;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.CommonListModel;
import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigDetailsBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.DeviceMessage;
import com.selderix.uhome.bean.LogRecordBean;
import com.selderix.uhome.bean.NBRecommendAppModel;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.StrategyConfigDetailBean;
import com.selderix.uhome.bean.TrafficInfoBean;
import com.selderix.uhome.bean.UploadConfigRequest;
import com.selderix.uhome.bean.UploadDataBean;
import com.selderix.uhome.bean.UploadGeoBean;
import com.selderix.uhome.bean.UploadMsgBean;
import com.selderix.uhome.bean.WifiConfigBean;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.net.callback.NetCallback;
import com.selderix.uhome.net.convert.BeanConvert;
import com.selderix.uhome.net.listener.CallBack;
import com.selderix.uhome.net.listener.NetListener;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.common.DeviceUtil;
import com.selderix.uhome.utills.config.ConfigUtil;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class HttpUtil {

    /**
     * Used as the log prefix and as the OkGo request tag in uploadDownloadResult and uploadFlow,
     * so those requests share one tag.
     */
    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Debug logging entry point for this class; forwards to DLog.d unchanged.
     */
    public static void printLog(String log) {
        DLog.d(log);
    }

    /**
     * Fire-and-forget report that a package was downloaded; the callbacks only log, so the caller
     * never learns the outcome.
     */
    public static void uploadDownloadResult(String appPackageName, String appVersion) {
        printLog(TAG + " uploadDownloadResult -- start");
        long currentTime = System.currentTimeMillis();
        // Throttles to one report per 2000 ms across all packages, using the time kept in the
        // "preTime" preference. Example: last send at 9000, call at 10000 gives 1000 < 2000, so
        // the method returns without sending and without moving "preTime". The default of 0 lets
        // the first call through.
        if (currentTime - PreferenceUtil.getLong("preTime",0) < 2000) {
            return;
        }
        // The time is stored before the request is sent, so a failed request still blocks further
        // reports for the next 2000 ms.
        PreferenceUtil.put("preTime",currentTime);
        String dvcId = AppUtils.getPdaId();
        String url = ConfigUtil.downloadResultUpload();
        OkGo.<CommonModel<ConfigStatusBean>>post(url).tag(TAG)
                .params("dvcid", dvcId).params("appPackage", appPackageName).params("appVersion", appVersion)
                .params("lang", DeviceUtil.getLanguage())
                .execute(new NetCallback<CommonModel<ConfigStatusBean>>() {

                    @Override
                    public void onSuccess(Response<CommonModel<ConfigStatusBean>> response) {
                        printLog(TAG + " uploadDownloadResult -- onSuccess");
                    }

                    @Override
                    public void onError(Response<CommonModel<ConfigStatusBean>> response) {
                        printLog(TAG + " uploadDownloadResult -- onError");
                        super.onError(response);
                    }
                });
    }
    /**
     * Sends the status through the synchronous upload(params) path, so it blocks the calling
     * thread; a failed send is queued for reUpload rather than reported back.
     */
    public static void uploadDeployAppsStatus(String configCode,int effectiveStatus,String remark, NetListener listener){
        DLog.d("应用部署失败状态反馈 -->   "+configCode);
        HttpParams params = new HttpParams();
        params.put("dvcid", AppUtils.getPdaId());
        params.put("configCode",configCode);
        params.put("effectiveStatus",effectiveStatus);
        params.put("remark",remark);
        params.put("lang", DeviceUtil.getLanguage());
        upload(params);
    }
    /**
     * Replays queued feedback rows in list order; each call blocks per row, because upload is
     * synchronous.
     */
    public static void reUpload(List<UploadMsgBean> list){
        DLog.d("开始遍历反馈失败列表");
        for(UploadMsgBean bean:list){
            // Params are rebuilt from the row's stored JSON for every row, including JSON-body
            // rows where they go unused.
            HttpParams params = new Gson().fromJson(bean.getParams(),HttpParams.class);
            // The row is deleted before it is resent; if the resend fails, upload() stores it
            // again as a fresh row, so it stays queued either way.
            AppDbHelper.getInstance().deleteUploadMsg(bean);
            // A row goes back to the URL it failed on (uploadConfig's as a JSON body); a row kept
            // before the server address was known has a bare path and goes to the live feedback URL.
            if (bean.getJsonBody() != null) {
                upload(bean.getUrl(), null, bean.getJsonBody());
            } else if (!bean.getUrl().startsWith("/")) {
                upload(bean.getUrl(), params, null);
            } else {
                upload(params);
            }
        }
    }

    /**
     * @param params 上传参数集合
     * @hide
     * @describe 回传执行状态，失败时保存到数据库以便重传
     */
    public static boolean upload(HttpParams params) {
        // Status feedback goes to the execute-status URL as form params; the result is the one
        // from the private upload below.
        return upload(ConfigUtil.uploadExecuteUrl(), params, null);
    }

    /**
     * Core synchronous sender for queued feedback. When jsonBody is set it is posted as the raw
     * JSON body and params are ignored; otherwise params go as form fields. Either way, a failure
     * stores the same url with whichever payload was used, so reUpload can pick the matching
     * route.
     */
    private static boolean upload(String url, HttpParams params, String jsonBody) {
        Type type = new TypeToken<CommonModel<String>>() {
        }.getType();
        try {
            PostRequest<CommonModel<String>> request = OkGo.<CommonModel<String>>post(url);
            // upJson and params return differently typed request builders, so the result is held
            // as a raw Response; only the HTTP code is read afterwards.
            Response response = (jsonBody != null ? request.upJson(jsonBody) : request.params(params))
                    .converter(new BeanConvert<>(type))
                    .adapt().execute();

            // Success means HTTP 200 only; the CommonModel body and its code are not checked.
            if(response.code() == 200){
                return true;
            }else{
                DLog.e("回传执行状态出错 code --> " + response.code());
                // Non-200 answers and exceptions take the same path: set the pending flag, log,
                // and queue the payload.
                PreferenceUtil.put("has_not_upload",true);
                //存储未返回的数据
                DLog.e("状态反馈失败 --> "+url+" "+params);
                UploadMsgBean msgBean = new UploadMsgBean();
                if (jsonBody != null) msgBean.setData(url, jsonBody); else msgBean.setData(url,params);
                AppDbHelper.getInstance().upgradeUploadMsg(msgBean);
                return false;
            }
        } catch (Exception e) {
            // Network failures and conversion failures in BeanConvert both land here and are
            // queued exactly like a non-200 response.
            DLog.e("回传执行状态出错 --> " + Log.getStackTraceString(e));
            PreferenceUtil.put("has_not_upload",true);
            //存储未返回的数据
            DLog.e("状态反馈失败 --> "+url+" "+params);
            UploadMsgBean msgBean = new UploadMsgBean();
            if (jsonBody != null) msgBean.setData(url, jsonBody); else msgBean.setData(url,params);
            AppDbHelper.getInstance().upgradeUploadMsg(msgBean);
            return false;
        }
    }

    /**
     * @hide
     * @describe 是否需要新建CountDownLatch对象
     */
    private static CountDownLatch getCountDownLatch(boolean isAsync) {
        // Returns a one-count latch when isAsync is true and null otherwise, so callers must
        // null-check before counting down or awaiting.
        CountDownLatch countDownLatch = null;
        if (isAsync) {
            countDownLatch = new CountDownLatch(1);
        }
        return countDownLatch;
    }

    /**
     * @param configCode      作为 id 上传
     * @param busiType        作为 configCode 上传
     * @param effectiveStatus 执行状态
     * @hide
     * @describe 回传执行状态
     */
    public static boolean uploadExecuteStatus(String configCode, String busiType,
                                              int effectiveStatus) {
        // Note the crossover in the fields: configCode is sent under "id" and busiType under
        // "configCode". Returns false when the send failed and was queued.
        HttpParams params = new HttpParams();
        params.put("dvcid", AppUtils.getPdaId());
        params.put("id", configCode);
        params.put("configCode", busiType);
        params.put("effectiveStatus", effectiveStatus);
        params.put("lang", DeviceUtil.getLanguage());
        return upload(params);
    }

    /**
     * @hide
     * @describe 查询所有已存在的配置文件
     */
    public static ArrayList<ConfigRuleBean> getConfigRuleList() {
        // Synchronous GET of the device's config rules; blocks the calling thread.
        String url = ConfigUtil.configRuleList();
        Type type = new TypeToken<CommonModel<ArrayList<ConfigRuleBean>>>() {
        }.getType();
        Response<CommonModel<ArrayList<ConfigRuleBean>>> response = null;
        try {
            response = OkGo.<CommonModel<ArrayList<ConfigRuleBean>>>get(url).tag("all_config")
                    .params("dvcid", AppUtils.getPdaId())
                    .converter(new BeanConvert<>(type))
                    .adapt()
                    .execute();
        } catch (Exception e) {
            DLog.e("all_config 获取配置列表请求出错 --> " + Log.getStackTraceString(e));
        }

        // null covers an exception, an empty body and a null data field alike, so callers cannot
        // tell a failure from a missing list; an empty list from the server is returned as-is.
        if (response != null && response.body() != null && response.body().data != null) {
            return response.body().data;
        }

        return null;
    }

    /**
     * @hide
     * @describe 判定设备状态
     */
    public static void judgeStatus(final CallBack<CommonModel<ConfigStatusBean>> listener) {
        // Asynchronous twin of getJudgeStatus; it reports the device id, the OS display string,
        // the app version name and the language.
        DLog.d("judgeStatus" + " --> start request");

        String url = ConfigUtil.deviceStatus();
        OkGo.<CommonModel<ConfigStatusBean>>get(url).tag("judgeStatus")
                .params("dvcid", AppUtils.getPdaId())
                .params("osVersion", Build.DISPLAY)
                .params("appVersion", AppUtils.getVersionName(MainApplication.getInstance()))
                .params("lang", DeviceUtil.getLanguage())
                .execute(new NetCallback<CommonModel<ConfigStatusBean>>() {

                    @Override
                    public void onSuccess(Response<CommonModel<ConfigStatusBean>> response) {
                        DLog.d("judgeStatus" + " --> request onSuccess");
                        // The listener's onSuccess is the only channel. It gets the whole
                        // CommonModel on a reply with a body, and null on an empty body or on
                        // error (below), so callers must treat null as "no status".
                        if (response != null && response.body() != null) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Response<CommonModel<ConfigStatusBean>> response) {
                        super.onError(response);
                        DLog.e("judgeStatus" + " --> request onError");
                        // Errors are reported as onSuccess(null), not as a separate failure call;
                        // listener must be non-null or this throws inside the callback.
                        listener.onSuccess(null);
                    }
                });
    }

    /**
     * Blocking version of judgeStatus with the same query. It returns the whole body even when its
     * data is null, and returns null only on an exception or an empty body.
     */
    public static CommonModel<ConfigStatusBean> getJudgeStatus(){
        DLog.d("judgeStatus" + " --> start request");
        Response<CommonModel<ConfigStatusBean>> response = null;
        String url = ConfigUtil.deviceStatus();
        try{
            response = OkGo.<CommonModel<ConfigStatusBean>>get(url).tag("judgeStatus")
                    .params("dvcid", AppUtils.getPdaId())
                    .params("osVersion", Build.DISPLAY)
                    .params("appVersion", AppUtils.getVersionName(MainApplication.getInstance()))
                    .params("lang", DeviceUtil.getLanguage())
                    .converter(new BeanConvert<>(new TypeToken<CommonModel<ConfigStatusBean>>() {
                    }.getType()))
                    .adapt()
                    .execute();
        }catch (Exception e){
            DLog.e("judgeStatus 请求出错 --> "+Log.getStackTraceString(e));
        }

        if (response != null && response.body() != null ) {
            return response.body();
        }

        return null;

    }

    /**
     * @hide
     * @describe 服务端是否有配置文件下发
     */
    public static List<OrderModel> getUnfinishOrder() {
        // Synchronous fetch of pending orders for this device; null means a failure or no data, as
        // in the other fetches.
        DLog.d("unfinish_order" + " --> start request");
        Response<CommonModel<List<OrderModel>>> response = null;
        String dvcid = AppUtils.getPdaId();
        String url = ConfigUtil.getUnfinishOrder();

        try {
            response = OkGo.<CommonModel<List<OrderModel>>>get(url).tag("unfinish_order")
                    .params("dvcid", dvcid)
                    .params("lang", DeviceUtil.getLanguage())
                    .converter(new BeanConvert<>(new TypeToken<CommonModel<List<OrderModel>>>() {
                    }.getType()))
                    .adapt()
                    .execute();
        } catch (Exception e) {
            DLog.e("unfinish_order 获取未执行的指令数据出错 --> " + Log.getStackTraceString(e));
        }

        if (response != null && response.body() != null && response.body().data != null) {
            return response.body().data;
        }

        return null;
    }

    //获取日志管理数据
    public static List<LogRecordBean>getLogRecord(){
        // POST rather than GET, and the reply is unwrapped from CommonListModel instead of
        // CommonModel; the device model is sent as dvcType.
        Response<CommonListModel<LogRecordBean>> response = null;
        String url = ConfigUtil.logRecord();
        try{
            response = OkGo.<CommonListModel<LogRecordBean>>post(url)
                    .params("dvcid", AppUtils.getPdaId())
                    .params("dvcType",AppUtils.getDeviceModel())
                    .converter(new BeanConvert<>(new TypeToken<CommonListModel<LogRecordBean>>(){}.getType()))
                    .adapt()
                    .execute();
        }catch (Exception e){
            DLog.e("log_record 获取日志管理数据出错 --> " + Log.getStackTraceString(e));
        }
        if (response != null && response.body() != null && response.body().data != null){
            return response.body().data;
        }
        return null;
    }

    /**
     * @param configType   配置类型
     * @param configCode   配置编号
     * @hide
     * @describe 获取配置详情
     */
    public static ConfigDetailsBean<String> getConfigDetails(String configType, String configCode) {
        // Blocking fetch of one config's detail. The request is tagged with configCode, so it can
        // be cancelled through OkGo's tag handling for that code.
        DLog.d(configType + " --> start request");
        // The detail is parsed as a generic JsonObject so that any config shape is accepted before
        // it is turned into text.
        Response<CommonModel<ConfigDetailsBean<JsonObject>>> response = null;
        String url = ConfigUtil.configRuleDetails();
        try {
            response = OkGo.<CommonModel<ConfigDetailsBean<JsonObject>>>get(url).tag(configCode)
                    .params("dvcid", AppUtils.getPdaId())
                    .params("configCode", configCode)
                    .params("configType", configType)
                    .converter(new BeanConvert<>(new TypeToken<CommonModel<ConfigDetailsBean<JsonObject>>>() {
                    }.getType()))
                    .adapt()
                    .execute();
        } catch (Exception e) {
            DLog.e(configType + " 获取配置详情数据出错 --> " + Log.getStackTraceString(e));
        }

        // Returns null when any level is missing, including a reply whose data has no
        // configDetail.
        if (response != null && response.body() != null && response.body().data != null
                && response.body().data.getConfigDetail() != null) {
            JsonObject jsonObject = response.body().data.getConfigDetail();
            // The detail is re-serialized to a string for the returned bean. Example: a
            // configDetail of {"a":1} comes back as the text {"a":1}.
            String objStr = jsonObject.toString();
            DLog.d(configType + " --> response -> " + objStr);

            ConfigDetailsBean<String> detailsBean = new ConfigDetailsBean<>();
            // configType is taken from the argument, not from the server reply, so the bean always
            // carries the type that was asked for.
            detailsBean.setConfigType(configType);
            detailsBean.setConfigDetail(objStr);
            return detailsBean;
        }

        return null;
    }

    /**
     * @describe 获取强制上架应用推荐列表
     */
    public static List<NBRecommendAppModel> getAppList() {
        // Blocking GET of the recommended-app list for this device id, model and language; null on
        // any failure or missing data.
        DLog.d("force_download_config --> start request");
        Response<CommonModel<List<NBRecommendAppModel>>> response = null;
        String url = ConfigUtil.getForceAppList();
        try {
            response = OkGo.<CommonModel<List<NBRecommendAppModel>>>get(url).tag("force_download_config")
                    .params("dvcid", AppUtils.getPdaId())
                    .params("dvcType", AppUtils.getDeviceModel())
                    .params("lang", DeviceUtil.getLanguage())
                    .converter(new BeanConvert<>(new TypeToken<CommonModel<List<NBRecommendAppModel>>>() {
                    }.getType()))
                    .adapt()
                    .execute();
        } catch (Exception e) {
            DLog.e("force_download_config 获取上架应用数据出错 --> " + Log.getStackTraceString(e));
        }

        if (response != null && response.body() != null && response.body().data != null) {
            return response.body().data;
        }

        return null;
    }

    //获取ZX WIFI配置
    public static List<WifiConfigBean>getZhongxinWifi(String dvcId,String deviceType){
        // Unlike the other fetches, the device id and type are supplied by the caller instead of
        // being read from AppUtils.
        Response<CommonModel<List<WifiConfigBean>>>response = null;
        String url = ConfigUtil.ZhongxinWifiUrl();
        try{
            response = OkGo.<CommonModel<List<WifiConfigBean>>>get(url)
                    .params("dvcid", dvcId)
                    .params("dvcType", deviceType)
                    .params("lang",DeviceUtil.getLanguage())
                    .converter(new BeanConvert<>(new TypeToken<CommonModel<List<WifiConfigBean>>>() {
                    }.getType()))
                    .adapt()
                    .execute();

        }catch (Exception e){
            DLog.e(" 获取ZX WIFI数据出错 --> " + Log.getStackTraceString(e));
        }
        if (response != null && response.body() != null && response.body().data != null) {
            return response.body().data;
        }
        return null;
    }

    //根据url查询
    public static StrategyConfigDetailBean getConfigString( String url) {
        // The caller passes the full URL; no device params are added, and the reply is parsed
        // directly as StrategyConfigDetailBean with no CommonModel wrapper.
        Response<StrategyConfigDetailBean> response = null;
        try {
            response = OkGo.<StrategyConfigDetailBean>get(url)
                    .converter(new BeanConvert<>(new TypeToken<StrategyConfigDetailBean>() {
                    }.getType()))
                    .adapt()
                    .execute();
        } catch (Exception e) {
            DLog.e("获取策略配置数据出错 --> " + Log.getStackTraceString(e));
        }
        if (response != null && response.body() != null) {
            return response.body();
        }

        return null;
    }

    //上传配置文件执行状态
    public static void uploadConfig(UploadConfigRequest request, final NetListener listener) {
        // Posts the request as a JSON body asynchronously; a null request posts an empty string.
        String url = ConfigUtil.ConfigUpload();
        String datas = "";
        if (request != null) {
            datas = new Gson().toJson(request);
        }
        // Holds the serialized body in a final local for the error callback, which queues exactly
        // what was sent.
        final String finalDatas = datas;
        DLog.e("uploadConfigRequest   "+datas);
        OkGo.<CommonModel<String>>post(url)
                .upJson(datas)
                .execute(new NetCallback<CommonModel<String>>() {
                    @Override
                    public void onSuccess(Response<CommonModel<String>> response) {
                        // netResponse is called only when the body is non-null; a successful reply
                        // with an empty body reaches no listener method.
                        if (response.body() != null) {
                            listener.netResponse(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<CommonModel<String>> response) {
                        super.onError(response);
                        // netError gets the body of the failed response, which may be null, and it
                        // runs before the payload is queued.
                        listener.netError(response.body());
                        PreferenceUtil.put("has_not_upload",true);

                        UploadMsgBean uploadMsgBean = new UploadMsgBean();
                        // Stored as url plus JSON string, so reUpload resends it through the
                        // JSON-body route to this same URL.
                        uploadMsgBean.setData(url,finalDatas);
                        AppDbHelper.getInstance().upgradeUploadMsg(uploadMsgBean);
                    }
                });
    }

    /**
     * Asynchronous strategy-sync feedback. On failure it is queued with its params and the full
     * URL, so reUpload resends it to this URL rather than to the execute-status URL.
     */
    public static void uploadSyncFeedback(String strategyName, String result, final NetListener listener) {
        String url = ConfigUtil.ConfigSyncFeedback();
        HttpParams params = new HttpParams();
        params.put("strategyName",strategyName);
        params.put("status",result);
        params.put("dvcid",AppUtils.getPdaId());
        params.put("dvcType",AppUtils.getDeviceModel());

        // Success and error handling match uploadConfig, except that form params are queued
        // instead of a JSON string.
        OkGo.<CommonModel<String>>post(url)
                .params(params)
                .execute(new NetCallback<CommonModel<String>>() {
                    @Override
                    public void onSuccess(Response<CommonModel<String>> response) {
                        if (response.body() != null) {
                            listener.netResponse(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<CommonModel<String>> response) {
                        super.onError(response);
                        listener.netError(response.body());
                        PreferenceUtil.put("has_not_upload",true);

                        UploadMsgBean uploadMsgBean = new UploadMsgBean();
                        uploadMsgBean.setData(url,params);
                        AppDbHelper.getInstance().upgradeUploadMsg(uploadMsgBean);

                    }
                });
    }

    /**
     * Blocking form of the sync feedback. It counts as success on HTTP 200 alone and queues the
     * same params on a non-200 answer or an exception, the same way the private upload does.
     */
    public static boolean uploadSyncFeedback(String strategyName,String result){
        String url = ConfigUtil.ConfigSyncFeedback();
        HttpParams params = new HttpParams();
        params.put("strategyName",strategyName);
        params.put("status",result);
        params.put("dvcid",AppUtils.getPdaId());
        params.put("dvcType",AppUtils.getDeviceModel());
        try{
            Response response = OkGo.<CommonModel<String>>post(url)
                    .params(params)
                    .converter(new BeanConvert<>(new TypeToken<CommonModel<String>>(){}.getType()))
                    .adapt()
                    .execute();
            if(response.code() == 200){
                return true;
            }else{
                DLog.e("回传执行状态出错 code --> " + response.code());
                PreferenceUtil.put("has_not_upload",true);

                //存储未返回的数据
                DLog.e("状态反馈失败 --> "+url+" "+params.toString());
                UploadMsgBean uploadMsgBean = new UploadMsgBean();
                uploadMsgBean.setData(url,params);
                AppDbHelper.getInstance().upgradeUploadMsg(uploadMsgBean);
                return false;
            }

        }catch (Exception e){
            DLog.e("回传策略配置执行状态出错 --> "+ Log.getStackTraceString(e));
            PreferenceUtil.put("has_not_upload",true);
            //存储未返回的数据
            DLog.e("状态反馈失败 --> "+url+" "+params.toString());
            UploadMsgBean uploadMsgBean = new UploadMsgBean();
            uploadMsgBean.setData(url,params);
            AppDbHelper.getInstance().upgradeUploadMsg(uploadMsgBean);
            return false;
        }
    }

    /**
     * @param orderDetailId
     * @param fileToLoad
     * @hide
     * @describe 上传文件
     */
    public static boolean uploadFile(String orderDetailId, File fileToLoad) {
        // Blocking multipart upload, since a File value among the params makes OkGo send a
        // multipart form.
        DLog.d(TAG, "上传文件");

        String url = ConfigUtil.fileUpload();
        try {
            OkGo.<CommonModel<Boolean>>post(url)
                    .params("dvcid", AppUtils.getPdaId())
                    .params("orderDetailId", orderDetailId)
                    .params("logFile", fileToLoad)
                    .params("lang", DeviceUtil.getLanguage())
                    .converter(new BeanConvert<CommonModel<Boolean>>(new TypeToken<CommonModel<Boolean>>(){}.getType()))
                    .adapt().execute();
            // true means only that execute() returned without throwing; the HTTP code and the
            // CommonModel body are not inspected.
            return true;
        } catch (Exception e) {
            DLog.e("上传文件出错 --> " + Log.getStackTraceString(e));
            return false;
        }
    }

    //上传版本信息
    public static boolean uploadVersion(){
        DLog.d(TAG, "上传文件");

        String url = ConfigUtil.versionUpload();
        // Builds a JSON body with the device id, a customer flag and an OS version, read from
        // system properties with fallbacks of "XX" and "unknown".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("dvcid", AppUtils.getPdaId());
        String device = AllUtils.getSystemProperty("pwv.custom.custom", "XX");
        DLog.d("设备OS信息 --> " + device);
        String buildVersion = AllUtils.getSystemProperty("ro.vendor.build.id", "unknown");
        String updateState = AllUtils.updateState();
        // The update state is appended only when it does not start with "unknown". Example: build
        // id "ABC" and update state "OK" give "ABC+OK".
        if(!updateState.startsWith("unknown")){
            buildVersion = buildVersion+"+"+updateState;
        }
        jsonObject.addProperty("customerFlag",device);
        jsonObject.addProperty("osVersion",buildVersion);

        try{
            Response response =  OkGo.<CommonModel<String>>post(url)
                            .upJson(jsonObject.toString())
                            .converter(new BeanConvert<CommonModel<String>>(new TypeToken<CommonModel<String>>(){}.getType()))
                            .adapt().execute();
            // Success here is the server's CommonModel code "0", not the HTTP status. A null code
            // throws inside the try and yields false.
            if(response!=null && response.body()!=null&&((CommonModel)response.body()).code.equals("0")){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            DLog.e("上传文件出错 --> " + Log.getStackTraceString(e));
            return false;
        }


    }
    /**
     * @param params
     * @param fileToLoad
     * @hide
     * @describe 上传文件
     */
    public static boolean uploadFile(Map<String,String> params, File fileToLoad) {
        // The request is built outside the try, so the map is added as form fields before any
        // error handling applies; the file is optional.
        PostRequest request = OkGo.<CommonModel<Boolean>>post(ConfigUtil.logRecordUpload())
                .params(params);
        // Without a file, only the map's fields are posted; with one, it goes as the multipart
        // part "logFile".
        if(fileToLoad!=null){
            DLog.d("log_record 上传的日志文件名 --> "+fileToLoad.getName());
            request.params("logFile", fileToLoad);
        }
        try {
            request.converter(new BeanConvert<CommonModel<Boolean>>(new TypeToken<CommonModel<Boolean>>(){}.getType()))
                .adapt().execute();
            // As in the other uploadFile, true only means no exception was thrown.
            return true;
        } catch (Exception e) {
            DLog.e("log_record 上传文件出错 --> " + Log.getStackTraceString(e));
            return false;
        }
    }


    //上传 UHome数据
    public static boolean uploadGeneral_UHome(String busiType, List<UploadDataBean> dataBeans) {
        // Blocking post of business data for one busiType. The list is serialized to a JSON string
        // and placed in "data" as a string value, so the server receives JSON text nested inside
        // the outer JSON.
        String url = ConfigUtil.uploadGeneral();
        String uploadData = "";
        // A null list sends an empty string as data rather than an empty array.
        if (dataBeans != null) {
            uploadData = new Gson().toJson(dataBeans);
        }
        JsonObject jsonObject = new JsonObject();
        // uploadType is always "0" from this method.
        jsonObject.addProperty("uploadType", "0");
        jsonObject.addProperty("dvcid", AppUtils.getPdaId());
        jsonObject.addProperty("busiType", busiType);
        jsonObject.addProperty("data", uploadData);

        try {
            Response response = OkGo.<CommonModel<Boolean>>post(url)
                    .upJson(jsonObject.toString())
                    .converter(new BeanConvert<CommonModel<Boolean>>(new TypeToken<CommonModel<Boolean>>() {
                    }.getType()))
                    .adapt()
                    .execute();
            // Returns true only when the server code equals "0"; an empty body or a null code
            // yields false.
            if (response != null && response.body() != null && ((CommonModel) response.body()).code.equals("0")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            DLog.d("回传指令执行状态:" + busiType + " -> " + Log.getStackTraceString(e));
            return false;
        }
    }

    //上传设备信息 UHome
    public static boolean uploadMessage_UHome(DeviceMessage info) {
        // A null info posts an empty body. Success is judged the same way as in
        // uploadGeneral_UHome, by server code "0".
        String url = ConfigUtil.uploadMessage();
        String message = "";
        if (info != null)
            message = new Gson().toJson(info);
        try {
            Response response = OkGo.<CommonModel<String>>post(url)
                    .upJson(message)
                    .converter(new BeanConvert<CommonModel<String>>(new TypeToken<CommonModel<String>>() {
                    }.getType()))
                    .adapt().execute();
            if (response != null && response.body() != null && ((CommonModel) response.body()).code.equals("0")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            DLog.d("上传设备信息执行出错 -> " + Log.getStackTraceString(e));
            return false;
        }

    }

    //上传围栏信息
    public static void uploadGeoFence(int eraseDataSize, int lightUpScreenSize, int networkOpenSize,
                                      int callingSize, String tag, final NetListener listener) {

        // Asynchronous post of the four fence counters, with type fixed at 1 and the caller's tag
        // sent as recordId.
        String url = ConfigUtil.uploadGeoUrl();
        printLog(TAG + "uploadGeoFence");

        OkGo.<CommonModel<UploadGeoBean>>post(url)
                .params("dvcid", AppUtils.getPdaId())
                .params("type", 1)
                .params("fenceLimitRestoreFactoryData", eraseDataSize)
                .params("fenceLimitScreenOpen", lightUpScreenSize)
                .params("fenceLimitMobileData", networkOpenSize)
                .params("fenceLimitDeviceBell", callingSize)
                .params("recordId", tag)
                .params("lang", DeviceUtil.getLanguage())
                .execute(new NetCallback<CommonModel<UploadGeoBean>>() {
                    @Override
                    public void onSuccess(Response<CommonModel<UploadGeoBean>> response) {
                        CommonModel<UploadGeoBean> model = response.body();
                        // The listener is called only with non-null data; an empty reply or an
                        // error (below) leaves it uncalled, so callers cannot rely on any
                        // callback.
                        if (model == null || model.data == null) {
                            return;
                        }
                        listener.netResponse(model.data);
                    }

                    @Override
                    public void onError(Response<CommonModel<UploadGeoBean>> response) {
                        super.onError(response);
                    }

                });

    }

    //上传流量信息 UHome
    public static boolean uploadFlow(List<TrafficInfoBean> flowMsg) {
        // Blocking upload of traffic stats. The list goes as a JSON string in the "appFlowDate"
        // field, with the upload time formatted by DateUtil.
        printLog(TAG + "  uploadFlow -- start");
        String currentTime = DateUtil.formatDateTime(System.currentTimeMillis());
        String data = new Gson().toJson(flowMsg);
        String url = ConfigUtil.deviceFlow();
        try {
            OkGo.<CommonModel<String>>post(url).tag(TAG)
                    .params("dvcid", AppUtils.getPdaId())
                    .params("dvcType", AppUtils.getDeviceModel())
                    .params("appFlowDate", data)
                    .params("uploadTime", currentTime)
                    .params("lang", DeviceUtil.getLanguage())
                    .converter(new BeanConvert<CommonModel<String>>(new TypeToken<CommonModel<String>>() {
                    }.getType()))
                    .adapt().execute();
            // true once the request completes without throwing; the reply is not checked.
            return true;
        } catch (Exception e) {
            DLog.d("上传设备流量信息执行出错 -> " + Log.getStackTraceString(e));
            return false;
        }
    }

    //回传围栏邮件接口
    public static void fenceEmail(String email) {
        // Asynchronous; "old_email_time" is updated only on success, so a failed send leaves the
        // previous time in place.
        OkGo.<CommonModel<String>>post(ConfigUtil.fenceEmailUrl())
                .params("dvcid", AppUtils.getPdaId())
                .params("dvcType", AppUtils.getDeviceModel())
                .params("email", email)
                .params("lang", DeviceUtil.getLanguage())
                .execute(new NetCallback<CommonModel<String>>() {
                    @Override
                    public void onSuccess(Response<CommonModel<String>> response) {
                        DLog.d("围栏邮件接口调用成功");
                        PreferenceUtil.put("old_email_time", System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Response<CommonModel<String>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Downloads url into fileDir/name and blocks the caller until a callback runs. The caller must
     * not be on the thread that delivers the FileCallback callbacks, or the await never returns.
     */
    public static void downloadConfigFile(String url,final String fileDir, final String name, final NetListener listener){
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DLog.d(TAG, "配置文件下载");
        // FileCallback writes the response to the given directory and name, and both outcomes are
        // handed to the listener as the raw Response.
        OkGo.<File>get(url).params("lang", DeviceUtil.getLanguage()).execute(new FileCallback(fileDir, name) {
            @Override
            public void onSuccess(Response<File> response) {
                DLog.d(TAG, "配置文件下载--成功");
                listener.netResponse(response);
                // Both callbacks count down the latch, so the wait ends after either outcome. The
                // latch is created non-null above.
                if(countDownLatch!=null){
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onError(Response<File> response) {
                DLog.d(TAG, "配置文件下载--失败");
                super.onError(response);
                listener.netError(response);
                if(countDownLatch!=null){
                    countDownLatch.countDown();
                }
            }
        });

        try {
            // An interrupt ends the wait early: the stack trace is printed and the method returns
            // while the request may still be running.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
