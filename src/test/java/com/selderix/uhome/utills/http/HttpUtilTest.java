/*
 * Calls HttpUtil's static methods directly against a MockWebServer whose base URL is written to
 * device_url, then checks both the recorded request (path, query parameters, form body) and what
 * the method returned. The upload tests follow the failure path: a 500 makes the call return
 * false, the upload is stored through AppDbHelper and has_not_upload is raised, and
 * HttpUtil.reUpload later replays the same body to the same path and deletes the row on success.
 * One test serves HTTPS with a self-signed certificate and expects HttpUtil to return null with no
 * request recorded.
 */
package com.selderix.uhome.utills.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.selderix.uhome.bean.CommonModel;
import com.selderix.uhome.bean.ConfigDetailsBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.ConfigStatusBean;
import com.selderix.uhome.bean.UploadMsgBean;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.common.DeviceUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The management-server calls the rule queue makes through HttpUtil, against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        String base = server.url("/").toString();
        // device_url is stored without server.url's trailing slash.
        PreferenceUtil.put("device_url", base.substring(0, base.length() - 1));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecordedRequest next() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    @Test
    public void enrollmentSendsTheDeviceParamsAndParsesTheAnswer() throws Exception {
        // status and prohibitedMsg inside data land in the fields of ConfigStatusBean.
        server.enqueue(new MockResponse().setBody(
                "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"status\":\"1\",\"prohibitedMsg\":\"locked by admin\"}}"));

        // getJudgeStatus returns the parsed envelope synchronously, so the request is already
        // recorded when next is called.
        CommonModel<ConfigStatusBean> answer = HttpUtil.getJudgeStatus();

        HttpUrl url = next().getRequestUrl();
        assertEquals("/api/v1/connect", url.encodedPath());
        // A null device id would let the equality below pass against a missing parameter, so it is
        // ruled out first.
        assertNotNull(AppUtils.getPdaId());
        assertEquals(AppUtils.getPdaId(), url.queryParameter("dvcid"));
        assertEquals(Build.DISPLAY, url.queryParameter("osVersion"));
        assertEquals("2.8.8.20230810", url.queryParameter("appVersion"));
        assertEquals(DeviceUtil.getLanguage(), url.queryParameter("lang"));
        assertEquals("0", answer.code);
        assertEquals("1", answer.data.status);
        assertEquals("locked by admin", answer.data.prohibitedMsg);
    }

    @Test
    public void configListAndDetailComeBackAsBeans() throws Exception {
        // Two answers in call order: the config list, then the detail.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":[{\"configCode\":\"C1\","
                + "\"configType\":\"wifi_config\",\"version\":3,\"pushTime\":\"2023-08-10 10:00:00\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"configType\":\"wifi_config\","
                + "\"configDetail\":{\"ssid\":\"lab\",\"password\":\"secret\"}}}"));

        ArrayList<ConfigRuleBean> rules = HttpUtil.getConfigRuleList();
        // Both calls are synchronous, so their requests are taken afterwards in the same order.
        ConfigDetailsBean<String> detail = HttpUtil.getConfigDetails("wifi_config", "C1");

        HttpUrl listUrl = next().getRequestUrl();
        assertEquals("/api/v2/get/all/config", listUrl.encodedPath());
        assertEquals(AppUtils.getPdaId(), listUrl.queryParameter("dvcid"));
        assertEquals(1, rules.size());
        assertEquals("C1", rules.get(0).getConfigCode());
        assertEquals("wifi_config", rules.get(0).getConfigType());
        assertEquals(3, rules.get(0).getVersion());

        HttpUrl detailUrl = next().getRequestUrl();
        assertEquals("/api/v2/get/config/detail", detailUrl.encodedPath());
        assertEquals("C1", detailUrl.queryParameter("configCode"));
        assertEquals("wifi_config", detailUrl.queryParameter("configType"));
        assertEquals("wifi_config", detail.getConfigType());
        // configDetail arrives as a JSON object but comes back as its compact JSON text.
        assertEquals("{\"ssid\":\"lab\",\"password\":\"secret\"}", detail.getConfigDetail());
    }

    @Test
    public void aDetailWithoutItsConfigDetailGivesNull() throws Exception {
        // data has no configDetail, and getConfigDetails gives null rather than a bean with an
        // empty detail.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"configType\":\"wifi_config\"}}"));

        assertNull(HttpUtil.getConfigDetails("wifi_config", "C1"));
    }

    @Test
    public void refusedFeedbackIsKeptAndResent() throws Exception {
        // A 500 for the feedback, then success for the resend.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));

        assertFalse(HttpUtil.uploadExecuteStatus("R1", "wifi_config", 1));

        RecordedRequest refused = next();
        assertEquals("/api/v1/configRule/configRuleFeedback", refused.getPath());
        List<UploadMsgBean> kept = AppDbHelper.getInstance().getUploadMsgList();
        assertEquals(1, kept.size());
        assertTrue(PreferenceUtil.getBoolean("has_not_upload", false));

        HttpUtil.reUpload(kept);

        RecordedRequest resent = next();
        String sent = refused.getBody().readUtf8();
        // The form carries id from the first argument, configCode from the second and
        // effectiveStatus from the int.
        assertTrue(sent, sent.contains("id=R1") && sent.contains("configCode=wifi_config")
                && sent.contains("effectiveStatus=1"));
        assertEquals("/api/v1/configRule/configRuleFeedback", resent.getPath());
        assertEquals(sent, resent.getBody().readUtf8());
        assertTrue(AppDbHelper.getInstance().getUploadMsgList().isEmpty());
    }

    @Test
    public void serverWhoseCertificateNoTrustedAuthoritySignedIsRefused() throws Exception {
        // A server named by the IP setting, with a certificate that it signed itself.
        ShadowSystemProperties.override("persist.uhome.ip.address", "https://localhost");
        // The server's key and certificate come from a PKCS12 file in the test resources; the null
        // trust manager and random arguments leave those to JSSE defaults.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/tls/self-signed.p12")) {
            keys.load(in, "password".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "password".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        MockWebServer https = new MockWebServer();
        // false means the server does not act as a tunnelling proxy.
        https.useHttps(tls.getSocketFactory(), false);
        https.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"status\":\"0\"}}"));
        https.start();
        String base = https.url("/").toString();
        PreferenceUtil.put("device_url", base.substring(0, base.length() - 1));
        try {
            // The handshake fails, getJudgeStatus gives null, and the server records no request
            // because none got past TLS.
            assertNull(HttpUtil.getJudgeStatus());
            assertEquals(0, https.getRequestCount());
        } finally {
            https.shutdown();
        }
    }

    @Test
    public void refusedSyncFeedbackIsResentToItsOwnEndpoint() throws Exception {
        // This upload's URL is built from the base-host and base-port settings, so they are
        // pointed at the mock server too.
        PreferenceUtil.put("http_base_host", "http://" + server.getHostName());
        PreferenceUtil.put("http_base_port", String.valueOf(server.getPort()));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));

        assertFalse(HttpUtil.uploadSyncFeedback("Kiosk", "1"));
        String sent = next().getBody().readUtf8();
        // Replays whatever the refused call stored.
        HttpUtil.reUpload(AppDbHelper.getInstance().getUploadMsgList());

        RecordedRequest resent = next();
        // The resend goes to the strategy feedback path, not the config-rule feedback path that
        // uploadExecuteStatus uses.
        assertEquals("/api/v1/strategy/feedback", resent.getPath());
        assertEquals(sent, resent.getBody().readUtf8());
    }
}
