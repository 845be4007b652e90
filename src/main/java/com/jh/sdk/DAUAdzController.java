package com.jh.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jh.adapters.DAUAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.listenser.DAUCoreListener;
import com.jh.utils.DAULogger;

import java.util.List;
import java.util.Map;

/**
 * Runs one ad zone for an activity. It takes the zone's platform entries in order and starts the
 * adapter of each; an entry whose adapter refuses, fails, or gives no answer within the zone's
 * skipOutTime hands on to the next. The current adapter hears its activity's resume and pause.
 */
public abstract class DAUAdzController<A extends DAUAdapter> implements DAUCoreListener {
    private static String TAG = "DAUAdzController ";

    protected final Activity act;
    protected final DAUAdzBaseConfig adzConfig;
    protected A adapter;
    private int nextEntry;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug(TAG + "time-out platId : " + adapter.adPlatConfig.platId);
            adapter.isTimeOut = true;
            adapter.requestTimeOut();
            requestNext("time-out");
        }
    };

    protected DAUAdzController(Activity act, String zone) {
        this.act = act;
        Map<String, DAUAdzBaseConfig> configs = DAUAdzManager.getInstance().adzConfigs;
        adzConfig = configs == null ? null : configs.get(zone);
        act.getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    /**
     * The adapter whose ADPLAT_ID is the entry's platId, or null when the zone has none.
     */
    protected abstract A newAdapter(DAUAdPlatDistribConfig entry);

    protected abstract boolean startRequest(A adapter);

    /**
     * No entry is left: each one refused, failed or timed out.
     */
    protected void onNoAd(String error) {
    }

    protected void onClosed() {
    }

    /**
     * Starts the zone over from its first entry.
     */
    protected void request() {
        if (adapter != null) {
            adapter.finish();
        }
        nextEntry = 0;
        requestNext("no platform");
    }

    private void requestNext(String error) {
        handler.removeCallbacks(timeOut);
        List<DAUAdPlatDistribConfig> entries = adzConfig == null ? null : adzConfig.adPlatDistribConfigs;
        while (entries != null && nextEntry < entries.size()) {
            adapter = newAdapter(entries.get(nextEntry++));
            if (adapter != null) {
                // Posted first, so that an answer given inside startRequest finds it.
                handler.postDelayed(timeOut, (long) (adzConfig.skipOutTime * 1000));
                if (startRequest(adapter)) {
                    return;
                }
                handler.removeCallbacks(timeOut);
            }
        }
        adapter = null;
        DAULogger.LogDByDebug(TAG + "no ad : " + error);
        onNoAd(error);
    }

    @Override
    public void onRequestSuccess(DAUAdapter a) {
        if (a == adapter) {
            handler.removeCallbacks(timeOut);
        }
    }

    @Override
    public void onRequestFail(DAUAdapter a, String error) {
        if (a == adapter) {
            a.finish();
            requestNext(error);
        }
    }

    @Override
    public void onShowAd(DAUAdapter a) {
        DAULogger.LogDByDebug(TAG + "show platId : " + a.adPlatConfig.platId);
    }

    @Override
    public void onClickAd(DAUAdapter a) {
        DAULogger.LogDByDebug(TAG + "click platId : " + a.adPlatConfig.platId);
    }

    @Override
    public void onCloseAd(final DAUAdapter a) {
        if (a != adapter) {
            return;
        }
        adapter = null;
        // Finished after the adapter's own close handling has run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                a.finish();
            }
        });
        onClosed();
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == act && adapter != null) {
                adapter.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == act && adapter != null) {
                adapter.onPause();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == act) {
                handler.removeCallbacks(timeOut);
                act.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}
