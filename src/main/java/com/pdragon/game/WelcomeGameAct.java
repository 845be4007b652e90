package com.pdragon.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUSplashController;

/**
 * The welcome screen: it shows the SPLASH zone, then calls initSuccess once the splash has closed
 * or no platform had one; initFail when the app's ad config could not be read.
 */
public abstract class WelcomeGameAct extends Activity {

    public abstract void initSuccess();

    public abstract void initFail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        if (DAUAdzManager.getInstance().adzConfigs == null) {
            initFail();
            return;
        }
        final ViewGroup welcome = (ViewGroup) findViewById(R.id.welcome);
        final DAUSplashController splash = new DAUSplashController(this, welcome, new Runnable() {
            @Override
            public void run() {
                initSuccess();
            }
        });
        // Shown once the welcome screen is laid out, so the splash adapters can size to it.
        welcome.post(new Runnable() {
            @Override
            public void run() {
                splash.show();
            }
        });
    }
}
