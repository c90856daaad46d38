/*
 * Carries a device id, a device type and a strategy config as one request body. All three are set
 * once in the constructor and have no getters.
 */
package com.selderix.uhome.bean;

/**
 * 上传策略配置请求 (/api/v1/strategy/upload)
 */
public class UploadConfigRequest {
    private String dvcid;
    private String dvcType;
    private StrategyConfigDetailBean config;

    public UploadConfigRequest(String dvcid, String dvcType, StrategyConfigDetailBean config) {
        this.dvcid = dvcid;
        this.dvcType = dvcType;
        this.config = config;
    }
}
