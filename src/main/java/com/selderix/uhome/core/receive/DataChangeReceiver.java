/*
 * On the system date-change broadcast, compares today's formatted date with the stored "date"
 * preference, then stores today's date. Only when the two differ does it create a new log file and
 * start UHomeService with the log-deletion action.
 */
package com.selderix.uhome.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.util.Date;

public class DataChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            DLog.e("日期变化") ;
            String todayDate = DateUtil.format(new Date());
            String savedDate = PreferenceUtil.getString("date", "");
            PreferenceUtil.put("date", todayDate);
            // An empty saved date never equals a formatted date, so a missing record counts as a
            // new day. A repeat broadcast on the same day finds equal strings and does nothing.
            if (!savedDate.equals(todayDate)) {
                MainApplication.getInstance().withCreateLogFile();
                Intent serviceIntent = new Intent(context, UHomeService.class);
                serviceIntent.setAction("com.obrovik.ums.deleteLogFile");
                context.startService(serviceIntent);
            }

        }
    }
}
