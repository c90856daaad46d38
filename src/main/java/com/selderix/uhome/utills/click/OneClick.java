/*
 * Remembers when the last accepted click for one id happened.
 */
package com.selderix.uhome.utills.click;

/**
 * 单个控件的点击间隔判断
 */
public class OneClick {

    /** 两次点击的最小间隔（毫秒），所有控件共用 */
    public static long CLICK_DELAY_TIME = 1000;

    private final Object id;
    private long lastClickTime = 0;

    OneClick(Object id) {
        this.id = id;
    }

    Object getId() {
        return id;
    }

    /** 距上次有效点击不足 CLICK_DELAY_TIME 时返回 true（本次点击无效） */
    boolean check() {
        long now = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 1000 ms after the last accepted one is
        // rejected. Rejected clicks do not move lastClickTime.
        if (now - lastClickTime > CLICK_DELAY_TIME) {
            lastClickTime = now;
            return false;
        }
        return true;
    }
}
