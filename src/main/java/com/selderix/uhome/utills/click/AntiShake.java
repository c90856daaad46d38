/*
 * Keeps one OneClick per id in a static list, found by equals in a linear scan; the list only
 * grows. The first click for any id is always allowed, because its lastClickTime starts at 0.
 */
package com.selderix.uhome.utills.click;

import java.util.ArrayList;
import java.util.List;

/**
 * 防止重复点击：按控件 id 记录上次点击
 */
public class AntiShake {

    private static final List<OneClick> clicks = new ArrayList<>();

    /** 点击过快时返回 true */
    public static synchronized boolean check(Object id) {
        for (OneClick click : clicks) {
            if (click.getId().equals(id)) {
                return click.check();
            }
        }
        OneClick click = new OneClick(id);
        clicks.add(click);
        return click.check();
    }
}
