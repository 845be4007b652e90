/*
 * Requests a Vivo native ad and turns the first returned response into one DAUNativeAdsInfo
 * carrying a content map keyed the way the framework expects. startRequestAd only starts the load;
 * the result arrives in mNativeAdListener. That listener ignores callbacks after a timeout or once
 * the activity is finishing. It reports failure for an empty list, a null first entry or a missing
 * image, and otherwise hands a one-element list to notifyRequestAdSuccess. Show and click events
 * on that info object are forwarded both to the framework and to the Vivo response, so the SDK
 * records the exposure and the click.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VivoNativeAdapter extends DAUNativeAdapter {
    public static final int ADPLAT_ID = 633;
    private static String TAG = ADPLAT_ID + "------Vivo Native ";

    public VivoNativeAdapter(Context ctx, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd(final int count) {
        DAULogger.LogDByDebug(TAG + "广告开始");
        //获取后台配置的appid 和 pid （后台配置是 appid＋“,” pid）
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            final String appid = ids[0];
            final String pid = ids[1];

            DAULogger.LogDByDebug(TAG + " appid : " + appid);
            DAULogger.LogDByDebug(TAG + " pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {//activity已销毁
                    return false;
                }

                VivoAdSdkManager.getInstance().init(ctx, appid);
                try {
                    VivoNativeAd nativeAd = new VivoNativeAd((Activity) ctx, pid, mNativeAdListener);
                    nativeAd.loadAd();
                }catch (Exception e){
                    DAULogger.LogDByDebug(TAG + "Exception e : " + e);
                    return false ;
                }
                // True only means the load call did not throw; success or failure comes through
                // the listener.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        mNativeAdListener = null;
    }

    private NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onADLoaded(List<NativeResponse> ads) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {//activity已销毁
                    return;
                }

                if (ads == null || ads.size() == 0) {
                    DAULogger.LogDByDebug(TAG + " ad is null request failed");
                    notifyRequestAdFail(" request failed");
                    return;
                }

                // Only the first response is used; any further entries in the list are dropped.
                final NativeResponse ref = ads.get(0);
                if (ref == null){
                    DAULogger.LogDByDebug(TAG + " ref is null");
                    notifyRequestAdFail(" request failed");
                    return;
                }

                List<DAUNativeAdsInfo> nativeDatas = new ArrayList<>();
                String imgUrl = ref.getImgUrl();
                String iconUrl = ref.getIconUrl();

                DAULogger.LogDByDebug(TAG + " 请求成功  imgUrl : " + imgUrl);
                DAULogger.LogDByDebug(TAG + " 请求成功  iconUrl : " + iconUrl);

                // If imgUrl is empty, the icon is used as the image. Example: imgUrl "" with
                // iconUrl "x" gives both img_url and icon_url the value "x". If both are empty,
                // the request fails below.
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = iconUrl;
                }

                if (TextUtils.isEmpty(imgUrl)) {
                    notifyRequestAdFail(" imgUrl is null");

                    return;
                }

                DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
                    @Override
                    public void onShowNativeAd(View view) {
                        DAULogger.LogDByDebug(TAG + "DAUNativeAdsInfoListener onShowNativeAd : " );
                        // The framework is told about the show first, then the response records
                        // the exposure on the same view.
                        notifyShowAd();
                        ref.onExposured(view);
                    }

                    @Override
                    public void onClickNativeAd(View view) {
                        DAULogger.LogDByDebug(TAG + "DAUNativeAdsInfoListener onClickNativeAd : " );
                        notifyClickAd();
                        ref.onClicked(view);
                    }

                    @Override
                    public void onRemoveNativeAd(View view) {

                    }

                });
                // click_url is left empty. Clicks go through onClickNativeAd, which calls
                // ref.onClicked on the clicked view.
                HashMap<String, Object> content = new HashMap<String, Object>();
                content.put("ration_name", "Vivo");
                content.put("title", ref.getTitle());
                content.put("sub_title", ref.getDesc());
                content.put("click_url", "");
                content.put("click_type", "10");
                content.put("rating", "");
                content.put("img_url", imgUrl);
                content.put("icon_url", iconUrl);
                // model_type carries the response's ad type exactly as the SDK returns it.
                content.put("model_type", ref.getAdType());
                content.put("company", "Vivo");
                dauAdsInfo.setContent(content);
                nativeDatas.add(dauAdsInfo);
                notifyRequestAdSuccess(nativeDatas);
            }
        }

        @Override
        public void onNoAD(AdError paramAdError) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                DAULogger.LogDByDebug(TAG + " onADError paramAdError : " + paramAdError.toString());
                // Only the SDK's error message is passed on as the failure reason; the full error
                // is only logged.
                notifyRequestAdFail(paramAdError.getErrorMsg());
            }
        }

    };

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + "requestTimeOut");
        finish();
    }
}
