/*
 * Listener for native zones, which also receive the loaded ads list after the plain success.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeCoreListener extends DAUCoreListener {
    void onRequestNativeAdsSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> ads);
}
