/*
 * Runs the BANNER zone into the given rootView. show starts the zone from its first entry,
 * newAdapter maps each entry's platId to one of two banner adapters, and startRequest begins that
 * adapter's request.
 */
package com.jh.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.jh.adapters.DAUBannerAdapter;
import com.jh.adapters.VivoBannerAdapter;
import com.jh.adapters.VivoNativeBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;

/**
 * The BANNER zone, shown in rootView.
 */
public class DAUBannerController extends DAUAdzController<DAUBannerAdapter> implements DAUBannerCoreListener {
    private final ViewGroup rootView;

    public DAUBannerController(Activity act, ViewGroup rootView) {
        super(act, "BANNER");
        this.rootView = rootView;
    }

    public void show() {
        request();
    }

    @Override
    protected DAUBannerAdapter newAdapter(DAUAdPlatDistribConfig entry) {
        // An unknown platId gives null, which the base controller skips at once without waiting
        // for a time-out.
        switch (entry.platId) {
            case VivoBannerAdapter.ADPLAT_ID:
                // The cast holds because the BANNER key is always read as a DAUBannerConfig.
                return new VivoBannerAdapter(rootView, act, (DAUBannerConfig) adzConfig, entry, this);
            case VivoNativeBannerAdapter.ADPLAT_ID:
                return new VivoNativeBannerAdapter(rootView, act, (DAUBannerConfig) adzConfig, entry, this);
            default:
                return null;
        }
    }

    @Override
    protected boolean startRequest(DAUBannerAdapter adapter) {
        return adapter.startRequestAd();
    }
}
