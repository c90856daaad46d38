/*
 * Fetches a version number from the text file at NetConfig.ZHONGXIN_VERSION_URL. Any failure is
 * logged and reported as 0, so callers cannot tell a failed read from version 0.
 */
package com.selderix.uhome.utills.http;

import com.selderix.uhome.net.config.NetConfig;
import com.selderix.uhome.utills.log.DLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取服务器上的文本文件
 */
public class HttpFile {

    /**
     * 内网升级版本号：NetConfig.ZHONGXIN_VERSION_URL 文件第一行的整数，读取失败为 0
     */
    public static int getZhongxinVersion() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(NetConfig.ZHONGXIN_VERSION_URL).openConnection();
            // Both the connect and the read wait up to 30 seconds before failing.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line = reader.readLine();
                DLog.d("zhongxin_uhome_poll 版本文件 --> " + line);
                // Only the first line counts, with surrounding spaces trimmed, so "12 \n" gives
                // 12. An empty file makes the line null, and a non-numeric line fails parsing;
                // both reach the catch and return 0.
                return Integer.parseInt(line.trim());
            }
        } catch (Exception e) {
            DLog.e("zhongxin_uhome_poll 读取版本出错 --> " + e);
            return 0;
        } finally {
            // The connection is released on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
