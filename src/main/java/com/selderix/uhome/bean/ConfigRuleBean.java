package com.selderix.uhome.bean;

/**
 * A config rule, as /api/v2/get/all/config lists it and as ConfigRuleBeanDao stores it (table
 * CONFIG_RULE_BEAN). Rules are found by configCode.
 */
public class ConfigRuleBean {

    private Long id;
    private String configCode;//配置编码
    private String configType;//配置类型，如 app_deploy_config
    private long version;//版本号
    private String pushTime;
    private String configDetail;//配置详情(JSON)
    private int executeMode;//0 保留 1 更新 2 删除
    private int status;

    public ConfigRuleBean(Long id, String configCode, String configType, long version,
                          String pushTime, String configDetail, int executeMode, int status) {
        this.id = id;
        this.configCode = configCode;
        this.configType = configType;
        this.version = version;
        this.pushTime = pushTime;
        this.configDetail = configDetail;
        this.executeMode = executeMode;
        this.status = status;
    }

    public ConfigRuleBean() {
    }

    public void setData(long version, String configType, String configCode, String pushTime, String configDetail) {
        this.version = version;
        this.configType = configType;
        this.configCode = configCode;
        this.pushTime = pushTime;
        this.configDetail = configDetail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    /**
     * The rule's type is its configType: a file order stored as rule "file_download" is replayed
     * and synced by that type like any other rule.
     */
    public void setType(String type) {
        this.configType = type;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getConfigDetail() {
        return configDetail;
    }

    public void setConfigDetail(String configDetail) {
        this.configDetail = configDetail;
    }

    public int getExecuteMode() {
        return executeMode;
    }

    public void setExecuteMode(int executeMode) {
        this.executeMode = executeMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
