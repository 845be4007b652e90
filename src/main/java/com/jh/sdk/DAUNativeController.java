/*
 * Runs the NATIVE zone. request stores the count and the listener, then starts the zone. The
 * answer is the ads of the first entry whose adapter succeeds, or an empty list once every entry
 * has refused, failed or timed out.
 */
package com.jh.sdk;

import android.app.Activity;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.adapters.VivoNativeAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The NATIVE zone, as the game asks for it: request answers with the ads, or with an empty list
 * when no platform had one.
 */
public class DAUNativeController extends DAUAdzController<DAUNativeAdapter> implements DAUNativeCoreListener {

    public interface NativeAdsListener {
        void onNativeAds(List<DAUNativeAdsInfo> ads);
    }

    private int count;
    private NativeAdsListener listener;

    public DAUNativeController(Activity act) {
        super(act, "NATIVE");
    }

    public void request(int count, NativeAdsListener listener) {
        // Kept in fields because startRequest reads count again for each entry the zone tries.
        this.count = count;
        this.listener = listener;
        request();
    }

    @Override
    protected DAUNativeAdapter newAdapter(DAUAdPlatDistribConfig entry) {
        if (entry.platId == VivoNativeAdapter.ADPLAT_ID) {
            return new VivoNativeAdapter(act, (DAUNativeConfig) adzConfig, entry, this);
        }
        return null;
    }

    @Override
    protected boolean startRequest(DAUNativeAdapter adapter) {
        return adapter.startRequestAd(count);
    }

    @Override
    public void onRequestNativeAdsSuccess(DAUNativeAdapter a, List<DAUNativeAdsInfo> ads) {
        // Ads from an adapter that was already replaced, for example one that timed out, are
        // dropped.
        if (a == adapter) {
            listener.onNativeAds(ads);
        }
    }

    @Override
    protected void onNoAd(String error) {
        // A new empty list rather than null, so the game always gets a list to read.
        listener.onNativeAds(new ArrayList<DAUNativeAdsInfo>());
    }
}
