/*
 * Holds one log collection task: its id, its type and its task content as text, with nested
 * SystemLog and FileLog types for the two shapes that content can take.
 */
package com.selderix.uhome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日志收集任务 (/api/v1/query/device/log/record); logType 0 UHome log, 1 system log (SystemLog in
 * logTaskContent), 2 files of a path (FileLog in logTaskContent).
 */
public class LogRecordBean implements Serializable {
    private String id;
    private int logType;
    private String logTaskContent;

    public String getId() {
        return id;
    }

    public int getLogType() {
        return logType;
    }

    public String getLogTaskContent() {
        return logTaskContent;
    }

    public static class SystemLog {
        /**
         * startTime is a number while duration is text, so duration has to be parsed before it can
         * be combined with unit.
         */
        private long startTime;//开启时间
        private String duration;//日志时长
        private String unit;//m / h / d
        private String fileRule;//可含 delete、notice

        public long getStartTime() {
            return startTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getUnit() {
            return unit;
        }

        public String getFileRule() {
            return fileRule;
        }

        @Override
        public String toString() {
            // Prints all four fields with the strings quoted, e.g. SystemLog{startTime=0,
            // duration='2', unit='h', fileRule='delete'}.
            return "SystemLog{startTime=" + startTime + ", duration='" + duration + "', unit='" + unit
                    + "', fileRule='" + fileRule + "'}";
        }
    }

    public static class FileLog {
        private String path;
        /**
         * A list of rule strings, unlike the single fileRule string of SystemLog; null when no
         * rules were set.
         */
        private List<String> fileRule;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public List<String> getFileRule() {
            return fileRule;
        }
    }
}
