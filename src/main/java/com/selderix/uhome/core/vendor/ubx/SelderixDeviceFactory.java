/*
 * Returns a new SelderixDeviceControl on each call, so every instance runs init and gets its own
 * manager objects.
 */
package com.selderix.uhome.core.vendor.ubx;

import com.selderix.uhome.core.vendor.IDeviceControl;
import com.selderix.uhome.core.vendor.IDeviceControlFactory;

/**
 * <p> 描述：ubx的设备的一些方法
 */
public class SelderixDeviceFactory implements IDeviceControlFactory {

    @Override
    public IDeviceControl createDeviceControl() {
        return new SelderixDeviceControl();
    }
}
