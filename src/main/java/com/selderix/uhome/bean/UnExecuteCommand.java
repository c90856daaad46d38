package com.selderix.uhome.bean;

/**
 * Numeric codes like orderType and orderStatus are strings, so compare them as text, for example
 * "0".
 */
public class UnExecuteCommand {
    /**
     * id : 0
     * tusn : S1200PC000003
     * orderType : 1
     * orderContent : <p>测试来源1</p>
     * orderStatus : 0  命令的状态( 0:成功, 1:下发中, 2:失败 3:新指令)
     */

    public String id;//指令ID
    public String tusn;//设备ID
    public String orderType;//指令类型(0 重启 1屏幕锁定 2取消屏幕锁定 3备份数据 4恢复数据 5恢复出厂 6检测软件更新 7禁用应用 8禁用相机 9禁用定位服务)
    public String orderContent;//指令对应的详细内容
    public String orderStatus;//指令的状态(0:成功, 1:下发中, 2:失败 3:新指令)
    public String updateTime;//指令创建时间
    public String sendUser;//发送人ID
    public String sendUserName;

}
