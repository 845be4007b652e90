/*
 * At process start it records the Application, reads the ad zones config, and runs the platform ad
 * start-up, all before any activity opens.
 */
package com.pdragon.game;

import android.app.Application;

import com.jh.adapters.VivoAdApp;
import com.jh.sdk.DAUAdzManager;
import com.pdragon.common.UserApp;

public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserApp.setCurApp(this);
        DAUAdzManager.getInstance().init(this);
        new VivoAdApp().initApp(this);
    }
}
