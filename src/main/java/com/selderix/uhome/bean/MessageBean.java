/*
 * Holds one message with its title, detail text, read flag, time string and notification id, keyed
 * by a nullable database id.
 */
package com.selderix.uhome.bean;

/**
 * A message, as MessageBeanDao stores it (table MESSAGE_BEAN).
 */
public class MessageBean {

    /**
     * A boxed Long, so a message that is not yet stored can have a null id.
     */
    private Long id;
    private String MessgaeTitle;
    private String MessageDetail;
    private boolean isRead;
    /**
     * Kept as a string, so sorting by time is by text unless the value is parsed first.
     */
    private String time;
    private String notificationId;

    /**
     * Sets all six fields; id may be null for a message that is not yet stored.
     */
    public MessageBean(Long id, String MessgaeTitle, String MessageDetail, boolean isRead, String time,
                       String notificationId) {
        this.id = id;
        this.MessgaeTitle = MessgaeTitle;
        this.MessageDetail = MessageDetail;
        this.isRead = isRead;
        this.time = time;
        this.notificationId = notificationId;
    }

    /**
     * Leaves every object field null and isRead false.
     */
    public MessageBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessgaeTitle() {
        return MessgaeTitle;
    }

    public void setMessgaeTitle(String MessgaeTitle) {
        this.MessgaeTitle = MessgaeTitle;
    }

    public String getMessageDetail() {
        return MessageDetail;
    }

    public void setMessageDetail(String MessageDetail) {
        this.MessageDetail = MessageDetail;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
