/*
 * Holds one text message's contact phone, contact name, message type and time as plain public
 * strings.
 */
package com.selderix.uhome.bean;

public class SMSMessage {
    /**
     * 联系电话
     */
    public String contactPhone;
    /**
     * 联系人姓名
     */
    public String contactMen;
    /**
     * 短信类型
     */
    public String messageType;
    /**
     * 短信时间
     */
    public String messageTime;

    @Override
    public String toString() {
        // The text lists contactPhone, contactMen and messageType, each value in single quotes
        // after its field name.
        return "SMSMessage{" +
                ", contactPhone='" + contactPhone + '\'' +
                ", contactMen='" + contactMen + '\'' +
                ", messageType='" + messageType + '\'' +
                '}';
    }
}
