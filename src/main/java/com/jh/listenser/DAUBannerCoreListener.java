/*
 * Listener type for banner adapters; it adds no calls to the core ones.
 */
package com.jh.listenser;

public interface DAUBannerCoreListener extends DAUCoreListener {
}
