/*
 * Base for rewarded-video adapters: load through startRequestAd, check isLoaded, and play with
 * startShowAd. Video start, completion and reward go to the video listener.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;

public abstract class DAUVideoAdapter extends DAUAdapter {

    public DAUVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
    }

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    /**
     * Each video notify casts coreListener, so it must be a DAUVideoCoreListener.
     */
    protected void notifyVideoStarted() {
        ((DAUVideoCoreListener) coreListener).onVideoStarted(this);
    }

    protected void notifyVideoCompleted() {
        ((DAUVideoCoreListener) coreListener).onVideoCompleted(this);
    }

    protected void notifyVideoRewarded(String reward) {
        ((DAUVideoCoreListener) coreListener).onVideoRewarded(this, reward);
    }

    /**
     * A video close goes through the common close report, which lets the controller drop and
     * finish this adapter.
     */
    protected void notifyCloseVideoAd() {
        notifyCloseAd();
    }
}
