/*
 * Holds one app entry: identity (id, appCode, appName, appPackage), download and display data
 * (appUrl, appSize, appLogo, version code and name, description, producer, language), flags and
 * audit fields, status fields, and five free remark strings. Each of the 31 fields has a plain
 * getter and setter, and the full constructor sets all of them in declaration order.
 * NBRecommendAppModel extends this class with an isAutoInstall flag.
 */
package com.selderix.uhome.bean;

/**
 * An app of the app center, as RecommendAppModelDao stores it (table RECOMMEND_APP_MODEL) and as
 * the server lists it.
 */
public class RecommendAppModel {

    /**
     * Every field except operator and isUnInstall is a string, including id, size and version
     * code; both booleans default to false.
     */
    private String id;
    private String appCode;
    private String appName;
    private String appPackage;
    private String appUrl;
    /**
     * Stored as a string, so any arithmetic on the size needs parsing first; this class does not
     * fix its unit.
     */
    private String appSize;
    private String appLogo;
    /**
     * Kept as text, so comparing versions as strings puts "10" before "9"; parse the value to a
     * number before comparing.
     */
    private String appVersionCode;
    private String appVersionName;
    private String appDesc;
    private String appProducer;
    private String appLanguage;
    /**
     * Spelled with a lower-case f, so its accessors are getIsforce and setIsforce.
     */
    private String isforce;
    private String appFeature;
    private String rules;
    private String company;
    private String node;
    private String appStatus;
    /**
     * createTime, updateTime and the two user fields are strings, kept exactly as given.
     */
    private String createTime;
    private String updateTime;
    private String createUser;
    private String updateUser;
    /**
     * A primitive boolean, so it reads false when unset; its getter is getOperator rather than
     * isOperator.
     */
    private boolean operator;
    private String status;
    private String downloadStatus;
    /**
     * Follows the same pattern: false when unset, and read through getIsUnInstall.
     */
    private boolean isUnInstall;
    /**
     * remark1 to remark5 are free strings; this class gives them no meaning.
     */
    private String remark1;
    private String remark2;
    private String remark3;
    private String remark4;
    private String remark5;

    /**
     * The arguments follow field declaration order exactly; any caller that passes values by
     * position must keep that order when a field is added.
     */
    public RecommendAppModel(String id, String appCode, String appName, String appPackage,
                              String appUrl, String appSize, String appLogo, String appVersionCode,
                              String appVersionName, String appDesc, String appProducer,
                              String appLanguage, String isforce, String appFeature, String rules,
                              String company, String node, String appStatus, String createTime,
                              String updateTime, String createUser, String updateUser,
                              boolean operator, String status, String downloadStatus,
                              boolean isUnInstall, String remark1, String remark2, String remark3,
                              String remark4, String remark5) {
        this.id = id;
        this.appCode = appCode;
        this.appName = appName;
        this.appPackage = appPackage;
        this.appUrl = appUrl;
        this.appSize = appSize;
        this.appLogo = appLogo;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
        this.appDesc = appDesc;
        this.appProducer = appProducer;
        this.appLanguage = appLanguage;
        this.isforce = isforce;
        this.appFeature = appFeature;
        this.rules = rules;
        this.company = company;
        this.node = node;
        this.appStatus = appStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.createUser = createUser;
        this.updateUser = updateUser;
        this.operator = operator;
        this.status = status;
        this.downloadStatus = downloadStatus;
        this.isUnInstall = isUnInstall;
        this.remark1 = remark1;
        this.remark2 = remark2;
        this.remark3 = remark3;
        this.remark4 = remark4;
        this.remark5 = remark5;
    }

    /**
     * Leaves every string null and both booleans false; values then come in through the setters.
     */
    public RecommendAppModel() {
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the id with no check; a null id is accepted.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Returns the download address as stored, possibly null.
     */
    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    /**
     * Returns the raw string; it is null when the entry carried no version code.
     */
    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppProducer() {
        return appProducer;
    }

    public void setAppProducer(String appProducer) {
        this.appProducer = appProducer;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    /**
     * Returns the flag text as stored; its value is not checked.
     */
    public String getIsforce() {
        return isforce;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public String getAppFeature() {
        return appFeature;
    }

    public void setAppFeature(String appFeature) {
        this.appFeature = appFeature;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * A boolean getter with a get prefix, matching setOperator.
     */
    public boolean getOperator() {
        return operator;
    }

    public void setOperator(boolean operator) {
        this.operator = operator;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns downloadStatus as text; status and appStatus are separate fields with their own
     * accessors.
     */
    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Returns false for an entry whose flag was never set.
     */
    public boolean getIsUnInstall() {
        return isUnInstall;
    }

    public void setIsUnInstall(boolean isUnInstall) {
        this.isUnInstall = isUnInstall;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public String getRemark4() {
        return remark4;
    }

    public void setRemark4(String remark4) {
        this.remark4 = remark4;
    }

    /**
     * The last of the remark fields and of the class's accessors.
     */
    public String getRemark5() {
        return remark5;
    }

    public void setRemark5(String remark5) {
        this.remark5 = remark5;
    }
}
