/*
 * Config of the INTERSTITIAL zone; it adds nothing to the base fields.
 */
package com.jh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
}
