/*
 * Wraps wait and notify in a synchronized block on the given lock, so callers need not hold its
 * monitor. Exceptions are printed and swallowed. A waiter therefore returns the same way whether
 * it was notified, timed out or interrupted. Catching InterruptedException also clears the
 * thread's interrupt status.
 */
package com.brivatia.sunlogin.util;

public class LockerUtils {
    public static void waitFor(Object lock) {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void waitFor(Object lock, long timeout) {
        synchronized (lock) {
            try {
                // Following Object.wait, a timeout of 0 waits with no time limit.
                lock.wait(timeout);
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyAll(Object lock) {
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notify(Object lock) {
        synchronized (lock) {
            try {
                lock.notify();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }
}
