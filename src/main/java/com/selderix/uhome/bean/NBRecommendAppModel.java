package com.selderix.uhome.bean;

/**
 * An app the server forces onto the device (/api/v1/auto/app); isAutoInstall says whether it is
 * installed without asking.
 */
public class NBRecommendAppModel extends RecommendAppModel {

    private boolean isAutoInstall;

    public boolean isAutoInstall() {
        return isAutoInstall;
    }
}
