/*
 * Runs queued tasks one at a time, each named by a Long tag, on a single worker thread. enqueue
 * only appends a tag, and startTask then submits executeTask for the head tag and marks the queue
 * busy. The head stays queued until taskFinished gets the same tag; that call runs
 * doAfterTaskFinished, removes the head, clears the busy flag and calls startTask for the next
 * tag.
 */
package com.selderix.uhome.queue;

import android.content.Context;

import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.utills.log.DLog;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务队列基类
 */
public class TaskQueue<T> implements ITaskQueue<T> {
    private final String TAG = getClass().getSimpleName();
    public static final int MODE_OLD_RULE = 0;
    public static final int MODE_NEW_RULE = 1;
    public static final int MODE_DELETE_RULE = 2;
    private final Queue<Long> tagQueue = new LinkedList<>();
    private boolean isRunning = false;
    public String className;
    private Long taskTag;
    public MDMManager mdmManager;
    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
        this.mdmManager = MDMManager.getInstance(context);
    }

    public Long getTaskTag() {
        return taskTag;
    }

    public Context getContext() {
        return mContext;
    }

    public void setTaskTag(Long taskTag) {
        this.taskTag = taskTag;
    }

    /**
     * One core and one maximum thread with an unbounded deque, so submitted tasks run one after
     * another in submission order.
     */
    public final ThreadPoolExecutor mainPool = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MICROSECONDS, new LinkedBlockingDeque<Runnable>(),
            Executors.defaultThreadFactory());

    @Override
    public void executeTask(Long tag) {
        // Records the running tag, which taskFinished compares against.
        setTaskTag(tag);
    }

    @Override
    public void doAfterTaskFinished(Long tag) {
    }

    @Override
    public synchronized void startTask() {
        if (!tagQueue.isEmpty()) {
            if (isRunning) {
                DLog.d(className + " 正在执行任务");
                return;
            }
            DLog.d(className + " 开始执行新任务");
            changeRunningState(true);
            // peek rather than poll: the tag stays at the head until taskFinished removes it.
            final Long tag = tagQueue.peek();
            if (tag != null) {
                mainPool.submit(() -> executeTask(tag));
            } else {
                DLog.d(className + " 任务信息为空");
            }
        } else {
            DLog.d(className + " 停止执行");
            // With nothing queued, the tag resets to 0 and the busy flag clears, so the next
            // startTask after an enqueue runs at once.
            setTaskTag(0L);
            changeRunningState(false);
        }
    }

    @Override
    public synchronized void taskFinished(Long tag) {
        if (!tagQueue.isEmpty()) {
            // A finish report for any other tag leaves the head and the busy flag as they are, so
            // the startTask call below finds the queue busy and returns.
            if (Objects.equals(getTaskTag(), tag)) {
                doAfterTaskFinished(tag);
                tagQueue.poll();
                changeRunningState(false);
            } else {
                DLog.d("task finished fail wrong is " + tag + " but right is " + getTaskTag());
            }
            startTask();
        } else {
            DLog.d("task queue is empty");
        }
    }


    @Override
    public synchronized void enqueue(Long tag, T content) {
        // Only appends; nothing runs until startTask is called.
        tagQueue.add(tag);
    }

    public synchronized void changeRunningState(boolean running) {
        this.isRunning = running;
    }

}
