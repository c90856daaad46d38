/*
 * Callback that receives whether an install or uninstall succeeded.
 */
package com.selderix.uhome.utills.install.iface;

/**
 * 安装 / 卸载结果回调
 */
public interface ResultListener {
    void onResultListener(boolean success);
}
