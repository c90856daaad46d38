package com.selderix.uhome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of LocalInstalledAppInfo so the whole list can be passed as one Serializable value.
 * Java serialization succeeds only if the list and its elements are serializable as well.
 */
public class DesktopModel implements Serializable {

    private List<LocalInstalledAppInfo> localInstalledAppInfos;

    public List<LocalInstalledAppInfo> getLocalInstalledAppInfos() {
        return localInstalledAppInfos;
    }

    public void setLocalInstalledAppInfos(List<LocalInstalledAppInfo> localInstalledAppInfos) {
        this.localInstalledAppInfos = localInstalledAppInfos;
    }




}
