/*
 * Listener type for splash adapters; it adds no calls to the core ones.
 */
package com.jh.listenser;

public interface DAUSplashCoreListener extends DAUCoreListener {
}
