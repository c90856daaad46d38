package com.selderix.uhome.bean;

import com.google.gson.Gson;

/**
 * A feedback that failed to upload, stored by UploadMsgBeanDao (table UPLOAD_MSG_BEAN) for a
 * later resend. Form parameters are kept as JSON in params, a JSON request body as is in jsonBody.
 */
public class UploadMsgBean {

    private Long id;
    private String url;
    private String params;
    private String jsonBody;

    public UploadMsgBean(Long id, String url, String params, String jsonBody) {
        this.id = id;
        this.url = url;
        this.params = params;
        this.jsonBody = jsonBody;
    }

    public UploadMsgBean() {
    }

    /**
     * 保存 JSON 请求体
     */
    public void setData(String url, String jsonBody) {
        this.url = url;
        this.jsonBody = jsonBody;
    }

    /**
     * 保存表单参数(HttpParams)，以 JSON 形式存储
     */
    public void setData(String url, Object params) {
        this.url = url;
        this.params = new Gson().toJson(params);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }
}
