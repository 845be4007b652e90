/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VADLog {
    private static boolean full = false;

    public static void fullLog(boolean on) {
        full = on;
    }

    public static void d(String msg) {
        if (full) {
            Log.d("VivoAd", msg);
        }
    }
}
