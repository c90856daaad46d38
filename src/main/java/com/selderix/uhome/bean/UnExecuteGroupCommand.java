/*
 * Carries a pending group command: an id, a creation time and the command content as raw text. Two
 * inner classes mirror that content's parsed shape.
 */
package com.selderix.uhome.bean;

public class UnExecuteGroupCommand {
    /**
     * id : 321
     * orderContent : {"data":{"id":"29c650ad57314a4c8281ccf9849f1982","appPackage":"com.selderix.coreSystem.setting.test","name":"defaultapps"},"type":"4"}
     * createTime : 2018-08-02T02:25:32
     */

    public String id;
    /**
     * Kept as a String; the sample is JSON text whose data and type keys match OrderContent.
     */
    public String orderContent;
    public String createTime;

    /**
     * Non-static, so creating one needs an enclosing UnExecuteGroupCommand instance.
     */
    public class OrderContent{
        /**
         * data : {"id":"29c650ad57314a4c8281ccf9849f1982","appPackage":"com.selderix.coreSystem.setting.test","name":"defaultapps"}
         * type : 4
         */

        public String createTime;
        public UnExecuteGroupCommand.data data;
        public String type;
    }

    public class data{
        /**
         * id : 29c650ad57314a4c8281ccf9849f1982
         * appPackage : com.selderix.coreSystem.setting.test
         * name : defaultapps
         */

        public String id;//指令id
        public String appId;//app id
        public String appPackage;//包名
        public String packageName;//命令type对应的指令
    }
}
