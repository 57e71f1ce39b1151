/*
 * Stand-in for the crash-report SDK, not available here: it logs what it is given.
 */
package com.tencent.bugly.opengame.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable e) {
        Log.e("CrashReport", "caught exception", e);
    }
}
