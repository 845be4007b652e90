/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> ads);

    void onNoAD(AdError error);
}
