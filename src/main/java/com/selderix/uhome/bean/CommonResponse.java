/*
 * Pairs a raw OkGo JSON response with the type and rule it was fetched for; CommonData is built
 * from it.
 */
package com.selderix.uhome.bean;

import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;

/**
 * @功能描述 通过response获取，类型，策略bean
 */
public class CommonResponse {

    String type;
    Response<JsonObject> response;
    ConfigRuleBean rule;

    public CommonResponse(String type, ConfigRuleBean rule, Response<JsonObject> response) {
        this.type = type;
        this.rule = rule;
        this.response = response;
    }

    /**
     * May return null; CommonData substitutes a default rule in that case.
     */
    public ConfigRuleBean getRule() {
        return rule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Response<JsonObject> getResponse() {
        return response;
    }

    public void setResponse(Response<JsonObject> response) {
        this.response = response;
    }
}
