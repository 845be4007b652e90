/*
 * Listener type for interstitial adapters; it adds no calls to the core ones.
 */
package com.jh.listenser;

public interface DAUInterstitialCoreListener extends DAUCoreListener {
}
