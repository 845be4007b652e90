package com.jh.adapters;

import android.app.Application;

/**
 * The ad platforms' start-up, run once when the app starts.
 */
public abstract class DAUAdsApp {
    public abstract void initApp(Application app);
}
