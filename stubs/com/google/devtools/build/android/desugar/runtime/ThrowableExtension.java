/*
 * Replacement for the Android desugar runtime's ThrowableExtension (put into apps by the desugaring
 * build step, served by no registry), with the one member the code calls: printing a throwable's
 * stack trace, which Java 17 does itself.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
