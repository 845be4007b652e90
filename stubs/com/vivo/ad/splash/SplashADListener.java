/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onNoAD(AdError error);

    void onADPresent();

    void onADDismissed();

    void onADClicked();
}
