/*
 * Loads and shows a Vivo interstitial for the mediation framework, using "appid,pid" from the
 * platform config. startRequestAd starts the SDK and begins a load. The listener sets isloaded,
 * and it forwards ready, fail, show, close and click events to the base class, ignoring load
 * results after a timeout. startShowAd shows only when the activity is alive, an ad object exists
 * and at least one second has passed since the last video close recorded in VivoAdSdkManager.
 * onFinishClearCache drops the ad and the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAdapter extends DAUInterstitialAdapter {
    public static final int ADPLAT_ID = 633;
    private static String TAG = ADPLAT_ID + "------Vivo Inters ";
    private boolean isloaded = false;
    private VivoInterstialAd interstitialAd;

    public VivoInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        super(context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        DAULogger.LogDByDebug(TAG + "广告开始");
        // Reset before any early return, so isLoaded never reports a previous request's ad.
        isloaded = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            String appid = ids[0];
            String pid = ids[1];
            DAULogger.LogDByDebug(TAG + "appid : " + appid);
            DAULogger.LogDByDebug(TAG + " pid : " + pid);

            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                // Starts the SDK on the first call only; it must run before the ad object is
                // created.
                VivoAdSdkManager.getInstance().init(ctx, appid);
                try {
                    interstitialAd = new VivoInterstialAd((Activity) ctx, pid, iInterstitialAdListener);
                    // Returning true means the load was started; whether it succeeded arrives in
                    // iInterstitialAdListener.
                    interstitialAd.load();
                } catch (Exception e) {
                    DAULogger.LogDByDebug(TAG + "Exception e : " + e);
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {

        DAULogger.LogDByDebug(TAG + "startShowAd interstitialAd " + interstitialAd);
        boolean canShowInter = VivoAdSdkManager.getInstance().canShowInter();
        // If any check fails, the call does nothing and reports nothing. For example, within 1000
        // ms of setVideoCloseTime the ad is not shown, and this call does not retry it.
        if (ctx != null && !((Activity) ctx).isFinishing() && interstitialAd != null && canShowInter) {
            interstitialAd.showAd();
        }
    }

    @Override
    public boolean isLoaded() {
        DAULogger.LogDByDebug(TAG + "isLoaded " + isloaded);
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        interstitialAd = null;
        iInterstitialAdListener = null;
    }

    IAdListener iInterstitialAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            // Ready callbacks after a timeout leave isloaded false and notify nothing.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {//activity已销毁
                    return;
                }
                isloaded = true;
                DAULogger.LogDByDebug(TAG + "请求成功");
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdShow() {
            DAULogger.LogDByDebug(TAG + "display");
            notifyShowAd();
        }

        @Override
        public void onAdFailed(VivoAdError paramAdError) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {//activity已销毁
                    return;
                }
                isloaded = false;
                // TAG is part of the format string. The message reads like "633------Vivo Inters
                // fail code:<code>, msg:<msg>".
                String error = String.format(TAG + "fail code:%s, msg:%s", paramAdError.getErrorCode(), paramAdError.getErrorMsg());
                DAULogger.LogDByDebug(error);
                notifyRequestAdFail(error);
            }
        }

        @Override
        public void onAdClosed() {
            notifyCloseAd();
        }

        @Override
        public void onAdClick() {
            notifyClickAd();
        }
    };

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + "requestTimeOut");
        finish();
    }
}
