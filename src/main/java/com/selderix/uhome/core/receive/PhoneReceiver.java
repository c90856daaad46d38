/*
 * Rejects incoming calls whose number appears in a stored block list. onReceive stores the context
 * and TelephonyManager in fields. For a ringing-state broadcast it calls the listener's
 * onCallStateChanged directly, passing the broadcast's number. The listener reads a ';'-separated
 * list from StrategyPreferenceUtil, may show a toast, and calls endCall, which relies on the
 * stored TelephonyManager. The fields must therefore be set by onReceive before the listener runs.
 */
package com.selderix.uhome.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.selderix.uhome.R;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;
import com.selderix.uhome.utills.toast.ToastUtils;

import java.lang.reflect.Method;

public class PhoneReceiver extends BroadcastReceiver {

    private String TAG = "PhoneReceiver";
    private TelephonyManager tm;
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refreshed on every broadcast because the toast text and endCall read these fields
        // instead of taking parameters.
        mContext = context;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the ringing state reaches the listener; idle and off-hook broadcasts do nothing
        // here.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        }
    }

    /**
     * 通话状态监听器，拦截黑名单来电
     */
    PhoneStateListener listener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // 空闲状态
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                // 通话状态
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                // 响铃状态
                case TelephonyManager.CALL_STATE_RINGING:
                    DLog.e(TAG, "来电号码是：" + incomingNumber);
                    // Example: a stored list "123;456" with an incoming "456" matches on the
                    // second entry. An empty or missing list skips the check entirely.
                    String phoneList = StrategyPreferenceUtil.getString("device_phonelist", "");

                    if (!TextUtils.isEmpty(phoneList)) {
                        String[] phoneLists = phoneList.split(";");
                        for (int i = 0; i < phoneLists.length; i++) {
                            String blockedNumber = phoneLists[i];
                            // Exact string comparison, so a number with a country-code prefix does
                            // not match the same number stored without it, and a null incoming
                            // number never matches. The loop does not stop after a match, so a
                            // number listed twice is toasted and ended twice.
                            if (blockedNumber.equals(incomingNumber)) {

                                String phoneTip = StrategyPreferenceUtil.getString("device_phonetip", "");

                                // The toast appears only when the stored flag is exactly "0". Any
                                // other value, including the default "", ends the call without a
                                // message.
                                if (phoneTip.equals("0")) {

                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(mContext.getString(R.string.black_phone_tip1))
                                            .append(mContext.getString(R.string.blacklist_of_phone))
                                            .append(mContext.getString(R.string.black_phone_tip2));

                                    ToastUtils.showToastLong(stringBuilder.toString());
                                }

                                endCall(incomingNumber);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 反射方式挂断/拒接来电
     */
    private void endCall(String incomingNumber) {
        try {
            // 通过反射取得TelephonyManager的getITelephony方法
            // getITelephony is not public, so it is reached by reflection. Any failure, such as a
            // missing method or a denied call, is caught and logged, and the call is left ringing.
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            // 取得ITelephony对象并挂断电话
            ((ITelephony) getITelephony.invoke(tm)).endCall();
            DLog.e(TAG, "拒接来电，号码是：" + incomingNumber);

        } catch (NoSuchMethodError | Exception e) {
            DLog.e(TAG, "Fail to answer ring call." + e.toString());

        }
    }
}
