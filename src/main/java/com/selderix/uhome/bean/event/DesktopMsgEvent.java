/*
 * Carries a shortcut message: package, type, text, version, result, id and list position.
 */
package com.selderix.uhome.bean.event;

/**
 * 描述：桌面快捷方式
 *
 */

public class DesktopMsgEvent {
    public String packageName;
    public String type;
    public String msg;
    public int versionCode;
    public boolean result;
    public String id;
    public int position;
}
