/*
 * A lazily created process-wide singleton. It starts the Vivo ad SDK at most once and keeps two
 * timestamps that the adapters read to pace ads. Banner requests are refused until 120 seconds
 * after the last recorded banner close. Interstitial shows are refused within one second of the
 * last recorded video close.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.DAULogger;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

public class VivoAdSdkManager {
    private static String TAG = VivoAdSdkManager.class.getSimpleName();

    static VivoAdSdkManager instance;
    boolean isInit = false;
    /**
     * 30 * 4 * 1000 = 120000 ms, which is two minutes.
     */
    private static long BANNER_UPDATE_TIME = 30 * 4 * 1000;
    private long mBannerCloseTime = 0;
    private long mVideoCloseTime = 0;

    public static VivoAdSdkManager getInstance() {
        if (instance == null) {
            synchronized (VivoAdSdkManager.class) {
                if (instance == null) {
                    instance = new VivoAdSdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        DAULogger.LogDByDebug(TAG + " init isInit : " + isInit);
        // A call with a null context or an empty appId leaves isInit false, so a later call can
        // still start the SDK.
        if (null != context && !TextUtils.isEmpty(appId) && !isInit) {
            VADLog.fullLog(true);
            VivoAdManager.getInstance().init(context, appId);
            isInit = true;
        }
    }

    public boolean canShowBanner(long nowTime) {
        DAULogger.LogDByDebug("canShowBanner time : " + nowTime);
        DAULogger.LogDByDebug("canShowBanner mBannerCloseTime : " + mBannerCloseTime);
        // Example: with no close recorded, mBannerCloseTime is 0, so any real clock value passes.
        // After a close at T, T+119000 gives false and T+120001 gives true; exactly T+120000 also
        // gives false, because the test is strict.
        long time = nowTime - mBannerCloseTime;
        return time > BANNER_UPDATE_TIME;
    }

    public void setBannerCloseTime(long time) {
        mBannerCloseTime = time;
    }

    public void setVideoCloseTime() {
        mVideoCloseTime = System.currentTimeMillis();

    }

    public boolean canShowInter() {
        DAULogger.LogDByDebug("canShowInter time : " + System.currentTimeMillis());
        DAULogger.LogDByDebug("canShowInter mVideoCloseTime : " + mVideoCloseTime);
        // While setVideoCloseTime has never been called, mVideoCloseTime is 0 and this passes.
        // After a call, it stays false for 1000 ms, with a strict comparison.
        return System.currentTimeMillis() - mVideoCloseTime > 1000;
    }

}
