/*
 * A versioned app whitelist rule whose content is a list of name, package and version entries.
 */
package com.selderix.uhome.bean;

import java.util.List;

/**
 * @功能描述 应用白名单规则
 */
public class AppWhiteRuleBean {
    // id
    public String id;
    // appWhitelistCode
    public String appWhitelistCode;
    // appWhitelistName
    public String appWhitelistName;
    // AppWhiteBean
    public List<AppWhiteBean> appWhitelistContent;
    // sendTime
    public String sendTime;
    // version
    public Long version;

    /**
     * Static nested class, so entries can be created without an enclosing rule.
     */
    public static class AppWhiteBean {
        public String appName;
        public String appPackage;
        public String appVersionName;
    }
}
