/*
 * Converts dp to pixels and reads the screen height through BaseActivityHelper.
 */
package com.pdragon.common.utils;

import android.content.Context;

import com.pdragon.common.BaseActivityHelper;

public class CommonUtil {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 13 dp at density 1.5
        // is 19.5 and becomes 20.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return BaseActivityHelper.getScreenHeight(context);
    }
}
