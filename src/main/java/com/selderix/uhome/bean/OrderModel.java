package com.selderix.uhome.bean;

import java.io.Serializable;

/**
 * A remote order, as /api/v1/order/unfinish sends it and as OrderModelDao stores it (table
 * ORDER_MODEL). orderType, orderStatus and orderCallBack are numbers; orderCallBack 1 means the
 * status was reported to the server.
 */
public class OrderModel implements Serializable {
    /**
     * id : 0
     * tusn : S1200PC000003
     * orderType : 1
     * orderContent : <p>测试来源1</p>
     * orderStatus : 0  命令的状态( 0:成功, 1:下发中, 2:失败 3:新指令)
     */

    public long id;//指令ID
    public String tusn;//设备ID
    public int orderType;//指令类型(0 重启 1屏幕锁定 2取消屏幕锁定 3备份数据 4恢复数据 5恢复出厂 6检测软件更新 7禁用应用 8禁用相机 9禁用定位服务)
    public String orderContent;//指令对应的详细内容
    public int orderStatus;//指令的状态(0:成功, 1:下发中, 2:失败 3:新指令)
    public String updateTime;//指令创建时间
    public String sendUser;//发送人ID
    public String sendUserName;
    public String orderId;
    public String startTime;
    public int orderCallBack;
    public String statusReason;

    public OrderModel() {
    }

    public OrderModel(long id, String orderId, int orderType, String orderContent, int orderStatus,
                      String startTime, int orderCallBack, String statusReason) {
        this.id = id;
        this.orderId = orderId;
        this.orderType = orderType;
        this.orderContent = orderContent;
        this.orderStatus = orderStatus;
        this.startTime = startTime;
        this.orderCallBack = orderCallBack;
        this.statusReason = statusReason;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getOrderCallBack() {
        return orderCallBack;
    }

    public void setOrderCallBack(int orderCallBack) {
        this.orderCallBack = orderCallBack;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }
}
