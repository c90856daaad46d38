/*
 * Holds one call log entry as strings: the contact's name and number, the call type and the call
 * time.
 */
package com.selderix.uhome.bean;

public class CallRecord {

    public String contactMen;
    public String contactPhone;
    public String callType;
    public String callTime;

    @Override
    public String toString() {
        return "CallRecord{" +
                ", contactMen='" + contactMen + '\'' +
                ", contactPhone=" + contactPhone +
                ", callType=" + callType +
                '}';
    }
}
