package com.selderix.uhome.bean.event;

/**
 * 描述：appbp 的结果
 *
 */

public class AppBpEvent {
    /**
     * 下发的获取AppBp pushJson 生成时 取值的唯一标识 pw 操作结果返回 json 1:成功 0:失败 101:pw 操作
     */
    public String bpName;
    /**
     * Result codes are stored as text, so compare with "1", not 1.
     */
    public String pw;
}
