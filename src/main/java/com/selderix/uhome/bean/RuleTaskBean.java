/*
 * Holds one rule task: its type, config code, JSON details, execute mode and creation time, plus
 * its database id.
 */
package com.selderix.uhome.bean;

/**
 * A task of RuleExecuteQueue, stored by RuleTaskBeanDao (table RULE_TASK_BEAN) and found again by
 * its timeStamp, which is also its tag in the queue.
 */
public class RuleTaskBean {

    /**
     * A boxed Long, so a new task has a null id until RuleTaskBeanDao inserts it and writes the
     * assigned id back.
     */
    private Long id;
    private String ruleType;//任务类型，如 all_config、app_deploy_config
    private String ruleCode;//配置编码
    private String ruleDetails;//任务内容(JSON)
    private int executeMode;//0 保留 1 更新 2 删除
    /**
     * The table schema does not make it unique, so two tasks created with the same value can both
     * be stored.
     */
    private long timeStamp;//创建时间，队列标识

    /**
     * The argument order matches the order in which RuleTaskBeanDao.readEntity reads the columns:
     * id, ruleType, ruleCode, ruleDetails, executeMode, timeStamp.
     */
    public RuleTaskBean(Long id, String ruleType, String ruleCode, String ruleDetails, int executeMode,
                        long timeStamp) {
        this.id = id;
        this.ruleType = ruleType;
        this.ruleCode = ruleCode;
        this.ruleDetails = ruleDetails;
        this.executeMode = executeMode;
        this.timeStamp = timeStamp;
    }

    /**
     * Leaves id null, executeMode 0 and timeStamp 0 until they are set.
     */
    public RuleTaskBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getRuleDetails() {
        return ruleDetails;
    }

    public void setRuleDetails(String ruleDetails) {
        this.ruleDetails = ruleDetails;
    }

    public int getExecuteMode() {
        return executeMode;
    }

    public void setExecuteMode(int executeMode) {
        this.executeMode = executeMode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
