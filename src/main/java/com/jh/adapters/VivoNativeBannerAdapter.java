/*
 * Requests one native ad from the vendor SDK, fetches its icon with Volley when one is given, and
 * builds a white banner of icon, title, description and an ad label that is handed to the base
 * adapter. startRequestAd checks the id config, the activity and the SDK manager's banner gate,
 * then records screen density, creates the root layout and starts the load. The listener validates
 * the first response and either renders at once or after the icon download, and initBannerView
 * assembles the views, calls addAdView and reports exposure. The callbacks and the render step
 * return early when isTimeOut is set or the activity is finishing, so results that arrive after
 * requestTimeOut are dropped.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.UserApp;
import com.qq.e.ads.nativ.NativeAD;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

public class VivoNativeBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 634;
      //各个第三方需要设置好
    private static String TAG = ADPLAT_ID+"------Vivo Native Banner";
    private NativeAD nativeAD;
    private RelativeLayout bannerRootView=null;
    /**
     * First ad of the loaded list; initBannerView reads its title and description, and the
     * banner's click handler forwards clicks to it.
     */
    private NativeResponse nativeData;
    private VolleySingleton singleton;
    /**
     * Stays 0 until startRequestAd reads the display metrics; every banner, title and description
     * height is derived from it.
     */
    private float density=0.0f;

    public VivoNativeBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig adzBanner, DAUAdPlatDistribConfig adPlat, DAUBannerCoreListener listener) {
        super(rootView, ctx, adzBanner, adPlat, listener);

    }

    @Override
    public boolean startRequestAd() {
        DAULogger.LogDByDebug(TAG+"广告开始");
        // adIdVals is expected as "appid,pid", e.g. "a1,p2" gives appid a1 and pid p2; entries
        // after the second are ignored, and fewer than two leave both empty so the method returns
        // false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        String appid = "";
        String pid = "";
        if (ids.length >= 2){
            appid = ids[0];
            pid= ids[1];
            DAULogger.LogDByDebug(TAG + " appid : " + appid);
            DAULogger.LogDByDebug(TAG + " pid : " + pid);
        }

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Returning false here and below means no request was started and no listener callback
        // will follow.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Skips the request when the SDK manager's canShowBanner check fails for the current time.
        if(!VivoAdSdkManager.getInstance().canShowBanner(System.currentTimeMillis()))
            return false;
        VivoAdSdkManager.getInstance().init(ctx,appid);
        // Kept in a field because the icon request is queued later, inside the load callback.
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Example: density 3 makes the banner (int)(100 * 3 / 2 + 0.5f) = 150 px tall, i.e. 50 dp,
        // and each text row 75 px.
        density = dm.density;
        // Created before loading so the render step has a container to attach the banner to.
        bannerRootView = new RelativeLayout(ctx);
        // Any exception while creating or loading the ad is logged and reported as a failed start.
        try{
            VivoNativeAd nativeAd = new VivoNativeAd((Activity)ctx, pid,mNativeAdListener);
            nativeAd.loadAd();
        }catch (Exception e){
            DAULogger.LogDByDebug(TAG+"Exception e : "+e);
            return false;
        }
        return true;
    }

    private NativeAdListener mNativeAdListener = new NativeAdListener(){
        @Override
        public void onADLoaded(List<NativeResponse> list) {
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug(TAG + " 请求成功  " );
            if(list == null ){
                DAULogger.LogDByDebug(TAG + " request failed");
                notifyRequestAdFail(TAG + " request failed");
                return;
            }
            if (list.size() == 0){
                DAULogger.LogDByDebug(TAG + " request failed");
                notifyRequestAdFail(TAG + " request failed");
                return;
            }
            DAULogger.LogDByDebug(TAG + " request success");
            // Only the first response is used; any further ads in the list are ignored.
            nativeData = list.get(0);
            String title = nativeData.getTitle();
            String desc = nativeData.getDesc();
            String url = nativeData.getIconUrl();
            // At least one of title or description must be non-empty, since the banner has no
            // other content to show.
            if ((title == null || title.isEmpty()) && (desc == null || desc.isEmpty())) {
                DAULogger.LogDByDebug(TAG + " 文本为空，没法渲染");
                notifyRequestAdFail(TAG + " 文本为空，没法渲染");
                return;
            }
            // Without an icon URL success is reported at once and the banner is built with an
            // empty image slot.
            if (url == null || url.isEmpty() ){
                notifyRequestAdSuccess();
                initBannerView(null);
            }else{
                DAULogger.LogDByDebug(TAG+" 开始请求网络图片");
                // Max width and height of 0 let Volley decode the icon at full size, and RGB_565
                // decoding drops alpha; success is reported only once a bitmap arrives.
                ImageRequest request = new ImageRequest(url,  new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (isTimeOut) {
                            return;
                        }
                        if (null == ctx || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        if(bitmap != null){
                            DAULogger.LogDByDebug(TAG+" 网络图片请求成功");
                            notifyRequestAdSuccess();
                            initBannerView(bitmap);
                        }else{
                            DAULogger.LogDByDebug(TAG+" Icon请求失败");
                            notifyRequestAdFail(TAG + " request failed" );
                        }
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (isTimeOut) {
                            return;
                        }
                        if (null == ctx || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        DAULogger.LogDByDebug(TAG+" 网络图片请求失败");
                        notifyRequestAdFail(TAG+" 网络图片请求失败");
                    }
                });
                singleton.addToRequestQueue(request);
            }

        }

        @Override
        public void onNoAD(AdError paramAdError) {
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug(TAG+" onADError paramAdError : " + paramAdError.toString());
            // The SDK's error message becomes the failure reason passed to the base adapter.
            notifyRequestAdFail(paramAdError.getErrorMsg());
        }
    };

    private void initBannerView(Bitmap bitmap) {
        if (isTimeOut) {
            return;
        }
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        //banner根据按比例拉伸到图片拉伸到手机宽
        RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(100 * density / 2 + 0.5f));
        // The same params object, MATCH_PARENT wide and 50 dp high, sizes both the root and the
        // white banner body.
        bannerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if(bannerRootView != null){
            bannerRootView.setLayoutParams(bannerViewParams);
        }
//广告主体
        RelativeLayout bannerView = new RelativeLayout(ctx);
        bannerView.setBackgroundColor(Color.WHITE);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nativeData != null){
                    nativeData.onClicked(view);
                    notifyClickAd();
                }
            }
        });
        if(bannerRootView != null){
            // Added with the root's own params, so the body fills the root.
            bannerRootView.addView(bannerView,bannerViewParams);
        }
//icon图片
        ImageView imageView = new ImageView(ctx);
        // The fixed id lets the title and description rules place them RIGHT_OF this view; without
        // a bitmap it keeps wrap-content size and no image, so the text starts near the left edge.
        imageView.setId(1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerView.addView(imageView);
        if(bitmap != null){
            RelativeLayout.LayoutParams imageViewParams = getPictureParams(ctx, bitmap, false);
            // Margins here and on the text views are raw pixels, not scaled by density.
            imageViewParams.setMargins(12, 0, 0, 0);
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(imageViewParams);
        }
//标题
        String title = nativeData.getTitle();
        String desc = nativeData.getDesc();
        if (title != null && !title.isEmpty()) {
            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            titleView.setTextSize(15);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(Color.BLACK);
            TextPaint titlePaint = titleView.getPaint();
            titlePaint.setFakeBoldText(true);
            // Title takes the top half of the banner height and the description the bottom half,
            // each one line with an ellipsis at the end.
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(50 * density / 2 + 0.5f));
            titleParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            titleView.setLayoutParams(titleParams);
            // Setting margins after setLayoutParams still takes effect because the same params
            // object is mutated before layout.
            titleParams.setMargins(12, 0, 0, 0);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            bannerView.addView(titleView);
        }
//描述
        if (desc != null && !desc.isEmpty()) {
            TextView descView = new TextView(ctx);
            descView.setText(desc);
            descView.setTextSize(10);
            descView.setTextColor(Color.BLACK);
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(50 * density / 2 + 0.5f));
            descParams.addRule(RelativeLayout.RIGHT_OF,imageView.getId());
            descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            descParams.setMargins(12,0,0,0);
            descView.setLayoutParams(descParams);
            descView.setGravity(Gravity.CENTER_VERTICAL);
            bannerView.addView(descView);
        }
//广告标签
        TextView tv_adStr = new TextView(ctx);
        // Small semi-transparent dark label pinned to the banner body's bottom-right corner.
        tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
        tv_adStr.setTextColor(Color.rgb(180, 180, 180));
        tv_adStr.setTextSize(9);
        tv_adStr.setText("广告");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bannerView.addView(tv_adStr, params);
        // The assembled root, not the inner body, is what the base adapter displays.
        addAdView(bannerRootView);
        try {
            // Exposure is reported against the clickable body; an exception here is only logged,
            // and the banner has already been added.
            nativeData.onExposured(bannerView);
        } catch (Exception e) {
            DAULogger.LogDByDebug(TAG+"Exception e : "+e);
        }
    }

    /**
     * Fits the bitmap to the screen width and then caps its height at the 50 dp banner height.
     * Example: 1080 px screen, 200x200 icon, density 3: zoom 5.4 would give 1080 px height, above
     * the 150 px cap, so zoom becomes 150 / 200 = 0.75 and the result is 150x150, aligned to the
     * left.
     */
    private RelativeLayout.LayoutParams getPictureParams(Context context, Bitmap image, boolean bAdaptScreen) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screen_width = dm.widthPixels;

        int image_width = image.getWidth();
        int image_height = image.getHeight();
        // Float division, since screen_width is a float; an image width of 0 would make the zoom
        // infinite.
        float zoom = screen_width / image_width;

        // limit the scaled height to the banner height
        if (image_height * zoom > (int)(100 * dm.density / 2 + 0.5f))
        {
            zoom = (float)(100 * dm.density / 2 + 0.5f) / image_height;
        }

        // Truncation to int can lose up to one pixel on each side.
        image_width = (int) (image_width * zoom);
        image_height = (int) (image_height * zoom);

        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(image_width,
                image_height);
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        return imageViewParams;
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        DAULogger.LogDByDebug(TAG+" onFinishClearCache");
        // Removes the banner's child views and drops the root so a later render no longer attaches
        // to it.
        if(bannerRootView != null){
            bannerRootView.removeAllViews();
            bannerRootView = null;
        }
        // Clearing the listener reference makes the instance unusable for another startRequestAd
        // without reconstruction.
        mNativeAdListener = null;
        nativeAD = null;
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG+" requestTimeOut");
        // Delegates to the base class finish() after logging.
        finish();
    }
}
