/*
 * Keeps one process-wide DeviceFactory, built on the first call to get() through the holder class,
 * which passes IDeviceControl requests to the registered IDeviceControlFactory.
 * createDeviceControlFactory must run before getDeviceControl, or that call throws
 * NullPointerException. Each later registration replaces the earlier factory.
 */
package com.selderix.uhome.core.vendor;

public class DeviceFactory {
    private IDeviceControlFactory factory;

    private DeviceFactory(){
    }

    /**
     * 获取单实例对象
     * @return 返回实例单利
     */
    public static DeviceFactory get(){
        return DeviceFactory.DeviceFactoryHolder.INSTANCE;
    }

    /**
     * 创建
     * @param factory 设备控制工厂
     */
    public void createDeviceControlFactory(IDeviceControlFactory factory){
        this.factory = factory;
    }

    /**
     * 获取买点方的实体类
     */
    public IDeviceControl getDeviceControl() throws NullPointerException {
        if(factory == null){
            throw new NullPointerException("please create vendor manager first");
        }
        return factory.createDeviceControl();
    }

    private static final class DeviceFactoryHolder {
        private static final DeviceFactory INSTANCE = new DeviceFactory();
    }
}
