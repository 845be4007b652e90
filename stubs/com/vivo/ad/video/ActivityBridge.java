/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.ad.video;

/**
 * The host activity's resume and pause, handed on to a playing video.
 */
public interface ActivityBridge {
    void onResume();

    void onPause();
}
