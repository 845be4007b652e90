/*
 * Runs the INTERSTITIAL zone for the game. load walks the platform entries until one adapter
 * starts loading, isReady checks that adapter, and show plays it only when it is ready.
 */
package com.jh.sdk;

import android.app.Activity;

import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.adapters.VivoInterstitialAdapter;
import com.jh.adapters.VivoNativeIntersAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/**
 * The INTERSTITIAL zone, as the game asks for it: load, isReady, show.
 */
public class DAUInterstitialController extends DAUAdzController<DAUInterstitialAdapter> implements DAUInterstitialCoreListener {

    public DAUInterstitialController(Activity act) {
        super(act, "INTERSTITIAL");
    }

    public void load() {
        // A ready ad is kept, not replaced. While a request is still loading, a new load restarts
        // the zone and finishes the current adapter.
        if (!isReady()) {
            request();
        }
    }

    public boolean isReady() {
        // adapter is null after a close or when every entry failed, so each shown ad needs another
        // load.
        return adapter != null && adapter.isLoaded();
    }

    public void show() {
        // Without a ready ad the call does nothing.
        if (isReady()) {
            adapter.startShowAd();
        }
    }

    @Override
    protected DAUInterstitialAdapter newAdapter(DAUAdPlatDistribConfig entry) {
        switch (entry.platId) {
            case VivoInterstitialAdapter.ADPLAT_ID:
                return new VivoInterstitialAdapter(act, (DAUInterstitialConfig) adzConfig, entry, this);
            case VivoNativeIntersAdapter.ADPLAT_ID:
                return new VivoNativeIntersAdapter(act, (DAUInterstitialConfig) adzConfig, entry, this);
            default:
                return null;
        }
    }

    @Override
    protected boolean startRequest(DAUInterstitialAdapter adapter) {
        return adapter.startRequestAd();
    }
}
