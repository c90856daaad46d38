/*
 * Sleeps the current thread. An interruption is logged and the interrupt flag is set again for
 * callers.
 */
package com.brivatia.sunlogin.util;

public class ThreadUtil {

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

}
