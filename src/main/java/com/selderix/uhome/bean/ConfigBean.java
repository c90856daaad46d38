/*
 * Holds one Wi-Fi setup (SSID, hidden flag, auto-join, security type and password) along with a
 * list of blankList entries, a tip text and a voice setting, all kept as strings. Fields are
 * public and also reached through getters and setters, so both routes read and write the same
 * state.
 */
package com.selderix.uhome.bean;

import java.util.List;

public class ConfigBean {

    /**
     * The Wi-Fi settings are strings rather than booleans or enums, so the values they may hold
     * are decided by whatever fills the bean.
     */
    public String ssid;
    public String hideWifi;
    public String autoJoin;
    public String safeType;
    public String password;
    /**
     * Each element is the inner class blankList, which wraps a single string value.
     */
    public List<blankList> blankList;
    public String blankTip;
    public String voice;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getHideWifi() {
        return hideWifi;
    }

    public void setHideWifi(String hideWifi) {
        this.hideWifi = hideWifi;
    }
    public String getAutoJoin() {
        return autoJoin;
    }

    public void setAutoJoin(String autoJoin) {
        this.autoJoin = autoJoin;
    }
    public String getSafeType() {
        return safeType;
    }

    public void setSafeType(String safeType) {
        this.safeType = safeType;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    public List<blankList> getBlankList() {
        return blankList;
    }

    public void setBlankList(List<blankList> blankList) {
        this.blankList = blankList;
    }
    public String getBlankTip() {
        return blankTip;
    }

    public void setBlankTip(String blankTip) {
        this.blankTip = blankTip;
    }
    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
    /**
     * This is a non-static inner class, so each instance is bound to an enclosing ConfigBean, and
     * code must create it from an existing outer instance.
     */
    public class blankList {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
