/*
 * Loads a Vivo banner for the mediation framework and places it in a new RelativeLayout, centred
 * inside rootView. startRequestAd splits "appid,pid" from the platform config, checks the shared
 * two-minute close throttle, and builds the banner on the UI thread. The listener reports only the
 * first ready-or-failed result of each request to the base class, and it ignores results once the
 * request has timed out. A user close records the time in VivoAdSdkManager unless the banner was
 * already torn down by a failure or by onFinishClearCache, which removes the view and destroys the
 * SDK banner.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 633;
    private static String TAG = ADPLAT_ID + "------Vivo Banner ";
    private RelativeLayout container = null;
    /**
     * Set by the first onAdReady or onAdFailed of a request, so any later callback for that
     * request is not reported again; startRequestAd resets it.
     */
    private boolean mAdReady = false;
    private VivoBannerAd mVivoBanner;
    /**
     * True once the banner view has been removed after a failure or a cache clear. onAdClosed
     * reads it to skip updating the close time.
     */
    private boolean mBannerFinish = false;

    public VivoBannerAdapter(ViewGroup rootView, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        super(rootView, context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        DAULogger.LogDByDebug(TAG + "广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        mAdReady = false;
        mBannerFinish = false;
        // With fewer than two comma-separated values, the method returns false without touching
        // the SDK.
        if (ids.length >= 2) {
            String appid = ids[0];
            String pid = ids[1];

            DAULogger.LogDByDebug(TAG + "appid : " + appid);
            DAULogger.LogDByDebug(TAG + " pid : " + pid);

            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                // ctx is cast to Activity here and in every callback below.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // Returns false without loading anything while less than 120000 ms have passed
                    // since the last recorded banner close.
                    boolean canshow = VivoAdSdkManager.getInstance().canShowBanner(System.currentTimeMillis());
                    if (!canshow) {
                        return false;
                    }
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts the SDK on the first call; once it has started, this does
                            // nothing.
                            VivoAdSdkManager.getInstance().init(ctx, appid);
                            try {
                                mVivoBanner = new VivoBannerAd((Activity) ctx, pid, mIAdListener);
                                mVivoBanner.setShowClose(false);
                                mVivoBanner.setRefresh(30);
                            }catch (Exception e){
                                DAULogger.LogDByDebug(TAG + "Exception e : " + e);
                                // If construction throws, no container is added and nothing is
                                // reported to the base class from here.
                                return;
                            }

                            View bannerView = mVivoBanner.getAdView();
                            container = new RelativeLayout(ctx);
                            container.addView(bannerView);
                            RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rs.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            DAULogger.LogDByDebug(TAG + "rootView : " + rootView);
                            // When rootView is null, the container is still built and filled but
                            // never attached.
                            if (rootView != null) {
                                rootView.addView(container, rs);
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {


    }

    IAdListener mIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {

            DAULogger.LogDByDebug(TAG + "展示广告");
        }

        @Override
        public void onAdReady() {
            // isTimeOut comes from the base class. A result that arrives after the timeout is
            // dropped without notifying anything.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {//activity已销毁
                    return;
                }
                //是否已经重复加载过
                if (mAdReady) {
                    return;
                }
                mAdReady = true;
                DAULogger.LogDByDebug(TAG + "请求成功  ");
                notifyRequestAdSuccess();
                hideCloseBtn();
                notifyShowAd();
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {//activity已销毁
                    return;
                }
                //是否已经重复加载过
                if (mAdReady) {
                    return;
                }
                // A failure also sets the guard, so a ready callback arriving later for the same
                // request is ignored.
                mAdReady = true;
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DAULogger.LogDByDebug(TAG + "onAdFailed container : " + container);
                        mBannerFinish = true;
                        if (container != null) {
                            container.setVisibility(View.GONE);
                        }
                        if (rootView != null) {
                            rootView.removeView(container);
                        }
                    }
                });
                String err = "error code" + error.getErrorCode();
                DAULogger.LogDByDebug(TAG + "请求失败  " + "error " + err);
                notifyRequestAdFail(err);
            }
        }

        @Override
        public void onAdClosed() {
            DAULogger.LogDByDebug(TAG + "关闭广告");
            notifyCloseAd();
            // Example: if the user closes a live banner at T, startRequestAd returns false until
            // T+120000. A banner already removed by a failure or a clear does not restart the
            // wait.
            if (!mBannerFinish) {
                VivoAdSdkManager.getInstance().setBannerCloseTime(System.currentTimeMillis());

            }
        }

        @Override
        public void onAdClick() {
            DAULogger.LogDByDebug(TAG + "点击广告");
            notifyClickAd();
        }
    };


    @Override
    public void onFinishClearCache() {

        // When the activity is gone, nothing is removed or destroyed.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug(TAG + "onFinishClearCache container : " + container);
                mBannerFinish = true;
                if (container != null) {
                    container.setVisibility(View.GONE);
                    if (rootView != null) {
                        rootView.removeView(container);
                    }
                }
                // Drops this adapter's listener field, then releases the SDK banner. Setting
                // mVivoBanner to null makes a repeated clear skip destroy.
                mIAdListener = null;
                if (mVivoBanner != null) {
                    mVivoBanner.destroy();
                    mVivoBanner = null;
                }
            }
        });

    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + "requestTimeOut");
        finish();
    }
}
