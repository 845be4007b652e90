/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Collections;
import java.util.Properties;

public class VivoNativeAd {
    private final String posId;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                Properties ad = VivoAdManager.servedAd(posId);
                if (ad == null) {
                    listener.onNoAD(new AdError(1, "no ad for " + posId));
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeResponse(posId, ad)));
                }
            }
        });
    }
}
