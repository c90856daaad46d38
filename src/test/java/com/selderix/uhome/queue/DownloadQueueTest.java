/*
 * Tests DownloadQueue and its TaskQueue base directly, without the service, against a
 * MockWebServer. fileTask builds a file_download task, run enqueues it and starts the queue, and
 * waitFor polls while idling the main looper, where the queue's posted work runs. Outcomes are
 * read from REvents on the default EventBus, files in a temporary folder, OkGo's stored Progress,
 * AppDbHelper's download rules, and the retry count PreferenceUtil keeps under the task URL. Cases
 * are a throttled success with progress, a task without payload holding the queue, many tags
 * racing a finishing worker, one retry, and a failure past the retry limit.
 */
package com.selderix.uhome.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.selderix.uhome.bean.DownloadTaskBean;
import com.selderix.uhome.bean.FileInfoBean;
import com.selderix.uhome.bean.event.REvent;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** File downloads run by DownloadQueue as the service enqueues them, against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    /**
     * A fresh folder per test receives the downloads, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockWebServer server;
    /**
     * Every REvent posted while this test instance is registered, in arrival order.
     */
    private final List<REvent> events = new ArrayList<>();
    private Context context;
    private DownloadQueue queue;

    @Subscribe
    public void onREvent(REvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // Registered before the queue exists so no queue event is missed. It is unregistered in
        // tearDown so a later test's instance is not fed as well.
        EventBus.getDefault().register(this);
        queue = new DownloadQueue(context);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    /** A task built as UHomeService builds one for a file_download order. */
    private DownloadTaskBean fileTask(String name) {
        FileInfoBean info = new FileInfoBean();
        info.fileName = name;
        info.targetPath = folder.getRoot().getAbsolutePath() + "/";
        // by address: the queue skips links whose host has no domain ending, as "localhost"
        info.filePath = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort()
                + "/files/" + name;
        DownloadTaskBean task = new DownloadTaskBean();
        task.setType("file_download");
        // The URL is prefixed with the order id and a dash, the same id failTodo carries, and this
        // full URL is the tag the download is stored under.
        task.setUrl("7001-" + info.filePath);
        task.setAppName(name + " ");
        task.setFolder(info.targetPath);
        task.setFileName(name);
        task.setSuccessTodo(new Gson().toJson(info));
        task.setFailTodo("{\"orderId\":\"7001\"}");
        // The time stamp keys the task's download rule in AppDbHelper, which the tests look up
        // afterwards.
        task.setTimeStamp(System.currentTimeMillis());
        return task;
    }

    private void run(DownloadTaskBean task) {
        queue.enqueue(task);
        queue.startTask();
    }

    /**
     * Polls every 5 ms, idling the main looper each turn so posted work runs, then runs eachTurn
     * to sample state. It fails after 10 s of real time and reports the number of events seen.
     */
    private void waitFor(BooleanSupplier done, Runnable eachTurn) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            eachTurn.run();
            if (System.currentTimeMillis() > end) {
                fail("timed out; events: " + events.size());
            }
            Thread.sleep(5);
        }
    }

    /**
     * Returns the first file_download event, or null if there is none yet.
     */
    private REvent finished() {
        for (REvent e : events) {
            if ("file_download".equals(e.type)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Finds OkGo's persisted Progress by tag, which is the task URL, and returns null once that
     * record has been removed.
     */
    private Progress stored(String tag) {
        for (Progress p : DownloadManager.getInstance().getAll()) {
            if (p.tag.equals(tag)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void downloadReachesItsFolderWithProgressShown() throws Exception {
        // 96 KiB of seeded random bytes, sent 16 KiB every 100 ms. The download takes about six
        // chunks, so the notification can show values strictly between 0 and 100.
        byte[] content = new byte[96 * 1024];
        new Random(5).nextBytes(content);
        server.enqueue(new MockResponse().setBody(new Buffer().write(content))
                .throttleBody(16 * 1024, 100, TimeUnit.MILLISECONDS));
        DownloadTaskBean task = fileTask("report.bin");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<Integer> shown = new TreeSet<>();

        run(task);
        waitFor(() -> finished() != null, () -> {
            // Samples the progress extra of notification id 1 on each polling turn.
            Notification n = shadowOf(nm).getNotification(1);
            if (n != null) {
                shown.add(n.extras.getInt(Notification.EXTRA_PROGRESS));
            }
        });

        // extra3 "1" marks success, and the event's url is the task URL including its order
        // prefix.
        assertEquals("1", finished().extra3);
        assertEquals(task.getUrl(), finished().url);
        assertArrayEquals(content, Files.readAllBytes(new File(folder.getRoot(), "report.bin").toPath()));
        HttpUrl asked = server.takeRequest().getRequestUrl();
        assertEquals("/files/report.bin", asked.encodedPath());
        // The queue adds dvcid, the device id from AppUtils, and requestTime as query parameters
        // on the file URL.
        assertEquals(AppUtils.getPdaId(), asked.queryParameter("dvcid"));
        assertNotNull(asked.queryParameter("requestTime"));
        assertTrue("progress shown: " + shown, shown.stream().anyMatch(p -> p > 0 && p < 100));
        Progress progress = stored(task.getUrl());
        assertEquals(Progress.FINISH, progress.status);
        assertEquals(content.length, progress.currentSize);
        assertEquals(content.length, progress.totalSize);
        // A finished download leaves no rule in AppDbHelper under its time stamp.
        assertNull(AppDbHelper.getInstance().getDownloadRule(task.getTimeStamp()));
    }

    @Test
    public void downloadWithoutPayloadHoldsTheQueueUntilItEnds() throws Exception {
        // Eight bytes at one byte per second, so the download is still running when the test
        // checks.
        server.enqueue(new MockResponse().setBody("slow app").throttleBody(1, 1, TimeUnit.SECONDS));
        DownloadTaskBean update = fileTask("UMS.apk");
        // A task of another type with no order prefix and no successTodo. The test expects it to
        // hold back the task queued after it.
        update.setType("zhongxin_uhome_poll");
        update.setUrl(update.getUrl().substring("7001-".length()));
        update.setSuccessTodo(null);
        DownloadTaskBean next = fileTask("next.txt");
        // One millisecond later, so the two tasks have distinct time stamps.
        next.setTimeStamp(update.getTimeStamp() + 1);
        queue.enqueue(update);
        queue.enqueue(next);
        queue.startTask();

        server.takeRequest();
        // A second gives the queue time to start next if it were going to. Only one request
        // arrives, and the first task's rule stays stored.
        Thread.sleep(1000);
        assertEquals(1, server.getRequestCount());
        assertNotNull(AppDbHelper.getInstance().getDownloadRule(update.getTimeStamp()));
    }

    @Test
    public void tagsQueuedWhileTheWorkerFinishesEachRunOnce() throws Exception {
        List<Long> ran = new CopyOnWriteArrayList<>();
        // A TaskQueue whose tasks finish at once, checking that enqueue and startTask racing a
        // worker's taskFinished neither drop nor repeat a tag.
        TaskQueue<Object> tasks = new TaskQueue<Object>() {
            @Override
            public void executeTask(Long tag) {
                super.executeTask(tag);
                ran.add(tag);
                // Completion is reported from the worker thread while the test thread may be
                // enqueuing the next tag.
                taskFinished(tag);
            }
        };
        // 5000 rounds of enqueue followed by startTask, to make it likely that some round lands
        // just as a worker finishes.
        for (long tag = 1; tag <= 5000; tag++) {
            tasks.enqueue(tag, null);
            tasks.startTask();
        }
        // The queue is idle when the pool has no active thread and nothing waiting. mainPool is
        // reached directly from the same package.
        waitFor(() -> tasks.mainPool.getActiveCount() == 0 && tasks.mainPool.getQueue().isEmpty(), () -> { });

        assertEquals(5000, ran.size());
        // The TreeSet drops repeats, so 5000 runs with 5000 distinct tags means no tag ran twice.
        assertEquals(5000, new TreeSet<>(ran).size());
    }

    @Test
    public void failedDownloadIsRetriedTwoMinutesLater() throws Exception {
        // The first answer is a 404 and the second succeeds, served in the order enqueued.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("late but whole"));
        DownloadTaskBean task = fileTask("late.txt");

        run(task);
        // The retry count under the task URL reaching 1 marks the first failure as handled.
        waitFor(() -> PreferenceUtil.getInt(task.getUrl(), 0) == 1, () -> { });
        // 110 s of looper time is short of the two-minute delay, so there is still no second
        // request and no event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertEquals(1, server.getRequestCount());
        assertNull(finished());

        // Ten more seconds passes the 120 s mark, so the retry fires and fetches the second
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> finished() != null, () -> { });

        assertEquals(2, server.getRequestCount());
        assertEquals("1", finished().extra3);
        assertEquals("late but whole", new String(Files.readAllBytes(new File(folder.getRoot(), "late.txt").toPath())));
    }

    @Test
    public void downloadFailingPastTheRetryLimitReportsItsError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        DownloadTaskBean task = fileTask("gone.apk");
        // A preset retry count of 20 puts this task past its limit on its first failure.
        PreferenceUtil.put(task.getUrl(), 20);

        run(task);
        waitFor(() -> finished() != null, () -> { });

        // extra3 "0" marks the failure.
        assertEquals("0", finished().extra3);
        // The rule may be removed after the event is posted, so its removal is awaited.
        waitFor(() -> AppDbHelper.getInstance().getDownloadRule(task.getTimeStamp()) == null, () -> { });
        assertEquals(1, events.stream().filter(e -> "file_download".equals(e.type)).count());
        // A failed task leaves no OkDownload task and no stored Progress, and its retry count
        // reads 0.
        assertFalse(OkDownload.getInstance().hasTask(task.getUrl()));
        assertNull(stored(task.getUrl()));
        assertEquals(0, PreferenceUtil.getInt(task.getUrl(), 0));
        assertNull(AppDbHelper.getInstance().getDownloadRule(task.getTimeStamp()));
    }
}
