/*
 * Holds a script config as a code, version, creation time and scriptType, plus a
 * SendScriptContentVo naming the intent's action, target package and class and a content string of
 * parameters. Fields have getters but no setters or constructor arguments.
 */
package com.selderix.uhome.bean;

/**
 * 脚本配置 (send_script_config); scriptType "0" starts an activity, "1" sends a broadcast.
 */
public class IntentScriptBean {
    private String id;
    private String sendScriptCode;
    private long version;
    private String createTime;
    private String scriptType;
    private SendScriptContentVo sendScriptContentVo;

    public String getId() {
        return id;
    }

    public String getSendScriptCode() {
        return sendScriptCode;
    }

    public long getVersion() {
        return version;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getScriptType() {
        return scriptType;
    }

    public SendScriptContentVo getSendScriptContentVo() {
        return sendScriptContentVo;
    }

    /**
     * Static nested, so it is created without an IntentScriptBean instance.
     */
    public static class SendScriptContentVo {
        private String action;
        private String packageName;
        private String className;
        private String content;//参数列表 JSON(IntentParamBean)

        public String getAction() {
            return action;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getClassName() {
            return className;
        }

        public String getContent() {
            return content;
        }
    }
}
