/*
 * Carries one app whitelist rule: a code, a name, an id, a send time and the list of allowed apps,
 * each given by package, version name and name.
 */
package com.selderix.uhome.bean;

import java.util.List;

public class AppWhiteRule {
    public String appWhitelistCode;
    public String appWhitelistName;
    public List<AppWhiteBean> appWhitelistContent;
    public String sendTime;
    public String id;

    public class AppWhiteBean{
        public String appPackage;
        public String appVersionName;
        public String appName;

    }
}
