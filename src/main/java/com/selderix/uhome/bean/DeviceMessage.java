package com.selderix.uhome.bean;

import java.util.List;

/**
 * 设备信息上报 (/api/v2/upload/monitor); a part left null has not changed since the last upload.
 */
public class DeviceMessage {
    public String dvcid;
    public String dvcType;
    public DeviceNetworkBean deviceNetworkVo;
    public DeviceAddressBean deviceAddressVo;
    public DeviceSystemBean deviceSystemVo;
    public DeviceHardwareBean deviceHardwareVo;
    public List<DeviceAppBean> dvcApps;
}
