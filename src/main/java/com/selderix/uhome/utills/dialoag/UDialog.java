/*
 * Shows a confirmation popup as a system overlay window with one or two buttons, plus an optional
 * countdown that fires the right-hand callback when it runs out. The constructor builds the
 * OrderDialog and the timer, but nothing appears until start() shows the dialog and starts the
 * timer. Every button handler cancels the timer before it dismisses the dialog and calls back, so
 * a choice made in time is not followed by the expiry callback.
 */
package com.selderix.uhome.utills.dialoag;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.WindowManager;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selderix.uhome.R;
import com.selderix.uhome.utills.log.DLog;

public class UDialog {
    Context context;
    CountDownTimer countDownTimer;
    /**
     * Seconds before the timer expires; 0 means no timer is created and the dialog waits
     * indefinitely.
     */
    int timeCount = 5;
    /**
     * Expected to be 1 or 2; any other value is only logged, and no click handlers are attached.
     */
    int keyNumbers = 2;
    OrderDialog orderDialog;
    OnBtnClickL onBtnClickR;
    String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public UDialog(Context context, String content, int timeCount, int numbers, OnBtnClickL onBtnClickL, OnBtnClickL onBtnClickR) {
        this.onBtnClickR = onBtnClickR;
        this.context = context;
        keyNumbers = numbers;
        this.timeCount = timeCount;
        orderDialog = new OrderDialog(context);
        if(timeCount != 0){
            initCountTimer();
        }
        // Overlay window types let the dialog appear over other apps from a non-activity context;
        // API 26 and later require TYPE_APPLICATION_OVERLAY in place of TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            orderDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        }else {
            orderDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog
                .isTitleShow(false)
                .cornerRadius(5)
                .content(content)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f)
                .widthScale(0.85f);
        if (numbers == 1) {
            orderDialog
                    .btnNum(1)
                    .btnText(context.getString(R.string.execute))
            ;
            orderDialog.setOnBtnClickL(() -> {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                orderDialog.dismiss();
                onBtnClickL.onBtnClick();

            });
        } else if (numbers == 2) {
            // The left button runs onBtnClickL and the right button runs onBtnClickR.
            orderDialog
                    .btnNum(2)
                    .btnText(context.getString(R.string.refuse_uninstall), context.getString(R.string.execute))
            ;
            orderDialog.setOnBtnClickL(() -> {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                orderDialog.dismiss();
                onBtnClickL.onBtnClick();

            }, () -> {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                orderDialog.dismiss();
                onBtnClickR.onBtnClick();
            });
        } else {
            DLog.e("numbers 必须是1或者2，不支持其他数字");
        }
    }

    /**
     * Shows the dialog before starting the timer, because onTick skips label updates while the
     * dialog is not showing.
     */
    public void start() {
        if (orderDialog != null) {
            orderDialog.show();

        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void initCountTimer() {
        // Ticks once a second for timeCount seconds; the label uses integer division, so 4999 ms
        // remaining shows "(4s)".
        countDownTimer = new CountDownTimer(1000L * timeCount, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Relabels the middle button in one-button mode and the right button in two-button
                // mode.
                if (orderDialog != null && orderDialog.isShowing()) {
                    if (keyNumbers == 1) {
                        orderDialog.setBtnMidText(context.getString(R.string.execute) +"(" + millisUntilFinished/1000 + "s)");
                    } else if (keyNumbers == 2) {
                        orderDialog.setBtnRightText(context.getString(R.string.execute) +"(" +  millisUntilFinished/1000 + "s)");
                    }
                }
            }

            @Override
            public void onFinish() {
                // 倒计时结束时按右侧按钮处理
                if (orderDialog != null && orderDialog.isShowing()) {
                    orderDialog.dismiss();
                }
                // This runs even if the dialog is no longer showing, so expiry always reports
                // through the right callback; in one-button mode that is the onBtnClickR given to
                // the constructor.
                onBtnClickR.onBtnClick();
            }
        };
    }
}
