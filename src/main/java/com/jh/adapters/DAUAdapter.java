package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.listenser.DAUCoreListener;

/**
 * What every ad adapter has: the zone and platform entry it serves, the time-out flag the
 * framework sets, and the notify calls that reach the framework's core listener.
 */
public abstract class DAUAdapter {
    public Context ctx;
    public DAUAdzBaseConfig adzConfig;
    public DAUAdPlatDistribConfig adPlatConfig;
    /**
     * Set by the framework when the zone's skipOutTime passed before the adapter answered.
     */
    public boolean isTimeOut = false;
    protected DAUCoreListener coreListener;

    protected DAUAdapter(Context ctx, DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUCoreListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    /**
     * Called by the framework after it set isTimeOut.
     */
    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Ends the request and clears the adapter's cache.
     */
    public void finish() {
        onFinishClearCache();
    }

    protected void notifyRequestAdSuccess() {
        coreListener.onRequestSuccess(this);
    }

    protected void notifyRequestAdFail(String error) {
        coreListener.onRequestFail(this, error);
    }

    protected void notifyShowAd() {
        coreListener.onShowAd(this);
    }

    protected void notifyClickAd() {
        coreListener.onClickAd(this);
    }

    protected void notifyCloseAd() {
        coreListener.onCloseAd(this);
    }
}
