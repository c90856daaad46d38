/*
 * Holds one download task: what to fetch, where and under what name to save it, what to do on
 * success or failure, and a timeStamp by which the task is found again. It is a greenDAO entity
 * whose id stays null until DownloadTaskBeanDao inserts it and writes the row id back, and it is
 * Serializable so it can be written with Java serialization.
 */
package com.selderix.uhome.bean;

import java.io.Serializable;

/**
 * A task of DownloadQueue, stored by DownloadTaskBeanDao (table DOWNLOAD_TASK_BEAN) and found
 * again by its timeStamp.
 */
public class DownloadTaskBean implements Serializable {

    /**
     * Null before insert; DownloadTaskBeanDao.updateKeyAfterInsert sets it to the row id, and
     * hasKey tests it.
     */
    private Long id;
    private String type;//任务类型，如 app_deploy_config、file_download
    private String url;//下载地址，可带 "configCode-" 前缀
    private String appName;
    private String logo;
    private String folder;
    private String fileName;
    private String successTodo;//成功后处理内容(JSON)
    private String failTodo;//失败后处理内容(JSON)
    /**
     * Primitive, so it is kept in a NOT NULL column and is 0 when never set.
     */
    private long timeStamp;

    /**
     * Full constructor, used by DownloadTaskBeanDao.readEntity with the arguments in table column
     * order.
     */
    public DownloadTaskBean(Long id, String type, String url, String appName, String logo, String folder,
                            String fileName, String successTodo, String failTodo, long timeStamp) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.appName = appName;
        this.logo = logo;
        this.folder = folder;
        this.fileName = fileName;
        this.successTodo = successTodo;
        this.failTodo = failTodo;
        this.timeStamp = timeStamp;
    }

    /**
     * Empty constructor for building a task field by field before insert.
     */
    public DownloadTaskBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSuccessTodo() {
        return successTodo;
    }

    public void setSuccessTodo(String successTodo) {
        this.successTodo = successTodo;
    }

    public String getFailTodo() {
        return failTodo;
    }

    public void setFailTodo(String failTodo) {
        this.failTodo = failTodo;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
