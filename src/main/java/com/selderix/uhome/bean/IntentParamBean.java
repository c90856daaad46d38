package com.selderix.uhome.bean;

/**
 * 脚本参数; type 1 int, 2 boolean, 3 String, 4 float, 5 long.
 */
public class IntentParamBean {
    private String key;
    private String value;
    private int type;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
