/*
 * Launch screen that reads build identifiers in onCreate and starts UHomeService each time it
 * resumes.
 */
package com.selderix.uhome.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.selderix.uhome.R;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.ui.base.BaseActivity;
import com.selderix.uhome.utills.AllUtils;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Bundle bundle = new Bundle();
        String buildNo = AllUtils.getSystemProperty("ro.product.build.id","unknown");
        String pdaVersion = AllUtils.updateState();
        // pdaVersion is appended after a '+' unless it starts with "unknown", e.g. build id "B1"
        // and version "V2" give "B1+V2".
        if (!pdaVersion.startsWith("unknown")){
            buildNo += "+" + pdaVersion;
        }
        OkGo.get("http://oss.vendor.example/bootzip/6942977209144e9f9ed3d71872af3ff0.zip?dvcid=00000000000000&requestTime=1683517533575");

        String content = "A930_PayDroid_7.1.1_Virgo_V04.3.25_20210108";
        String[] contentParts = content.split("_");
        String androidVer = "7.";
        // Joins "7.", characters 2 to 4 and 4 to 8 of the last '_' part, and the second-to-last
        // part with every 'V' and '.' removed; for the parts "V1.2" and "ab3456cd" this gives
        // "7.34.56cd.12".
        String magcardVersion = androidVer+contentParts[contentParts.length-1].substring(2,4)+ "."+contentParts[contentParts.length-1].substring(4,8)+"."+contentParts[contentParts.length - 2].replace("V","").replace(".","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; starting a service that is already running only delivers another
        // start request and does not create a second instance.
        Intent serviceIntent = new Intent(this, UHomeService.class);
        //启动服务
        startService(serviceIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
