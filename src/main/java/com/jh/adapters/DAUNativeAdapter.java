/*
 * Base for native adapters, which the zone controller asks for count ads and which hand them back
 * as DAUNativeAdsInfo items.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;

import java.util.List;

public abstract class DAUNativeAdapter extends DAUAdapter {

    public DAUNativeAdapter(Context ctx, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
    }

    public abstract boolean startRequestAd(int count);

    /**
     * Reports the plain success first, which stops the controller's time-out, then passes the list
     * on; coreListener must be a DAUNativeCoreListener or the cast throws.
     */
    protected void notifyRequestAdSuccess(List<DAUNativeAdsInfo> ads) {
        notifyRequestAdSuccess();
        ((DAUNativeCoreListener) coreListener).onRequestNativeAdsSuccess(this, ads);
    }
}
