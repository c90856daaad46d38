package com.selderix.uhome.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.device.DeviceManager;
import android.net.ConnectivityManager;

import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.service.UHomeService;

import org.junit.Test;

/** How a sync treats each rule: replay (mode 0), fetch (1), delete (2); a missing detail; no network. */
public class SyncTest extends QueueTestBase {

    private static String whitelist(String pkg) {
        return detail("app_whitelist_config", "{\"id\":\"3\",\"appWhitelistCode\":\"AW1\",\"appWhitelistContent\":[{\"appPackage\":\"" + pkg + "\"}]}");
    }

    @Test
    public void serverVersionsDecideReplayFetchAndDelete() {
        UHomeService service = startService();
        DeviceManager device = new DeviceManager();
        // The detail of FN1 is not given: it is neither stored nor run, and the rest goes on.
        rules(new String[]{"FN1", "function_config", "1", "{\"code\":\"0\",\"data\":null}"},
                new String[]{"AW1", "app_whitelist_config", "1", whitelist("com.example.shop")});
        sync(service);
        assertNull(AppDbHelper.getInstance().getConfigRule("FN1"));
        assertEquals("[AW1=1]", feedback().toString());

        // Same version: the stored rule is replayed without fetching, putting back what changed.
        rules(new String[]{"AW1", "app_whitelist_config", "1", whitelist("com.example.shop")});
        device.setAllowInstallApps(null, 0, 0);
        requests.clear();
        sync(service);
        assertTrue(requests("/api/v2/get/config/detail").isEmpty());
        assertTrue(device.getAllowInstallApps(0).contains("com.example.shop"));
        assertTrue(feedback().isEmpty());

        // A new version is fetched and applied.
        rules(new String[]{"AW1", "app_whitelist_config", "2", whitelist("com.example.mail")});
        sync(service);
        assertTrue(device.getAllowInstallApps(0).contains("com.example.mail"));
        assertEquals("[AW1=1]", feedback().toString());

        // Gone from the list: deleted on the device and in the store.
        rules();
        sync(service);
        assertTrue(device.getAllowInstallApps(0).isEmpty());
        assertNull(AppDbHelper.getInstance().getConfigRule("AW1"));
    }

    @Test
    public void withoutNetworkTheStoredRulesAreReplayed() {
        UHomeService service = startService();
        rules(new String[]{"AW1", "app_whitelist_config", "1", whitelist("com.example.shop")});
        sync(service);
        new DeviceManager().setAllowInstallApps(null, 0, 0);

        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        requests.clear();
        sync(service);
        assertTrue(requests.isEmpty());
        assertTrue(new DeviceManager().getAllowInstallApps(0).contains("com.example.shop"));
    }
}
