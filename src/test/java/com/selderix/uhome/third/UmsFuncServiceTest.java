/*
 * Exercises UmsFuncService through the IUmsFunction proxy over the binder its onBind returns.
 * Every HTTP call it makes lands on a MockWebServer whose host and port are written into
 * PreferenceUtil before the service is built. Each test queues a canned response, calls one
 * interface method with an Answer callback, then checks the request the server recorded and which
 * callback fired with what arguments. Answer.await pumps the Robolectric main looper while it
 * waits, and the failure test also follows a refused upload into AppDbHelper and replays it
 * through HttpUtil.reUpload.
 */
package com.selderix.uhome.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selderix.uhome.IUmsCallback;
import com.selderix.uhome.IUmsFunction;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.UploadMsgBean;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Another app binds UmsFuncService and calls it through IUmsFunction; the server runs on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UmsFuncServiceTest {

    /**
     * Started fresh in setUp and shut down in tearDown, so each test has its own port and its own
     * queue of responses and recorded requests.
     */
    private MockWebServer server;
    /**
     * In-process proxy over the service's binder; calls on it run the service's implementation
     * directly.
     */
    private IUmsFunction ums;

    /** What one IUmsCallback received. */
    private static class Answer extends IUmsCallback.Stub {
        /**
         * All four stay null until a callback fires; kind becomes success or failure and is the
         * field await polls, so a callback that passes a null code still counts as received.
         */
        String kind, code, data, msg;

        @Override
        public void onSuccess(String code, String data, String msg) {
            set("success", code, data, msg);
        }

        @Override
        public void onFailure(String code, String data, String msg) {
            set("failure", code, data, msg);
        }

        private void set(String kind, String code, String data, String msg) {
            this.kind = kind;
            this.code = code;
            this.data = data;
            this.msg = msg;
        }

        /**
         * Polls up to 500 times with a 10 ms sleep, about five seconds, idling the main looper
         * each round so callbacks posted there get to run; fails the test if neither callback
         * came.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && kind == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no callback", kind);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The base-host, base-port and device_url keys all point at the same mock server and are
        // written before buildService, so whichever key the service reads resolves to loopback.
        PreferenceUtil.put("http_base_host", "http://" + server.getHostName());
        PreferenceUtil.put("http_base_port", String.valueOf(server.getPort()));
        PreferenceUtil.put("device_url", "http://" + server.getHostName() + ":" + server.getPort());
        // Robolectric creates the service and calls onBind with an Intent carrying the interface's
        // action name; asInterface wraps the returned IBinder.
        ums = IUmsFunction.Stub.asInterface(Robolectric.buildService(UmsFuncService.class)
                .create().get().onBind(new Intent("com.selderix.uhome.IUmsFunction")));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits up to five seconds and fails with a message instead of returning null, so callers
     * never dereference a missing request.
     */
    private RecordedRequest next() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    @Test
    public void uploadConfigPostsTheConfigAndReturnsTheServersAnswer() throws Exception {
        // code, msg and data in this body come back as the callback's code, msg and data
        // arguments, checked below as 0, saved and 42.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"saved\",\"data\":\"42\"}"));
        Answer answer = new Answer();

        ums.uploadConfig("C1", "Kiosk", "{\"a\":1}", answer);

        RecordedRequest request = next();
        assertEquals("/api/v1/strategy/upload", request.getPath());
        String body = request.getBody().readUtf8();
        // The JSON body must carry the quoted config code, the name and the device id from
        // AppUtils.getPdaId; passing the body as the message prints it when the check fails.
        assertTrue(body, body.contains("\"C1\"") && body.contains("Kiosk") && body.contains(AppUtils.getPdaId()));
        answer.await();
        assertEquals("success", answer.kind);
        assertEquals("0", answer.code);
        assertEquals("42", answer.data);
        assertEquals("saved", answer.msg);
    }

    @Test
    public void aServerErrorReachesOnFailureAndTheUploadIsResentLater() throws Exception {
        // A bare 500 with no body; the service turns it into onFailure with code -1.
        server.enqueue(new MockResponse().setResponseCode(500));
        Answer answer = new Answer();

        ums.uploadConfig("C1", "Kiosk", "{}", answer);

        answer.await();
        assertEquals("failure", answer.kind);
        assertEquals("-1", answer.code);
        // The refused upload is kept as exactly one row and has_not_upload is raised, which is
        // what a later resend pass starts from.
        List<UploadMsgBean> kept = AppDbHelper.getInstance().getUploadMsgList();
        assertEquals(1, kept.size());
        assertTrue(PreferenceUtil.getBoolean("has_not_upload", false));

        // The queue's re_upload task resends what was kept, to the endpoint it failed on.
        String sent = next().getBody().readUtf8();
        // Queued after the refused request has been taken, so this success answer goes to the
        // resend.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        // reUpload replays the kept rows; on the success answer the row is deleted, which the
        // emptiness check confirms.
        HttpUtil.reUpload(kept);
        RecordedRequest resent = next();
        assertEquals("/api/v1/strategy/upload", resent.getPath());
        assertEquals(sent, resent.getBody().readUtf8());
        assertTrue(AppDbHelper.getInstance().getUploadMsgList().isEmpty());
    }

    @Test
    public void syncConfigFeedbackReportsTheImportResult() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"ok\"}"));
        Answer answer = new Answer();

        // The feedback is sent as form fields, so the body is checked as key=value text rather
        // than JSON.
        ums.syncConfigFeedback("C1", "1", answer);

        RecordedRequest request = next();
        assertEquals("/api/v1/strategy/feedback", request.getPath());
        String form = request.getBody().readUtf8();
        assertTrue(form, form.contains("strategyName=C1") && form.contains("status=1"));
        // await returns the Answer itself, which lets the code be read inline.
        assertEquals("0", answer.await().code);
    }

    @Test
    public void statusCallsAnswerFromTheServerAndTheAgent() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"status\":\"1\",\"prohibitedMsg\":\"off\"}}"));
        Answer answer = new Answer();

        ums.getBindStatus(answer);

        // The connect call carries a query string, hence startsWith rather than an exact path.
        assertTrue(next().getPath().startsWith("/api/v1/connect?"));
        answer.await();
        assertEquals("success", answer.kind);
        assertEquals("0", answer.code);
        assertEquals("ok", answer.msg);

        // getConnectStatus reads the static MainApplication.statusConnect, so writing it directly
        // is enough; getUmsVersion must return the same literal version HttpUtilTest sees in the
        // connect query.
        MainApplication.statusConnect = "0";
        assertEquals("0", ums.getConnectStatus());
        assertEquals("2.8.8.20230810", ums.getUmsVersion());
    }

    @Test
    public void bindStatusWithoutAServerAnswersWithNoCode() throws Exception {
        // With the server shut down the connect request fails at the socket.
        server.shutdown();
        Answer answer = new Answer();

        ums.getBindStatus(answer);

        // Even then the service answers through onSuccess, with a null code rather than onFailure.
        answer.await();
        assertEquals("success", answer.kind);
        assertNull(answer.code);
    }
}
