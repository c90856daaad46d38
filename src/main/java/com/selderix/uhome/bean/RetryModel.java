/*
 * Holds one nullable Long, retryType, the type of a retry.
 */
package com.selderix.uhome.bean;

public class RetryModel {


    /**
     * 类型
     */
    public Long retryType;

}
