package com.selderix.uhome;

import com.selderix.standin.ManagementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the app under Robolectric against the management-server stand-in (README, "Run the app"):
 *   mvn -B test -Dtest=AppRunner -Ddata=src/test/resources/example-data -Dseconds=300 [-Dlocation=LAT,LNG;LAT,LNG]
 * Robolectric creates MainApplication from the manifest; the launcher SplashActivity is opened and
 * the host runs the app until it is idle or the given seconds of its time have passed. Prints the
 * app's log and the server's request log; PNGs of the screens that opened go to target/screens.
 * Its name keeps it out of a plain "mvn test".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        File data = Host.inCheckout(System.getProperty("data", "src/test/resources/example-data"));
        long seconds = Long.parseLong(System.getProperty("seconds", "300"));
        ManagementServer server = new ManagementServer(data, System.out);
        server.start();
        try {
            Host host = new Host();
            host.pointAt(server);
            host.locations(System.getProperty("location"));
            System.out.println("[host] server " + server.baseUrl() + ", MQTT broker port " + server.mqttPort()
                    + ", data " + data.getAbsolutePath());
            host.openLauncher();
            host.run(seconds);
            host.screenshots();
            host.stop();
        } finally {
            server.stop();
            System.out.println("==== app log ====");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(Host.line(item));
            }
            System.out.println("==== server request log ====");
            for (ManagementServer.Request request : server.requests()) {
                System.out.println(request);
            }
        }
    }
}
