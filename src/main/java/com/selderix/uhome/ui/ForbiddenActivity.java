/*
 * Full-screen block shown while the device is disabled. It shows the device serial and a stored
 * warning, and on every resume it turns off home, the status bar, GL and Wi-Fi search through
 * MDMManager. An EnableEvent arriving over EventBus can lift the block: the screen closes through
 * MainApplication and re-enables those features. onDestroy re-enables them as well, so every way
 * out restores them. The refresh button posts a refresh request on the bus, the Wi-Fi button opens
 * the system Wi-Fi settings, and Back is swallowed.
 */
package com.selderix.uhome.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.event.EnableEvent;
import com.selderix.uhome.bean.event.UEvent;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.ui.base.BaseTitleActivity;
import com.selderix.uhome.utills.click.AntiShake;
import com.selderix.uhome.utills.click.OneClick;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;
import com.selderix.uhome.utills.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForbiddenActivity extends BaseTitleActivity {
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.tv_device_sn)
    TextView ivSn;
    @BindView(R.id.text_warn)
    TextView ivWarn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbidden);
        // Registered here and unregistered in onDestroy, so events reach this activity for its
        // whole life, even while it is paused.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.forbidden));
        setBackVisibility(View.GONE);
        ivRefresh.setVisibility(View.VISIBLE);
        ivWifi.setVisibility(View.VISIBLE);
        ivSn.setText(getString(R.string.sn)+ AppUtils.getPdaId());
        // Shows empty text when no message has been stored.
        String prohibitedMsg = PreferenceUtil.getString("prohibitedMsg", "");
        ivWarn.setText(prohibitedMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on create, so returning to this screen always
        // restores the restrictions.
        MDMManager.getInstance(this).disableHome();
        MDMManager.getInstance(this).disableStateBar();
        MDMManager.getInstance(this).disableGL(ForbiddenActivity.this);
        MDMManager.getInstance(this).disableWIFISearch(ForbiddenActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 设备状态正常时解除禁用；开启围栏时，仅在围栏未限制设备时解除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnableEvent event) {
        // All three must hold: the event reports success, its msg is "0", and the stored
        // device_state is "0" (an unset state counts as "0").
        if(event.status && event.msg.equals("0") && TextUtils.equals(PreferenceUtil.getString("device_state", "0"), "0")){
            // A fence_switch of 0, the default, releases at once; any other value releases only
            // while fence_lmt_device is false, which is also its default.
            if(StrategyPreferenceUtil.getInt("fence_switch", 0) == 0){
                DLog.e(ForbiddenActivity.class,"解除禁用");
                // Passes this activity's class name to MainApplication.exit, then undoes each
                // restriction set in onResume.
                MainApplication.getInstance().exit(ForbiddenActivity.class.getName());
                MDMManager.getInstance(this).enableHome();
                MDMManager.getInstance(this).enableStateBar();
                MDMManager.getInstance(this).enableGL(ForbiddenActivity.this);
                MDMManager.getInstance(this).enableWIFISearch(ForbiddenActivity.this);
            }else {
                if (!PreferenceUtil.getBoolean("fence_lmt_device", false)) {
                    DLog.e(ForbiddenActivity.class,"解除禁用");
                    MainApplication.getInstance().exit(ForbiddenActivity.class.getName());
                    MDMManager.getInstance(this).enableHome();
                    MDMManager.getInstance(this).enableStateBar();
                    MDMManager.getInstance(this).enableGL(ForbiddenActivity.this);
                    MDMManager.getInstance(this).enableWIFISearch(ForbiddenActivity.this);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the activity is not finished.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DLog.e(ForbiddenActivity.class,"关闭禁用界面");
    }

    @Override
    protected void onDestroy() {
        // Restores the features before super.onDestroy, which covers exits that do not go through
        // the EnableEvent path.
        MDMManager.getInstance(this).enableHome();
        MDMManager.getInstance(this).enableStateBar();
        MDMManager.getInstance(this).enableGL(ForbiddenActivity.this);
        MDMManager.getInstance(this).enableWIFISearch(ForbiddenActivity.this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus runs this on the posting thread; only the
     * "event_forbidden_activity" type starts an explicit activity in another package.
     */
    @Subscribe
    public void onPushMessage(UEvent event) {
        if (event.type.equals("event_forbidden_activity")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.selderix.appmarket", "com.selderix.appmarket.ui.home.MessageActivity"));
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_refresh)
    public void onViewClicked() {
        // The delay is a shared static that each button sets just before its check: 1000 here, 300
        // for Wi-Fi.
        OneClick.CLICK_DELAY_TIME = 1000;
        if (AntiShake.check(R.id.iv_refresh)) {
            ToastUtils.showToast(R.string.frequently_clicked);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        if(animation != null){
            ivRefresh.startAnimation(animation);
        }
        // onPushMessage ignores this type, so the post has an effect only through other
        // subscribers.
        UEvent event = new UEvent();
        event.type = "event_forbidden_refresh";
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.iv_wifi)
    public void onViewClicked1() {
        OneClick.CLICK_DELAY_TIME = 300;
        if (AntiShake.check(R.id.iv_wifi)) {
            ToastUtils.showToast(R.string.frequently_clicked);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

}
