/*
 * Base for splash adapters, which draw into the host rootView from the splash controller.
 * startRequestAd returns false when the request could not start, which moves the controller to its
 * next entry.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

public abstract class DAUSplashAdapter extends DAUAdapter {
    public ViewGroup rootView;

    public DAUSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
        this.rootView = rootView;
    }

    public abstract boolean startRequestAd();
}
