/*
 * Holds the process's Application, which GameApp sets at start, plus small helpers for the package
 * name and for starting activities.
 */
package com.pdragon.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UserApp {
    private static Application curApp;

    public static void setCurApp(Application app) {
        curApp = app;
    }

    /**
     * Null until setCurApp has run.
     */
    public static Application curApp() {
        return curApp;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Starts cls with the extras, if any; finish also ends the calling activity.
     */
    public static void startActivity(Activity act, Class<?> cls, boolean finish, Bundle extras) {
        Intent intent = new Intent(act, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        act.startActivity(intent);
        // finish runs after startActivity, so the new screen has been requested before the caller
        // ends.
        if (finish) {
            act.finish();
        }
    }
}
