/*
 * Loads one Vivo native ad, downloads its picture through a shared Volley queue, builds a
 * full-screen interstitial view by hand, and reports each stage to the base adapter through the
 * notify callbacks. startRequestAd initialises the SDK and starts the load;
 * mNativeAdListener.onADLoaded takes the first response and fetches its image, and initView builds
 * the layout from that bitmap. A large-image ad (type 1) then needs a second download in
 * requestIcon, and initIconView reveals a white strip under the picture; an icon ad (type 2) is
 * ready after the first image. startShowAd attaches the prepared root view to the activity only
 * while isRequestSuccess holds, and the close button or onFinishClearCache tear it down again.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.game.R;
import com.qq.e.ads.nativ.NativeAD;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

public class VivoNativeIntersAdapter extends DAUInterstitialAdapter {
    private static String TAG = "634------Vivo Native Inters";
    // 是否为Vivo Icon类型广告
    private boolean isVivoIcon = false;
    // 根布局
    private RelativeLayout intersRootView = null;
    // 图片
    private ImageView picView = null;
    // 请求是否成功，准备就绪
    private boolean isRequestSuccess = false;
    // 平台Id
    public static final int ADPLAT_ID = 634;
    // 广点通自渲染广告管理类
    private NativeAD nativeAD;
    // Vivo自渲染广告数据
    private NativeResponse nativeData;
    // 图片都是根据宽、高比来计算大小
    private Size picSize;
    /**
     * 10dp converted to pixels in startRequestAd; used for the icon strip padding and to size its
     * text columns.
     */
    private int paddingLength;
    // 自定义Icon布局的高度
    private int iconLayoutHeight;
    // 图片的布局
    private RelativeLayout imageLayout;
    // Icon View 布局
    private RelativeLayout iconRootView;
    /**
     * Obtained in startRequestAd, before loadAd, so it is set by the time any listener callback
     * queues an image request.
     */
    private VolleySingleton singleton;
    /**
     * Kept so onFinishClearCache can cancel a picture download that is still in flight.
     */
    private ImageRequest imageRequest;
    /**
     * Kept so onFinishClearCache can cancel an icon download that is still in flight.
     */
    private ImageRequest iconRequest;

    private NativeAdListener mNativeAdListener = new NativeAdListener() {

        /**
         * 请求广告成功
         *
         * @param ads 渲染广告数据集合
         */
        @Override
        public void onADLoaded(List<NativeResponse> ads){
            //当前页面超时，广告页面不在当前页面，都不展示广告
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                // Returns without notifying anything, so a load that lands after timeout, with no
                // context, or on a finishing activity is dropped silently.
                return;
            }
            DAULogger.LogDByDebug(TAG + " 请求成功  ");
            // An empty or null list is treated like a failed request.
            if(ads == null || ads.size() == 0){
                DAULogger.LogDByDebug(TAG + " request failed");
                notifyRequestAdFail(TAG +" request failed");
                return;
            }
            DAULogger.LogDByDebug(TAG + " request success");

            // Only the first response is used; any others in the list are ignored.
            nativeData = ads.get(0);
            String url = nativeData.getImgUrl();
            DAULogger.LogDByDebug(TAG + " request success nativeData.getAdType() : " + nativeData.getAdType());
            DAULogger.LogDByDebug(TAG + " request success url : " + url);

            // For an icon ad the image URL may be null, so the icon URL is used instead; a
            // large-image ad has no such fallback and fails below if its URL is missing or empty.
            if(nativeData.getAdType() == 1){
                isVivoIcon = false;
            }else if(nativeData.getAdType() == 2){
                isVivoIcon = true;
                if(url == null){
                    url = nativeData.getIconUrl();
                }
            }

            if(url != null && !url.isEmpty()){
                DAULogger.LogDByDebug(TAG + " 开始请求网络图片");
                // Volley treats max width and height of 0 as no downscaling, so the bitmap is
                // decoded at full size; RGB_565 uses two bytes per pixel and drops alpha.
                imageRequest = new ImageRequest(
                        url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                // Late responses after a timeout are discarded without building
                                // views or notifying.
                                if (!isTimeOut) {
                                    initView(bitmap);
                                    if(isVivoIcon){
                                        isRequestSuccess = true;
                                        notifyRequestAdSuccess();
                                    }else {
                                        // A large-image ad is not yet reported as loaded; success
                                        // waits for the icon download.
                                        requestIcon();
                                    }
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (!isTimeOut) {
                                    DAULogger.LogDByDebug(TAG + " 网络图片请求失败");
                                    notifyRequestAdFail(TAG +" 网络图片请求失败");
                                }
                            }
                        });
                // Volley delivers the listener callbacks on the main thread, so initView can
                // create views directly.
                singleton.addToRequestQueue(imageRequest);
            }else {
                DAULogger.LogDByDebug(TAG + " imgUrl 为空");
                notifyRequestAdFail(TAG + " request failed");
            }

        }

        /**
         * 请求广告错误
         *
         * @param error 错误信息
         */
        @Override
        public void onNoAD(AdError error){
            if (!isTimeOut) {
                //在IsTimeOut 为false的条件下请求失败才回调失败
                DAULogger.LogDByDebug(TAG + " onADError paramAdError : " + error.toString());
                // The SDK's error message is passed straight through as the failure reason.
                notifyRequestAdFail(error.getErrorMsg());
            }
        }
    };

    public VivoNativeIntersAdapter(Context ctx, DAUInterstitialConfig adzConfig,DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        DAULogger.LogDByDebug(TAG + "广告开始");
        // adIdVals is read as "appid,pid"; entries past the second are ignored, and a string with
        // no comma gives one entry and returns false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if( ids.length >= 2) {
            String appid = ids[0];
            String pid = ids[1];
            DAULogger.LogDByDebug(TAG + " appid : " + appid);
            DAULogger.LogDByDebug(TAG + " pid : " + pid);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }
            // ctx is cast to Activity here and in every later check, so the adapter needs an
            // Activity context.
            if (ctx == null || ((Activity) ctx).isFinishing()){
                return false;
            }
			
			// The SDK is initialised with the app id before the native ad object is created with
			// the placement id.
			VivoAdSdkManager.getInstance().init(ctx, appid); 
            paddingLength = CommonUtil.dip2px(ctx,10);
            iconLayoutHeight = CommonUtil.dip2px(ctx,70);
            // The queue is tied to the application rather than the activity.
            singleton = VolleySingleton.getInstance(UserApp.curApp());
            try{
                VivoNativeAd nativeAd = new VivoNativeAd((Activity)ctx, pid, mNativeAdListener);
                nativeAd.loadAd();
            }catch(Exception e){
                DAULogger.LogDByDebug(TAG + "Exception e : " + e);
                return false;
            }
            // True only means the load was started; the actual result arrives later through
            // mNativeAdListener.
            return true;
        } 
        return false;
    }

    /**
     * Builds the whole interstitial from the downloaded bitmap, called from the first image
     * response; it only creates and stores views, and startShowAd later adds them to the activity.
     */
    private void initView(Bitmap bitmap){
        DAULogger.LogDByDebug(TAG + " 网络图片请求成功");
        if (ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        int screenHeight = CommonUtil.getScreenHeight(ctx);
        intersRootView = new RelativeLayout(ctx);
        // A dark overlay with alpha 180 of 255 covers the screen behind the ad.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch on the overlay, so nothing underneath reacts while
        // the ad is shown.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 根据图片大小比来计算
        picSize = getPictureParams(ctx, bitmap,!isVivoIcon);

        if(isVivoIcon){
            imageLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // These ids only serve RelativeLayout rules; the close button later aligns to the card
            // through id 1.
            imageLayout.setId(1);
            imageLayout.setBackgroundColor(Color.WHITE);

            if (intersRootView != null) {
                intersRootView.addView(imageLayout,imageParams);
            }

            TextView title = new TextView(ctx);
            title.setId(2);
            title.setText(nativeData.getTitle());
            title.setTextSize(24);
            title.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleParams.setMargins(0,30,0,20);
            imageLayout.addView(title,titleParams);

            picView = new ImageView(ctx);
            picView.setId(3);
            picView.setScaleType(ImageView.ScaleType.FIT_XY);

            picView.setImageBitmap(bitmap);
            picView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    if (nativeData != null) {
                        nativeData.onClicked(paramView);
                    }
                    notifyClickAd();
                }
            });

            // The icon picture is a square 5/16 of the card width, e.g. an 864 px card gives a 270
            // px icon.
            int width = picSize.width * 5 / 16;
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(width,width);

            imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            imageViewParams.setMargins(0,30,0,0);
            imageLayout.addView(picView, imageViewParams);

            TextView desc = new TextView(ctx);
            desc.setText(nativeData.getDesc());
            desc.setTextSize(14);
            desc.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            descParams.addRule(RelativeLayout.BELOW, title.getId());
            imageLayout.addView(desc,descParams);

            Button action = new Button(ctx);
            action.setId(5);
            action.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (nativeData != null) {
                        nativeData.onClicked(v);
                    }
                    notifyClickAd();
                }
            });

            RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            actionParams.setMargins(0,0,0,20);
            // Looks the drawable up by name at runtime; getIdByName returns -1 when the name is
            // not found.
            int id = getIdByName(ctx,"drawable","install_bn_normal_bg_img");
            action.setBackgroundDrawable(ctx.getResources().getDrawable(id));
            imageLayout.addView(action,actionParams);

            TextView tv_adStr = new TextView(ctx);
            tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
            tv_adStr.setTextColor(Color.rgb(180, 180, 180));
            tv_adStr.setTextSize(9);
            tv_adStr.setText("广告");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            imageLayout.addView(tv_adStr, params);
        }else {

            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
            imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Centres the picture vertically, e.g. screen height 1920 and picture height 648 give
            // a top margin of 636; initIconView later shrinks this to make room for the strip.
            imageViewParams.topMargin = (screenHeight - picSize.height) / 2;

            picView = new ImageView(ctx);
            picView.setId(1);
            picView.setScaleType(ImageView.ScaleType.FIT_XY);

            picView.setImageBitmap(bitmap);
            picView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    if (nativeData != null) {
                        nativeData.onClicked(paramView);
                    }
                    notifyClickAd();
                }
            });
            if (intersRootView != null) {
                intersRootView.addView(picView, imageViewParams);
            }
        }

        // Defaults to the inside close icon at its intrinsic size; the config below may swap the
        // icon and override the size.
        Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
        // Position 1 uses the inside icon, position 2 the outside one; 0 keeps the default icon
        // and size.
        if(adPlatConfig.clsbtnPosition == 1) {
            drawable = ctx.getResources().getDrawable(
                    R.drawable.ic_ad_close);
        } else if(adPlatConfig.clsbtnPosition == 2) {
            drawable = ctx.getResources().getDrawable(
                    R.drawable.ic_ad_close_outview);
        }


        String clsbtnSize = adPlatConfig.clsbtnSize;
        log(" clsbtnSize : " + clsbtnSize);
        // The first comma-separated value of clsbtnSize is a width in dp, e.g. 30 at density 3
        // gives (int)(90.5) = 90 px, square for position 1 and 144 px tall for position 2; a value
        // of 0 keeps the intrinsic size and a non-numeric value is logged and ignored.
        if(adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
            String[] ss = clsbtnSize.split(",");
            try {
                double widthsize = Double.parseDouble(ss[0]);
                log(" density : " + density);
                if (widthsize != 0) {
                    width = (int) (widthsize * density + 0.5);
                    height = width;
                    if(adPlatConfig.clsbtnPosition == 2) {
                        height = (int) (width * 1.6);
                    }
                    log(" width : " + width);
                    log(" height : " + height);
                }
            } catch (NumberFormatException e) {
                log(" parseDouble failed" + e);
            }

        }
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(width, height);
        // Position 2 places the button above the card or picture, every other position overlaps
        // its top edge; both align with its right edge.
        if (isVivoIcon) {
            if (adPlatConfig.clsbtnPosition == 2) {
                closeBtnParams.addRule(RelativeLayout.ABOVE, imageLayout.getId());
            }else {
                closeBtnParams.addRule(RelativeLayout.ALIGN_TOP, imageLayout.getId());
            }
            closeBtnParams.addRule(RelativeLayout.ALIGN_RIGHT, imageLayout.getId());
            
        } else {

            if (adPlatConfig.clsbtnPosition == 2) {
                closeBtnParams.addRule(RelativeLayout.ABOVE, picView.getId());
            }else {
                closeBtnParams.addRule(RelativeLayout.ALIGN_TOP, picView.getId());
            }
            closeBtnParams.addRule(RelativeLayout.ALIGN_RIGHT, picView.getId());
        }
        Button close = new Button(ctx);
        close.setBackgroundDrawable(drawable);
        close.setId(2);
        // Closing detaches the overlay, reports the close, and clears the ready flag so isLoaded
        // returns false until the next request.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (intersRootView != null) {
                    ViewGroup group =  (ViewGroup)intersRootView.getParent();
                    group.removeView(intersRootView);
                }
                notifyCloseAd();
                isRequestSuccess = false;
            }
        });
        if (intersRootView != null) {
            intersRootView.addView(close, closeBtnParams);
        }
       
        // The icon strip is only built for large-image ads: the picture's width, 70dp tall, placed
        // under the picture and hidden until initIconView fills it.
        if (!isVivoIcon) {

            RelativeLayout.LayoutParams iconRootLayoutParams = new RelativeLayout.LayoutParams(picSize.width, iconLayoutHeight);
            iconRootLayoutParams.addRule(RelativeLayout.BELOW, picView.getId());
            iconRootLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            iconRootView = new RelativeLayout(ctx);
            iconRootView.setBackgroundColor(Color.WHITE);
            iconRootView.setPadding(paddingLength, paddingLength, 0, 0);
            iconRootView.setVisibility(View.GONE);
            if (intersRootView != null) {
                intersRootView.addView(iconRootView, iconRootLayoutParams);
            }
        }
    }

    /**
     * For a large image picks the smaller of the two scale factors so the picture fits both limits
     * with its aspect ratio kept. Example: screen 1080x1920, strip 210 px, image 600x400: maxWidth
     * 972, maxHeight 1728 - 210 = 1518; 1518/400 = 3.795 is more than 972/600 = 1.62, so s = 1.62
     * and the result is 972x648. Otherwise returns a square 80% of the screen width, 864x864 on
     * that screen.
     */
    private Size getPictureParams(Context ctx, Bitmap bitmap,boolean isLargeImage){
        float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        float screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        if(isLargeImage){
            float maxWidth = screenWidth * 0.9f;
            float maxHeight = screenHeight * 0.9f - iconLayoutHeight;
            float s = 0;
            if (maxHeight / imageHeight > maxWidth / imageWidth) {
                s = maxWidth / imageWidth;
            } else {
                s = maxHeight / imageHeight;
            }
            imageWidth = (int) (imageWidth * s);
            imageHeight = (int) (imageHeight * s);
        }else {
            imageWidth = (int) (screenWidth * 0.8f);
            imageHeight = (int) (screenWidth * 0.8f);
        }
        Size size = new Size();
        size.width = (int)imageWidth;
        size.height = (int)imageHeight;
        return size;
    }

    /**
     * Plain width and height holder in pixels, filled only by getPictureParams.
     */
    class Size{
        public int width;
        public int height;
    }

    /**
     * Second download for large-image ads. A non-null icon marks the ad ready and notifies success
     * before initIconView fills the strip; a null bitmap or a network error fails the whole
     * request.
     */
    private void requestIcon(){
        DAULogger.LogDByDebug(TAG + " requestIcon");
        iconRequest = new ImageRequest(

                nativeData.getIconUrl(),

                new Response.Listener<Bitmap>() {

                    @Override

                    public void onResponse(Bitmap bitmap) {
                        if (isTimeOut) {
                            return;
                        }
                        if(bitmap != null){
                            isRequestSuccess = true;
                            notifyRequestAdSuccess();
                            initIconView(bitmap);
                        }else {
                            DAULogger.LogDByDebug(TAG + " Icon请求失败");
                            notifyRequestAdFail(TAG + " request failed");
                        }
                    }

                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,

                new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {
                        if (isTimeOut) {
                            return;
                        }
                        DAULogger.LogDByDebug(TAG + " Icon请求失败");
                        notifyRequestAdFail(TAG +" request failed");

                    }

                });

        singleton.addToRequestQueue(iconRequest);
    }

    /**
     * Fills the hidden strip with the icon, description and title and moves the picture up so
     * picture and strip are centred together, e.g. (1920 - 210 - 648) / 2 = 531 px top margin. It
     * returns early after a timeout, on a finishing activity, or if initView built nothing.
     */
    private void initIconView(Bitmap bitmap){
        DAULogger.LogDByDebug(TAG +" initIconView isTimeOut " +isTimeOut);
        if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        if(intersRootView == null || picView == null){
            return;
        }
        DAULogger.LogDByDebug(TAG +" Icon请求成功");
        int screenHeight = CommonUtil.getScreenHeight(ctx);

        // Edits the picture's existing layout params in place rather than replacing them, so its
        // earlier rules stay.
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams)picView.getLayoutParams();
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageViewParams.topMargin = (screenHeight - iconLayoutHeight - picSize.height) / 2;

        iconRootView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 50), CommonUtil.dip2px(ctx, 50));

        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        ImageView icon = new ImageView(ctx);
        icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // Ids 996 and 997 exist only so the text views can be placed right of the icon and below
        // the description.
        icon.setId(996);

        iconRootView.addView(icon, iconParams);
        // Text width is the picture width minus the 50dp icon and three paddings, e.g. 972 - 150 -
        // 90 = 732 px at density 3.
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(picSize.width - CommonUtil.dip2px(ctx, 50) - paddingLength * 3, CommonUtil.dip2px(ctx, 25));
        descParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        descParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        descParams.leftMargin = paddingLength / 2;
        TextView tv_desc = new TextView(ctx);
        tv_desc.setText(nativeData.getDesc());
        tv_desc.setTextColor(Color.parseColor("#333333"));
        tv_desc.setSingleLine();
        tv_desc.setEllipsize(TextUtils.TruncateAt.END);
        tv_desc.setId(997);
        iconRootView.addView(tv_desc, descParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(picSize.width - CommonUtil.dip2px(ctx, 50) - paddingLength * 3, CommonUtil.dip2px(ctx, 25));
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        titleParams.addRule(RelativeLayout.BELOW, tv_desc.getId());
        titleParams.leftMargin = paddingLength / 2;
        TextView tv_title = new TextView(ctx);
        tv_title.setText(nativeData.getTitle());
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setSingleLine();
        tv_title.setTextColor(Color.parseColor("#333333"));
        iconRootView.addView(tv_title, titleParams);

        TextView tv_adStr = new TextView(ctx);
        tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
        tv_adStr.setTextColor(Color.rgb(180, 180, 180));
        tv_adStr.setTextSize(9);
        tv_adStr.setText("广告");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                icon.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                icon.getId());
        iconRootView.addView(tv_adStr, params);
    }

    /**
     * Resets the adapter: hides and drops the view tree, and cancels both pending downloads, which
     * in Volley stops their listeners from being called; a new request is needed before the ad can
     * show again.
     */
    @Override
    public void onFinishClearCache() {
        isRequestSuccess = false;
        if (intersRootView != null) {
            intersRootView.removeAllViews();
            ViewGroup group = (ViewGroup)intersRootView.getParent();
            if(group != null){
                group.removeView(intersRootView);
            }
            intersRootView = null;
        }
        mNativeAdListener = null;
        nativeAD = null;
        if(imageRequest != null){
            imageRequest.cancel();
            imageRequest = null;
        }
        if(iconRequest != null){
            iconRequest.cancel();
            iconRequest = null;
        }
    }

   /**
    * Reflects over the app's generated R class, comparing each inner class name after '$' (for
    * example "drawable" from "<package>.R$drawable") with typeName, then reads the static field
    * called name. Any failure along the way, including a missing class or field, leaves the result
    * at -1.
    */
   public static int getIdByName(Context context, String typeName, String name) {
        int id = -1;
        try {

            String packageName = context.getPackageName();
            // 获取资源类
            Class<?> rClass = Class.forName(packageName + ".R");
            // getClasses  ：取得Class类包含的 public 类及界面信息
            Class<?>[] classes = rClass.getClasses();
            // 取得相匹配的内部类
            Class desiredClass = null;
            for (int i = 0; i < classes.length; i++) {
                if (classes[i].getName().split("\\$")[1].equals(typeName)) {
                    desiredClass = classes[i];
                    break;
                }
            }
            if (desiredClass != null)
                // 通过内部类取得ID值 (按资源名称)
                id = desiredClass.getField(name).getInt(desiredClass);

        } catch (Exception e) {
             DAULogger.LogDByDebug(name + " is not exits");
        }

        return id;
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + " requestTimeOut");
        // A timeout is handled entirely by the inherited finish().
        finish();
    }

    @Override
    public void startShowAd() {
        Activity activity = (Activity) ctx;
        // Does nothing unless the activity is alive and a fully prepared view is ready.
        if(activity != null && !activity.isFinishing() && intersRootView != null && isRequestSuccess){
            DAULogger.LogDByDebug(TAG + " 展示广告");
            RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // A view can have only one parent, so any earlier parent is removed before
            // addContentView attaches it full-screen.
            ViewGroup group = (ViewGroup)intersRootView.getParent();
            if(group != null){
                group.removeView(intersRootView);
            }
            activity.addContentView(intersRootView, rootViewParams);
            // Exposure is reported to the SDK with the picture view once the overlay is on screen.
            nativeData.onExposured(picView);
            notifyShowAd();
        }
    }

    @Override
    public boolean isLoaded() {
        return isRequestSuccess;
    }

    private void log(String msg){
        // Prefixes every message with TAG so all log lines from this adapter share one marker.
        DAULogger.LogDByDebug(TAG + msg);
    }
}
