/*
 * Install status codes and grouped string values; DeployEvent uses INSTALL_SUCCESS as its default
 * status.
 */
package com.selderix.uhome.common;

/**
 * 常量类
 */

public interface AppConstants {

    /**
     * 未执行
     */
    int NOT_EXECUTE = 0;
    /**
     * 安装成功
     */
    int INSTALL_SUCCESS = 1;
    /**
     * 安装失败，重试
     */
    int INSTALL_FAIL = 2;
    /**
     * 安装终止
     */
    int INSTALL_TERMINATION = 3;
    /**
     * 安装的应用 正在下载中
     */
    int DOWNLOADING = -2;

    /**
     * String values describing an app's install state.
     */
    interface InstallParam {
        String UPGRADE = "upgrade";
        String HAS_NOT_INSTALL = "has_not_install";
        String INSTALL_SUCESSFULLY = "install_sucessfully";
    }

    /**
     * Filter values that select all apps, non-system apps or system apps.
     */
    interface CommonParamConstans {

        String ALL_APP = "all_app";
        //业务应用
        String NO_SYSTEM = "noSystem";
        //系统应用
        String SYSTEM = "system";
    }
}
