package com.selderix.uhome;

import android.system.StructUtsname;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's kernel for the app under Robolectric, which leaves Os.uname() unanswered (null): this
 * machine's own name, release and version.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class HostKernel extends ShadowLinux {

    @Implementation
    protected StructUtsname uname() {
        return new StructUtsname(System.getProperty("os.name"), "localhost",
                read("osrelease", System.getProperty("os.version")), read("version", "#1"), System.getProperty("os.arch"));
    }

    private static String read(String name, String otherwise) {
        try {
            return new String(Files.readAllBytes(Paths.get("/proc/sys/kernel", name)), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return otherwise;
        }
    }
}
