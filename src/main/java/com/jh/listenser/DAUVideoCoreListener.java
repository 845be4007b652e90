/*
 * Listener for video zones, which also hear when a video starts, when it completes and when it
 * grants its reward.
 */
package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

public interface DAUVideoCoreListener extends DAUCoreListener {
    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String reward);
}
