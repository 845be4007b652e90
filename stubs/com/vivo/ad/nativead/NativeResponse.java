/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.util.VADLog;

import java.util.Properties;

/**
 * One served native ad; the app draws it and reports its exposure and clicks.
 */
public class NativeResponse {
    private final String posId;
    private final Properties ad;

    public NativeResponse(String posId, Properties ad) {
        this.posId = posId;
        this.ad = ad;
    }

    public String getTitle() {
        return ad.getProperty("title");
    }

    public String getDesc() {
        return ad.getProperty("desc");
    }

    public String getImgUrl() {
        return ad.getProperty("imgUrl");
    }

    public String getIconUrl() {
        return ad.getProperty("iconUrl");
    }

    public int getAdType() {
        return Integer.parseInt(ad.getProperty("adType"));
    }

    public void onExposured(View view) {
        VADLog.d("exposured " + posId);
    }

    public void onClicked(View view) {
        VADLog.d("clicked " + posId);
    }
}
