/*
 * Holds a single public text field: the record id.
 */
package com.selderix.uhome.bean;

/**
 * 围栏预警上报结果
 */
public class UploadGeoBean {
    public String recordId;
}
