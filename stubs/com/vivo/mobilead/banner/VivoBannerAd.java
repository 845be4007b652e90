/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

import java.util.Properties;

/**
 * Loads on creation and again every refresh interval; the ad view shows the served ad.
 */
public class VivoBannerAd {
    private final Activity activity;
    private final String posId;
    private final IAdListener listener;
    private final FrameLayout adView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showClose = true;
    private int refreshSeconds;
    private boolean destroyed;

    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            Properties ad = VivoAdManager.servedAd(posId);
            if (ad == null) {
                listener.onAdFailed(new VivoAdError(1, "no ad for " + posId));
                return;
            }
            adView.removeAllViews();
            LinearLayout view = VivoAdManager.adView(activity, ad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            }, "X", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adView.setVisibility(View.GONE);
                    listener.onAdClosed();
                }
            });
            adView.addView(view);
            view.getChildAt(2).setVisibility(showClose ? View.VISIBLE : View.GONE);
            listener.onAdReady();
            listener.onAdShow();
            if (refreshSeconds > 0) {
                handler.postDelayed(this, refreshSeconds * 1000L);
            }
        }
    };

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        adView = new FrameLayout(activity);
        handler.post(load);
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(load);
    }
}
