/*
 * Pairs a recommended app model with a message and a type string.
 */
package com.selderix.uhome.bean.event;

import com.selderix.uhome.bean.RecommendAppModel;

public class DownloadEvent {
    public RecommendAppModel model;
    public String msg;
    public String type;
}
