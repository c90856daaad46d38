/*
 * Wraps one configuration item: a config type string, a detail of type T, and executeType, which
 * defaults to 1 (general) unless it is set to 0 for a command.
 */
package com.selderix.uhome.bean;

public class ConfigDetailsBean<T> {

    /**
     * 0 cmd命令
     * 1 通用
     */
    int executeType = 1;

    String configType;
    T configDetail;

    /**
     * 获取execute Type
     *
     * @return
     */
    public int getExecuteType() {
        return executeType;
    }

    public void setExecuteType(int executeType) {
        this.executeType = executeType;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public T getConfigDetail() {
        return configDetail;
    }

    public void setConfigDetail(T configDetail) {
        this.configDetail = configDetail;
    }

}
