package com.selderix.uhome.bean;

/**
 * <p>desc  渠道配置bean</p>
 */
public class Channel {

    /**
     * 渠道 1
     */
    public static final int VERDOR_SELDERIX = 1;

    /**
     * 渠道 2
     */
    public static final int VERDOR_ZHONGYI = 2;
}
