/*
 * Adds every subclass instance to the application's activity registry once `super.onCreate` has
 * run, and removes it in `onDestroy` before `super.onDestroy`, so the registry follows each
 * activity's lifetime.
 */
package com.selderix.uhome.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selderix.uhome.application.MainApplication;

/**
 * Registers each activity with the application while it is alive.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MainApplication.getInstance().removeActiviy(this);

        super.onDestroy();
    }
}
