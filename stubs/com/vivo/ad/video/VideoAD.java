/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.ad.video;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Properties;

public class VideoAD implements ActivityBridge {
    private final String posId;
    private final VideoAdListener listener;
    private VideoADResponse response;

    public VideoAD(Context context, String posId, VideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                Properties ad = VivoAdManager.servedAd(posId);
                if (ad == null) {
                    listener.onAdFailed("no ad for " + posId);
                } else {
                    response = new VideoADResponse(ad, listener);
                    listener.onAdLoad(response);
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (response != null) {
            response.play();
        }
    }

    @Override
    public void onPause() {
        if (response != null) {
            response.pause();
        }
    }
}
