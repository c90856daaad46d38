package com.selderix.uhome.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lzy.okgo.model.HttpParams;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.UploadMsgBean;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Enrolment and the reports the queue sends: OS version, resends, device info and traffic, bind check, logs. */
public class ReportsTest extends QueueTestBase {

    @Test
    public void bootEnrolmentReportsVersionResendsFeedbackAndUploadsDeviceInfo() throws Exception {
        // A boot: the service takes its server from the app's own settings files.
        File dir = new File(Environment.getExternalStorageDirectory(), "UhomeAppmarket");
        dir.mkdirs();
        Files.write(new File(dir, "IP.txt").toPath(), "http://127.0.0.1".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "PORT.txt").toPath(), String.valueOf(server.getPort()).getBytes(StandardCharsets.UTF_8));
        PreferenceUtil.put("time_polling", 0L);
        PreferenceUtil.put("time_polling_upload", 0L);
        answers.put("/api/v1/connect", "{\"code\":\"0\",\"data\":{\"status\":\"0\"}}");
        // Feedback that failed earlier waits in the store.
        HttpParams params = new HttpParams();
        params.put("configCode", "AW9");
        params.put("effectiveStatus", 1);
        UploadMsgBean failed = new UploadMsgBean();
        failed.setData(url("/api/v1/configRule/configRuleFeedback"), params);
        AppDbHelper.getInstance().upgradeUploadMsg(failed);
        startService();

        assertEquals(1, requests("/api/v2/upload/osVersionInfo").size());
        assertTrue(MainApplication.statusConnect.startsWith("0"));
        assertEquals("[AW9=1]", feedback().toString());
        assertTrue(AppDbHelper.getInstance().getUploadMsgList().isEmpty());
        // Bound: the config sync and the device-info report start.
        assertTrue(requests("/api/v2/get/all/config").size() > 0);
        String info = requests("/api/v2/upload/monitor").get(0).getBody().readUtf8();
        assertTrue(info, info.contains("RB0000000001"));
        assertEquals(1, requests("/api/v1/upload/appUseFlow").size());
    }

    @Test
    public void bindCheckDisablesTheDeviceAndLogsAreUploaded() {
        UHomeService service = startService();
        answers.put("/api/v1/connect", "{\"code\":\"0\",\"data\":{\"status\":\"1\",\"prohibitedMsg\":\"Stolen\"}}");
        answers.put("/api/v1/query/device/log/record", "{\"code\":\"0\",\"data\":[{\"id\":\"L1\",\"logType\":0}]}");
        sync(service);
        // The bind check is queued from an asynchronous answer: if it came after the queue went
        // idle, it runs at the start of the next sync.
        sync(service);

        assertEquals("1", PreferenceUtil.getString("device_state", ""));
        assertEquals("Stolen", PreferenceUtil.getString("prohibitedMsg", ""));
        String upload = requests("/api/v1/upload/device/log/record").get(0).getBody().readUtf8();
        assertTrue(upload.contains("L1"));
    }
}
