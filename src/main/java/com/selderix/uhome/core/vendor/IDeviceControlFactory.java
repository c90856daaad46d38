package com.selderix.uhome.core.vendor;

/**
 * <p> 描述：设备的一些方法
 */
public interface IDeviceControlFactory {

    /**
     * 创建一个设备的管理的抽象类
     * @return {@link IDeviceControl}
     */
    IDeviceControl createDeviceControl();
}
