/*
 * Posts one alarm-category notification whose tap and dismissal are both sent as broadcasts to
 * UHomeService.NotificationReceiver. Each broadcast carries the caller's bundle with an "action"
 * extra of 1 for a tap and 0 for a dismissal. Callers construct it, set the title, content and
 * flags, then call show(). show() creates a high- or low-importance channel, posts the
 * notification and, when countdown is on, withdraws it after ten seconds and sends the tap
 * broadcast itself. Automatic IDs come from a shared counter in MainApplication that steps by two
 * for each instance.
 */
package com.selderix.uhome.utills.dialoag;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.service.UHomeService;

public class UNotification {
    /**
     * Also the base of this notification's two PendingIntent request codes, which are this ID and
     * ID+1.
     */
    int notificationID = 0;
    /**
     * Defaults to true, so show() withdraws the notification after ten seconds unless a caller
     * turns this off.
     */
    boolean isCountDown = true;
    boolean isOnGoing = false;
    Context context;
    Bundle bundle;
    String action;
    String title;
    String content;
    NotificationManager notificationManager;
    /**
     * Upper bound for the shared counter; it is ten below Integer.MAX_VALUE, so adding 2 to any
     * value under it cannot overflow.
     */
    private final int MAX = 2147483637;
    /**
     * When true, selects the high-importance channel (high priority before API 26) and a
     * full-screen intent; when false, selects the low channel and low priority.
     */
    boolean isShowAlways;

    /**
     * Takes the caller's ID and leaves the shared counter untouched, so the caller must keep both
     * ID and ID+1 clear of other notifications.
     */
    public UNotification(Context context, String action, Bundle bundle,boolean isShowAlways, int notificationID) {
        this.context = context;
        this.bundle = bundle;
        this.action = action;
        this.content = "";
        this.title = "";
        this.isShowAlways = isShowAlways;
        this.notificationID = notificationID;
    }

    /**
     * Takes its ID from the shared counter through setNotification().
     */
    public UNotification(Context context, String action, Bundle bundle, boolean isShowAlways) {
        this.context = context;
        this.bundle = bundle;
        this.action = action;
        this.content = "";
        this.title = "";
        this.isShowAlways = isShowAlways;
        setNotification();
    }

    public boolean isOnGoing() {
        return isOnGoing;
    }

    public void setOnGoing(boolean onGoing) {
        isOnGoing = onGoing;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public void setCountDown(boolean countDown) {
        isCountDown = countDown;
    }

    public boolean isShowAlways() {
        return isShowAlways;
    }

    public void setShowAlways(boolean showAlways) {
        isShowAlways = showAlways;
    }

    private void setNotification() {
        // With the counter at 100, this instance gets 100 and the counter moves to 102, which
        // leaves 101 for this instance's second request code. Once the counter reaches MAX, every
        // later instance gets 10000 and the counter stays where it is, so those instances post
        // under the same ID.
        if (MainApplication.notificationID < MAX) {
            notificationID = MainApplication.notificationID;
            MainApplication.notificationID = MainApplication.notificationID + 2;
        } else {
            notificationID = 10000;
        }
    }

    public int getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void show() {
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // API 26 及以上需要创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Creating a channel that already exists with the same values does nothing, so
                // this can run on every show().
                NotificationChannel channel;
                //id要保证唯一性
                if (isShowAlways) {
                    channel = new NotificationChannel("uhome-high", "uhome-high", NotificationManager.IMPORTANCE_HIGH);
                } else {
                    channel = new NotificationChannel("uhome-low", "uhome-low", NotificationManager.IMPORTANCE_LOW);

                }
                notificationManager.createNotificationChannel(channel);
            }

            Notification.Builder builder = null;

            // The builder's channel ID must match a channel created above, or the notification is
            // not shown on API 26 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isShowAlways) {
                    builder = new Notification.Builder(context, "uhome-high").setSmallIcon(R.mipmap.ic_u);
                } else {

                    builder = new Notification.Builder(context, "uhome-low").setSmallIcon(R.mipmap.ic_u);
                }
            } else {
                builder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_u);
                if (isShowAlways) {
                    builder.setPriority(Notification.PRIORITY_HIGH);
                } else {
                    builder.setPriority(Notification.PRIORITY_LOW);

                }
            }
            // Request code offset 1 marks the tap intent and 0 the dismiss intent; each intent
            // also carries the matching "action" extra.
            PendingIntent pendingIntent = getPendingIntent(bundle, 1);
            PendingIntent pendingIntentCanceled = getPendingIntent(bundle, 0);
            // Auto-cancel removes the notification on tap, and swiping it away fires the delete
            // intent, so the receiver hears about either outcome.
            builder
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDeleteIntent(pendingIntentCanceled)
                    .setAutoCancel(true)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(content))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_foreground_notification))
                    .setContentIntent(pendingIntent)
                    .setCategory(Notification.CATEGORY_ALARM);
            // The full-screen intent reuses the tap intent, so it reports action 1 just as a tap
            // does.
            if (isShowAlways) {
                builder
                        .setFullScreenIntent(pendingIntent, true);
            }
            if (isOnGoing) {
                builder.setOngoing(isOnGoing);
            }

            Notification notification = builder.build();

            notificationManager.notify(notificationID, notification);
            // After ten seconds on the main thread, a notification that is still active is
            // cancelled and the tap intent is broadcast directly, so an unanswered notification is
            // handled like a tap. Checking for active notifications needs API 23, so on older
            // versions the notification simply stays.
            if (isCountDown) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                        for (StatusBarNotification statusBarNotification : notifications) {
                            int noticeID = statusBarNotification.getId();
                            if (noticeID == notificationID) {
                                notificationManager.cancel(notificationID);
                                context.sendBroadcast(getIntent(bundle, 1));
                            }
                        }
                    }
                }, 10000);
            }
        } catch (Exception | Error error) {
            // Any Exception or Error is printed and swallowed, so show() never throws to its
            // caller; for example, a null bundle fails before notify() and nothing is posted.
            error.printStackTrace();
        }
    }

    /**
     * Intents that differ only in extras would resolve to the same PendingIntent, so the request
     * code notificationID + action keeps the tap and dismiss intents apart. FLAG_ONE_SHOT lets
     * each one fire at most once.
     */
    private PendingIntent getPendingIntent(Bundle bundle, int action) {
        Intent intent = getIntent(bundle, action);

        // Android 12+ refuses a PendingIntent without a mutability flag when the app targets it.
        return PendingIntent.getBroadcast(context, notificationID + action, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Writes the action code into the caller's own bundle before the extras are copied into the
     * intent. The bundle therefore keeps the last value written: after show() builds both intents
     * it holds 0, and the countdown broadcast sets it back to 1.
     */
    public Intent getIntent(Bundle bundle, int action) {
        Intent intent = new Intent(this.action);
        bundle.putInt("action",action);
        // Lets the broadcast reach the receiver even while the package is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // Component, package and class name all point at the same receiver, which makes the
        // broadcast explicit; the later setClassName replaces the component set here with the same
        // class.
        intent.setComponent(new ComponentName(context, UHomeService.NotificationReceiver.class));
        intent.setPackage("com.selderix.uhome");
        intent.setClassName(context, "com.selderix.uhome.service.UHomeService$NotificationReceiver");

        intent.putExtras(bundle);
        return intent;
    }

}
