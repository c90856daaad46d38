/*
 * Lists the apps waiting to be installed, backed directly by UHomeService's static
 * toBeInstalledApp list. Tapping an entry's button posts a deploy DEvent for its downloaded APK,
 * removes the entry from the shared list and refreshes the view. A ToBeEvent from elsewhere only
 * refreshes the view. When the screen pauses or is destroyed with entries still pending, an
 * ongoing notification reminds the user.
 */
package com.selderix.uhome.ui;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selderix.uhome.R;
import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.event.DEvent;
import com.selderix.uhome.bean.event.ToBeEvent;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.dialoag.UNotification;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToBeInstallActivity extends AppCompatActivity {
    AppListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the adapter exists, which is why onRefresh checks for null.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_to_be_install);
        findViewById(R.id.list_app_btn).setOnClickListener(v->{
            finish();
        });
        ListView listView = findViewById(R.id.app_list_view);
        // The adapter reads the same list object that this handler mutates, so a removal shows
        // after notifyDataSetChanged.
        adapter = new AppListAdapter(MainApplication.getInstance(), UHomeService.toBeInstalledApp, position -> {
            try {
                AppDownloadStateBean appDownloadStateBean = UHomeService.toBeInstalledApp.get(position);
                // Same last-segment rule as the adapter, so the posted path is the file whose icon
                // the row showed.
                String filename = appDownloadStateBean.appUrl.split("/")[appDownloadStateBean.appUrl.split("/").length - 1];
                File file = new File(Environment.getExternalStorageDirectory() + "/UHome/apk", filename);
                DEvent deployEvent = new DEvent("app_deploy_config");
                // extra1 carries the whole bean serialized with Gson.
                deployEvent.extra1 = new Gson().toJson(appDownloadStateBean);
                // UHomeService opens url as the APK file; the config code travels in extra1.
                deployEvent.url = file.getAbsolutePath();
                EventBus.getDefault().post(deployEvent);
                // Removed only after the post, and only if nothing above threw; an exception
                // leaves the entry listed.
                UHomeService.toBeInstalledApp.remove(position);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!UHomeService.toBeInstalledApp.isEmpty()){
            // onDestroy uses the same arguments and id 9999, so both paths present the same
            // notification.
            UNotification notification = new UNotification(this,"app_list",new Bundle(),false,9999);
            notification.setOnGoing(true);
            notification.setCountDown(false);
            notification.setContent(getString(R.string.app_to_install_click));
            notification.setTitle(getString(R.string.app_to_install));
            notification.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(ToBeEvent toBeEvent) {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Checked again at close, so an entry that is still pending keeps the reminder up.
        if (!UHomeService.toBeInstalledApp.isEmpty()){
            Bundle bundle = new Bundle();
            UNotification notification = new UNotification(this,"app_list",bundle,false,9999);
            notification.setTitle(getString(R.string.app_to_install));
            notification.setOnGoing(true);
            notification.setCountDown(false);
            notification.setContent(getString(R.string.app_to_install_click));
            notification.show();
        }
    }
}
