/*
 * Reports an app action's outcome: package, type, message, version, success flag, id, list
 * position and app model.
 */
package com.selderix.uhome.bean.event;

import com.selderix.uhome.bean.RecommendAppModel;

public class AppMsgEvent {
    public String packageName;
    public String type;
    public String msg;
    public int versionCode;
    public boolean result;
    public String id;
    public int position;
    public RecommendAppModel model;

    public AppMsgEvent() {
    }


}
