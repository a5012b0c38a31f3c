// Stand-in for the desugar runtime class that Android's D8 injects (no artifact serves it).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
