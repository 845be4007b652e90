/*
 * Loads and plays a Vivo rewarded video for an "appid,pid" configuration, turning SDK callbacks
 * into the inherited notify calls. On the UI thread, startRequestAd initializes VivoAdSdkManager,
 * then creates and loads a VideoAD. onAdLoad stores the VideoADResponse and sets loaded, and
 * startShowAd later plays that response. The loaded flag is shared between the callbacks and the
 * delayed failure check, which reports a failure only if loaded is still false 60 seconds later.
 * Completion sets mVideoComplete, and the reward is granted once, by whichever of
 * onVideoCloseAfterComplete or onResume sees the flag first.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;

/**
 * Vivo激励视频广告
 */
public class VivoVideoAdapter extends DAUVideoAdapter {
    // 日志TAG
    private static String TAG = "633------Vivo Video";
    // 渠道ID
    public static final int ADPLAT_ID = 633;
    // 请求失败后延迟通知的时间
    private static final long REFRESH_TIME = 60000;

    // vivo SDK：视频接入对象
    private VideoAD mVideoAD;
    /**
     * Set to the VideoAD in startShowAd; receives the host's onResume and onPause until
     * onFinishClearCache clears it.
     */
    private ActivityBridge mActivityBridge;
    /**
     * Holds the response from the last successful onAdLoad; startShowAd plays it and does nothing
     * while it is null.
     */
    private VideoADResponse mVideoADResponse;

    /**
     * True between a successful onAdLoad and the next playback event or onAdFailed; isLoaded
     * returns it and the delayed failure check reads it.
     */
    private boolean loaded = false;
    /**
     * Set on completion and cleared by whichever of onVideoCloseAfterComplete or onResume grants
     * the reward, so one completion never rewards twice.
     */
    private boolean mVideoComplete;

    // vivo SDK：激励广告回调
    private VideoAdListener adListener = new VideoAdListener() {
        @Override
        public void onAdLoad(VideoADResponse videoADResponse) {
            log("onAdLoad videoADResponse ： " + videoADResponse);
            if (videoADResponse != null) {
                mVideoADResponse = videoADResponse;
                loaded = true;
                notifyRequestAdSuccess();
            } else {
                // A null response counts as a failure and is reported through the same delayed
                // check.
                notifyRequestAdFailLater("没有广告");
            }
        }

        @Override
        public void onAdFailed(String s) {
            loaded = false;
            log("onAdFailed error:" + s);
            notifyRequestAdFailLater(s);
        }

        @Override
        public void onVideoStart() {
            // Playback uses up the cached ad, so isLoaded turns false as soon as the video starts.
            loaded = false;
            log("onVideoStart");
            notifyVideoStarted();
        }

        @Override
        public void onVideoCompletion() {
            loaded = false;
            mVideoComplete = true;
            log("onVideoCompletion");
            notifyVideoCompleted();
        }

        @Override
        public void onVideoClose(int i) {
            loaded = false;
            log("onVideoClose " + i);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoError(String s) {
            loaded = false;
            log("onVideoError error:" + s);
            notifyCloseVideoAd();
        }

        // onFrequency and onNetError leave loaded unchanged, so an earlier or later successful
        // load still suppresses their delayed failure.
        @Override
        public void onFrequency() {
            log("广告请求过于频繁");
            notifyRequestAdFailLater("onFrequency:");
        }

        @Override
        public void onNetError(String s) {
            log("onNetError error:" + s);
            notifyRequestAdFailLater("网络错误:"+s);
        }

        @Override
        public void onVideoCloseAfterComplete() {
            log("onVideoCloseAfterComplete");
            // The reward is granted only after a completion; a video closed early ends with just
            // the close reported by onVideoClose.
            if (mVideoComplete) {
                mVideoComplete = false;
                notifyVideoRewarded("");
                notifyCloseVideoAd();
            }
        }

    };

    public VivoVideoAdapter(Context context, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatCfg, DAUVideoCoreListener listener) {
        super(context, adzConfig, adPlatCfg, listener);
    }

    // 请求广告
    @Override
    public boolean startRequestAd() {
        // 初始化------------
        loaded = false;
        DAULogger.LogDByDebug(TAG + "广告开始");

        // For adIdVals "A,B", appid is A and pid is B; fewer than two entries, or an empty id,
        // returns false without loading.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) return false;

        String appid = adIds[0];
        String pid = adIds[1];

        DAULogger.LogDByDebug(TAG + " appid : " + appid);
        DAULogger.LogDByDebug(TAG + " pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx must be an Activity; a finishing Activity refuses the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化广告
                VivoAdSdkManager.getInstance().init(ctx, appid);

                try {
                    // Each request replaces any earlier VideoAD; exceptions from creating or
                    // loading it go through the delayed failure path.
                    mVideoAD = new VideoAD(ctx, pid, adListener);
                    mVideoAD.loadAd();
                } catch (Exception ex) {
                    DAULogger.LogDByDebug(TAG + "视频初始化失败:" + ex.toString());
                    notifyRequestAdFailLater(ex.toString());
                }
            }
        });
        // Returns before loading starts. A load failure is reported through the delayed
        // notifyRequestAdFailLater check.
        return true;
    }

    //延迟后若仍未加载成功则通知请求失败
    private void notifyRequestAdFailLater(final String msg){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The Runnable fires there after REFRESH_TIME (60000 ms). For example, if
        // onAdLoad succeeds 5 s after an onNetError, loaded is true at the 60 s mark and no
        // failure is reported.
        if(ctx == null ||((Activity) ctx).isFinishing()) return;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("notifyRequestAdFailLater loaded : " +loaded);
                if(!loaded){
                    notifyRequestAdFail(msg);
                }
            }
        },REFRESH_TIME);

    }

    /**
     * Registers the VideoAD as the activity bridge before playing, so lifecycle calls reach it
     * during playback; playback itself runs on the UI thread.
     */
    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        log("startShowAd");
        if (mVideoADResponse != null) {
            setActivityBridge(mVideoAD);
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoADResponse.playVideoAD((Activity) ctx);
                }
            });

        }

    }

    // 判断广告是否缓存好,可以展示
    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Grants the reward when the user returns after a completed video that
     * onVideoCloseAfterComplete has not already rewarded, then records the close time in
     * VivoAdSdkManager. The bridge is resumed after this check.
     */
    @Override
    public void onResume() {
        log("onResume mVideoComplete : "+mVideoComplete);
        if (mVideoComplete) {
            notifyVideoRewarded("");
            notifyCloseVideoAd();
            mVideoComplete = false;
            VivoAdSdkManager.getInstance().setVideoCloseTime();
        }
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        }

    }

    @Override
    public void onPause() {
        log("onPause ");
        if (mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }


    /**
     * Drops the SDK objects and the bridge; loaded keeps its current value.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        mVideoADResponse = null;
        mVideoAD = null;
        mActivityBridge = null;

    }

    /**
     * Ends the request through the inherited finish().
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void setActivityBridge(ActivityBridge bridge) {
        this.mActivityBridge = bridge;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + " " + msg);
    }

}
