package com.selderix.uhome.bean;

/**
 * 联系人对象
 */
public class ContactsModel {

    /**
     * Both fields are public and unchecked, so either may be null.
     */
    public String contactName;//联系人姓名
    public String contactPhone;//联系人电话号码

}
