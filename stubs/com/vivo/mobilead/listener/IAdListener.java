/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdClosed();

    void onAdClick();
}
