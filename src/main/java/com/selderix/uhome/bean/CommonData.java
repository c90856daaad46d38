/*
 * Copy of a CommonResponse that keeps the parsed JSON body instead of the whole OkGo response,
 * with a default rule filled in.
 */
package com.selderix.uhome.bean;

import com.google.gson.JsonObject;

/**
 * @功能描述  包裹通用响应数据
 */
public class CommonData {

    String type;
    JsonObject response;
    ConfigRuleBean rule;

    public CommonData(CommonResponse commonResponse) {
        type = commonResponse.getType();
        // body() takes the JsonObject out of the OkGo Response; a null response throws here.
        response = commonResponse.getResponse().body();
        rule = commonResponse.getRule();
        // A missing rule is replaced with a default ConfigRuleBean, so getRule is non-null after
        // construction unless setRule is later given null.
        if(rule==null){
            rule = new ConfigRuleBean();
        }
    }

    public ConfigRuleBean getRule() {
        return rule;
    }

    public void setRule(ConfigRuleBean rule) {
        this.rule = rule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonObject getResponse() {
        return response;
    }

    public void setResponse(JsonObject response) {
        this.response = response;
    }
}
