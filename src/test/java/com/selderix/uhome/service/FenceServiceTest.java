package com.selderix.uhome.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The geofence job on the Baidu path: a fence is created round a centre, and a point is reported
 * inside within the radius and outside beyond it.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceServiceTest {

    @Test
    public void pointWithinRadiusIsInsideAndBeyondIsOutside() {
        FenceService fence = new FenceService(MainApplication.getInstance());
        fence.setParms(30.0, 120.0, 100);
        fence.createFence();
        shadowOf(Looper.getMainLooper()).idle();

        fence.querybyPoint(30.0005, 120.0); // about 56 m north of the centre
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("in", PreferenceUtil.getString("is_in_fence", ""));

        fence.querybyPoint(30.002, 120.0); // about 222 m north
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("out", PreferenceUtil.getString("is_in_fence", ""));
    }
}
