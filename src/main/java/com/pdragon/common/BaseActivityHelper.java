/*
 * Reads the display width and height in pixels from the context's resource display metrics;
 * CommonUtil uses the height.
 */
package com.pdragon.common;

import android.content.Context;

public class BaseActivityHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
