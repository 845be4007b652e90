/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

import java.util.Properties;

/**
 * Shows the loaded ad in a dialog; closing the dialog closes the ad.
 */
public class VivoInterstialAd {
    private final Activity activity;
    private final String posId;
    private final IAdListener listener;
    private Properties ad;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                ad = VivoAdManager.servedAd(posId);
                if (ad == null) {
                    listener.onAdFailed(new VivoAdError(1, "no ad for " + posId));
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        if (ad == null) {
            return;
        }
        VivoAdManager.showDialog(activity, ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        listener.onAdShow();
    }
}
