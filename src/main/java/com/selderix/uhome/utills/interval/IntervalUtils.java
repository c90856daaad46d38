/*
 * Runs RxJava interval polls, at most one per IntervalType, through a single shared instance. Each
 * interval method subscribes an Observable.interval that passes every tick, numbered from 0, to
 * the caller's IntervalConsumer together with its type, and logs any error. The resulting
 * Disposable goes into a static map keyed by the type's string value. addIntervalDisposable first
 * disposes any earlier subscription under that key, so starting a poll again restarts it instead
 * of adding a second one. cancelInterval stops one poll by key, and onDestroy stops them all when
 * this object observes a Lifecycle.
 */
package com.selderix.uhome.utills.interval;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selderix.uhome.utills.log.DLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * rxjava定时器 管理 utils
 *
 */
public class IntervalUtils implements LifecycleObserver {


    private static final String TAG = "IntervalUtils";

    /**
     * 定时器key类型
     */

    public enum IntervalType {
        /**
         * 轮询围栏定位
         */
        INTERVAL_GEOFENCE("GEOFENCE"),
        /**
         * 轮询 occupy screen
         */
        INTERVAL_OCCUPY_SCREEN("OCCUPY_SCREEN"),
        /**
         * 轮询脚本文件
         */
        INTERVAL_SCRIPT("SCRIPT"),
        /**
         * 轮询上报在线状态
         */
        INTERVAL_REPORT_ONLINE("INTERVAL_REPORT_ONLINE"),
        /**
         * 应用白名单开启轮询
         */
        INTERVAL_AUTO_APP("INTERVAL_AUTO_APP");


        /**
         * Key under which this type's Disposable is stored. It is also the string cancelInterval
         * expects, for example "GEOFENCE" rather than the constant name INTERVAL_GEOFENCE.
         */
        private String value;

        IntervalType(String value) {
            this.value = value;
        }

        /**
         * Returns the map key.
         */
        String getValue() {
            return value;
        }
    }

    /**
     * Receives the type that fired and the tick count, which is 0 on the first emission and grows
     * by one each period.
     */
    public interface IntervalConsumer {
        void onAccept(IntervalType type, Long value);
    }

    /**
     * Holder idiom: IntervalHolder is initialised on first use, so the instance and the map are
     * created lazily and exactly once, with class initialisation keeping that single across
     * threads.
     */
    public static IntervalUtils getInstance() {
        return IntervalUtils.IntervalHolder.INSTANCE;
    }

    private static final class IntervalHolder {
        private static final IntervalUtils INSTANCE = new IntervalUtils();
        /**
         * Shared by every start and cancel method. It is a plain HashMap with no locking, and
         * entries stay in it after disposal, so every lookup checks isDisposed.
         */
        private static final Map<String, Disposable> MAP_DISPOSABLE = new HashMap<>();
    }


    /**
     * 轮询工具类方法(不会阻塞线程)
     *
     * @param initialDelay 启动延迟
     * @param period       间隔
     * @param unit         时间单位
     * @param consumer     回调
     */
    public void intervalGeofence(long initialDelay, long period,
                                 TimeUnit unit, IntervalConsumer consumer) {

        // Example: initialDelay 5, period 30, SECONDS gives tick 0 at 5 s, tick 1 at 35 s, and so
        // on. Interval emits on the computation scheduler; observeOn moves each delivery to the
        // main thread.
        Disposable disposable = Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // A null consumer is tolerated: the timer still runs and is registered, it
                        // just delivers nothing.
                        if (consumer != null) {
                            consumer.onAccept(IntervalType.INTERVAL_GEOFENCE, tick);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the subscription, so this poll stops after the log and is
                        // not restarted automatically.
                        DLog.d("geofence===> 轮询异常：" + throwable.getMessage());
                    }
                });
        addIntervalDisposable(IntervalType.INTERVAL_GEOFENCE.getValue(), disposable);
    }

    /**
     * 轮询occupy screen(不会阻塞线程)
     *
     * @param initialDelay 启动延迟
     * @param period       间隔
     * @param unit         时间单位
     * @param consumer     回调
     */
    public void intervalOccupyScreen(long initialDelay, long period, TimeUnit unit, IntervalConsumer consumer) {
        // Same shape as the geofence poll but registered under "OCCUPY_SCREEN", so it replaces
        // only a previous occupy-screen poll.
        Disposable disposable = Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (consumer != null) {
                            consumer.onAccept(IntervalType.INTERVAL_OCCUPY_SCREEN, tick);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DLog.d("occupy===> 轮询异常：" + throwable.getMessage());
                    }
                });
        addIntervalDisposable(IntervalType.INTERVAL_OCCUPY_SCREEN.getValue(), disposable);
    }

    /**
     * 轮询script(不会阻塞线程)
     *
     * @param initialDelay 启动延迟
     * @param period       间隔
     * @param unit         时间单位
     * @param consumer     回调
     */
    public void intervalScript(long initialDelay, long period, TimeUnit unit, IntervalConsumer consumer) {
        // Registered under "SCRIPT"; calling it again disposes the running script poll before the
        // new one is stored.
        Disposable disposable = Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (consumer != null) {
                            consumer.onAccept(IntervalType.INTERVAL_SCRIPT, tick);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DLog.d("occupy===> 轮询异常：" + throwable.getMessage());
                    }
                });
        addIntervalDisposable(IntervalType.INTERVAL_SCRIPT.getValue(), disposable);
    }

    /**
     * 轮询app 白名单(不会阻塞线程)
     *
     * @param initialDelay 启动延迟
     * @param period       间隔
     * @param unit         时间单位
     * @param consumer     回调
     */
    public void intervalAutoApp(long initialDelay, long period, TimeUnit unit, IntervalConsumer consumer) {
        // Registered under "INTERVAL_AUTO_APP"; ticks reach the consumer on the main thread, so
        // long work there holds up the UI.
        Disposable disposable = Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (consumer != null) {
                            consumer.onAccept(IntervalType.INTERVAL_AUTO_APP, tick);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DLog.d("occupy===> 轮询异常：" + throwable.getMessage());
                    }
                });
        addIntervalDisposable(IntervalType.INTERVAL_AUTO_APP.getValue(), disposable);
    }

    /**
     * 轮询report online
     *
     * @param initialDelay 启动延迟
     * @param period       间隔
     * @param unit         时间单位
     * @param consumer     回调
     */
    public void intervalReportOnline(long initialDelay, long period, TimeUnit unit, IntervalConsumer consumer) {
        // Unlike the other polls, ticks are delivered on an io thread. The consumer therefore runs
        // off the main thread and may do blocking work, but must not touch views directly.
        Disposable disposable = Observable.interval(initialDelay, period, unit)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (consumer != null) {
                            consumer.onAccept(IntervalType.INTERVAL_REPORT_ONLINE, tick);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DLog.d("occupy===> 轮询异常：" + throwable.getMessage());
                    }
                });
        addIntervalDisposable(IntervalType.INTERVAL_REPORT_ONLINE.getValue(), disposable);
    }

    /**
     * Runs only after this instance has been added to a Lifecycle as an observer. It disposes
     * every live entry but keeps the keys, so a later start for any type simply replaces its
     * entry.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        DLog.d("程序退出，取消RXJava定时器");
        for (Map.Entry<String, Disposable> entry : IntervalHolder.MAP_DISPOSABLE.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isDisposed()) {
                Log.v(TAG, "dispose：" + entry.getKey());
                entry.getValue().dispose();
            }
        }
    }

    /**
     * 取消指定的定时器
     *
     * @param intervalType
     */
    public void cancelInterval(String intervalType) {
        // Takes an IntervalType value string. An unknown or already disposed key does nothing, and
        // the entry is left in the map.
        if (IntervalHolder.MAP_DISPOSABLE.containsKey(intervalType)) {
            Disposable disposable = IntervalHolder.MAP_DISPOSABLE.get(intervalType);
            if (disposable != null && !disposable.isDisposed()) {
                Log.v(TAG, "dispose：" + intervalType);
                disposable.dispose();
            }
        }
    }

    /**
     * Cancelling before put matters: put overwrites the only stored reference to the old
     * Disposable, which would otherwise keep ticking with no way to stop it.
     */
    private void addIntervalDisposable(String intervalType, Disposable disposable) {
        cancelInterval(intervalType);
        IntervalHolder.MAP_DISPOSABLE.put(intervalType, disposable);
    }
}
