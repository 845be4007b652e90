/*
 * Runs the SPLASH zone into rootView and calls onDone when the splash ends: either the current
 * adapter reports its close, or every entry has refused, failed or timed out. show starts from the
 * first entry, and newAdapter picks one of two splash adapters by platId.
 */
package com.jh.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.jh.adapters.DAUSplashAdapter;
import com.jh.adapters.VivoNativeSplashAdapter;
import com.jh.adapters.VivoSplashAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

/**
 * The SPLASH zone: onDone runs once the splash has closed, or when no platform had one.
 */
public class DAUSplashController extends DAUAdzController<DAUSplashAdapter> implements DAUSplashCoreListener {
    private final ViewGroup rootView;
    private final Runnable onDone;

    public DAUSplashController(Activity act, ViewGroup rootView, Runnable onDone) {
        super(act, "SPLASH");
        this.rootView = rootView;
        this.onDone = onDone;
    }

    public void show() {
        request();
    }

    @Override
    protected DAUSplashAdapter newAdapter(DAUAdPlatDistribConfig entry) {
        switch (entry.platId) {
            case VivoSplashAdapter.ADPLAT_ID:
                return new VivoSplashAdapter(rootView, act, (DAUSplashConfig) adzConfig, entry, this);
            case VivoNativeSplashAdapter.ADPLAT_ID:
                return new VivoNativeSplashAdapter(rootView, act, (DAUSplashConfig) adzConfig, entry, this);
            default:
                return null;
        }
    }

    @Override
    protected boolean startRequest(DAUSplashAdapter adapter) {
        return adapter.startRequestAd();
    }

    @Override
    protected void onNoAd(String error) {
        // A missing SPLASH config also lands here, because the base controller then finds no
        // entries, so the game still moves on.
        onDone.run();
    }

    @Override
    protected void onClosed() {
        // Runs for a close from the current adapter only; the base class ignores closes from an
        // adapter it has already replaced.
        onDone.run();
    }
}
