/*
 * Runs the VIDEO zone. load starts the zone unless an ad is ready, isReady asks the current
 * adapter, and play shows the ad with a listener for the reward. Start and completion are only
 * logged, and the reward reaches the game only from the adapter that is current.
 */
package com.jh.sdk;

import android.app.Activity;

import com.jh.adapters.DAUVideoAdapter;
import com.jh.adapters.VivoVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

/**
 * The VIDEO zone, as the game asks for it: load, isReady, play; the reward goes to the listener
 * handed to play.
 */
public class DAUVideoController extends DAUAdzController<DAUVideoAdapter> implements DAUVideoCoreListener {
    private static String TAG = "DAUVideoController ";

    public interface RewardListener {
        void onVideoRewarded(String reward);
    }

    /**
     * Set by each play and kept afterwards, so a later reward goes to the last listener given.
     */
    private RewardListener rewardListener;

    public DAUVideoController(Activity act) {
        super(act, "VIDEO");
    }

    public void load() {
        if (!isReady()) {
            request();
        }
    }

    public boolean isReady() {
        return adapter != null && adapter.isLoaded();
    }

    public void play(RewardListener listener) {
        if (isReady()) {
            // Stored before startShowAd, so a reward reported during the show call finds it.
            rewardListener = listener;
            adapter.startShowAd();
        }
    }

    @Override
    protected DAUVideoAdapter newAdapter(DAUAdPlatDistribConfig entry) {
        if (entry.platId == VivoVideoAdapter.ADPLAT_ID) {
            return new VivoVideoAdapter(act, (DAUVideoConfig) adzConfig, entry, this);
        }
        return null;
    }

    @Override
    protected boolean startRequest(DAUVideoAdapter adapter) {
        return adapter.startRequestAd();
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter a) {
        DAULogger.LogDByDebug(TAG + "started");
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter a) {
        DAULogger.LogDByDebug(TAG + "completed");
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter a, String reward) {
        // A reward is dropped when no play has set a listener, or when it comes from an adapter
        // the zone has already replaced or closed.
        if (a == adapter && rewardListener != null) {
            rewardListener.onVideoRewarded(reward);
        }
    }
}
