/*
 * Shows a full-screen splash ad assembled from one native ad response. startRequestAd reads an app
 * id and a placement id from the configuration, initializes the SDK and starts an asynchronous
 * load. mNativeAdListener takes the first response, picks a picture or icon URL and fetches the
 * bitmap through the shared Volley queue. initView then fills an existing layout in the activity
 * window with the image, texts, an action button, a random gradient background, an optional skip
 * countdown and an ad label, and reports the show and the exposure. Every asynchronous callback
 * first checks isTimeOut and whether the activity is finishing, and onFinishClearCache stops the
 * countdown and empties the layout.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.game.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

//vivo开屏
public class VivoNativeSplashAdapter extends DAUSplashAdapter {
    /**
     * First ad of the loaded list; set in onADLoaded and read by initView and both click handlers
     * for title, description, click and exposure reporting.
     */
    private NativeResponse nativeData;
    public static final int ADPLAT_ID = 634;// 广告平台ID
    private static String TAG = ADPLAT_ID + "------Vivo Native Splash ";
    /**
     * Set per ad type in onADLoaded; initView passes its negation to getPictureParams, so icons
     * get a square size and big pictures a scaled one.
     */
    private boolean isVivoIcon = false;//VIVO图标，否则获取图片
    /**
     * Obtained in startRequestAd before the load starts, so it is set by the time onADLoaded
     * queues the image request.
     */
    private VolleySingleton singleton;
    /**
     * Looked up in initView, not created here; every addView is guarded by a null check, and
     * closeAd does nothing while it is null.
     */
    private RelativeLayout splashRootView = null;//开屏布局

    private Size picSize;//广告图片大小
    /**
     * Remaining countdown seconds, reset on each start and decremented on the UI thread by the
     * timer task.
     */
    private int timeNumber = 5;
    /**
     * Created only when the skip button is shown, so it may stay null, which onFinishClearCache
     * checks.
     */
    private Timer timer;//跳过倒计时

    // 广告平台构造函数
    public VivoNativeSplashAdapter(ViewGroup rootContain, Context ctx,
                                   DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                                   DAUSplashCoreListener listener) {
        super(rootContain, ctx, adzConfig, adPlatConfig, listener);
    }

    // 初始化广告数据启动广告
    @Override
    public boolean startRequestAd() {
        DAULogger.LogDByDebug(TAG + "广告开始");
        // Sets the countdown start in whole seconds; the cast truncates, so a showMaxTime of 5.9
        // counts down from 5.
        timeNumber = (int) ((DAUSplashConfig) adzConfig).showMaxTime;
        // Expects "appid,pid"; extra fields are ignored, so "a,b,c" gives appid a and pid b, while
        // "a," splits to one element because trailing empty strings are dropped, and returns
        // false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String appid = ids[0];
        String pid = ids[1];
        DAULogger.LogDByDebug(TAG + " appid : " + appid);
        DAULogger.LogDByDebug(TAG + " pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // The context is cast to Activity here and throughout, because the ad object and all
        // window lookups need an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // SDK initialization must precede creating the ad object below.
        VivoAdSdkManager.getInstance().init(ctx, appid);

        singleton = VolleySingleton.getInstance(UserApp.curApp());
        try {
            VivoNativeAd nativeAd = new VivoNativeAd((Activity) ctx, pid, mNativeAdListener);
            nativeAd.loadAd();
            // True only means the load was started; the outcome arrives later through
            // mNativeAdListener.
            return true;
        } catch (Exception e) {
            DAULogger.LogDByDebug(TAG + "Exception e : " + e);
        }
        return false;
    }

    /**
     * 原生广告请求监听
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onADLoaded(List<NativeResponse> list) {
            // A result can arrive after the timeout or after the activity began closing; returning
            // early keeps a late result from reporting or building views.
            if (isTimeOut
                    || ctx == null
                    || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug(TAG + " 请求成功  ");
            // An empty or null list counts as a failed request.
            if (list == null || list.size() == 0) {
                DAULogger.LogDByDebug(TAG + " request failed");
                notifyRequestAdFail(TAG + " request failed");
                return;
            }
            DAULogger.LogDByDebug(TAG + " request success");
            nativeData = list.get(0);
            DAULogger.LogDByDebug(TAG + " request success nativeData.getAdType() : " + nativeData.getAdType());
            String url = nativeData.getImgUrl();//大图
            DAULogger.LogDByDebug(TAG + " request success getImgUrl : " + nativeData.getImgUrl());
            DAULogger.LogDByDebug(TAG + " request success getIconUrl : " + nativeData.getIconUrl());//获取应用icon图片

            // For a big picture the image URL is used; for an icon the image URL is preferred and
            // the icon URL is taken only when it is null, not when it is empty; any other type
            // keeps the image URL.
            if (nativeData.getAdType() == 1) { // ADTYPE_BIG_PIC:大图
                isVivoIcon = false;
            } else if (nativeData.getAdType() == 2) { // ADTYPE_ICON:icon文件
                isVivoIcon = true;
                if (url == null) {
                    url = nativeData.getIconUrl();
                }
            }

            // Both null and empty URLs fail here, before any network request is made.
            if (url == null || url.isEmpty()) {
                DAULogger.LogDByDebug(TAG + " imgUrl 为空");
                notifyRequestAdFail(TAG + " request failed");
                return;
            }
            DAULogger.LogDByDebug(TAG + " 开始请求网络图片");
            // Max width and height of 0 let Volley decode the image at full size; RGB_565 decodes
            // without alpha at two bytes per pixel.
            ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    if (isTimeOut
                            || ctx == null
                            || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    // Success is reported before the views are built; initView later reports the
                    // show separately.
                    notifyRequestAdSuccess();
                    initView(bitmap);
                }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (isTimeOut
                            || ctx == null
                            || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    DAULogger.LogDByDebug(TAG + " 网络图片请求失败");
                    notifyRequestAdFail(TAG + " 网络图片请求失败");
                }
            });
            singleton.addToRequestQueue(request);
        }

        @Override
        public void onNoAD(AdError paramAdError) {
            if (isTimeOut
                    || ctx == null
                    || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug(TAG + " onADError paramAdError : " + paramAdError.toString());
            // The SDK's own error message is forwarded as the failure reason.
            notifyRequestAdFail(paramAdError.getErrorMsg());
        }
    };

    private void initView(Bitmap bitmap) {
        DAULogger.LogDByDebug(TAG + " 网络图片请求成功");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Views go into a layout that already exists in the activity window; if the id is not
        // found, nothing is added, but the method still runs on and reports the show.
        splashRootView = (RelativeLayout) ((Activity) ctx).getWindow().getDecorView().findViewById(R.id.alimama_layout_iv);

        // Size is derived from the downloaded bitmap, so it must run after the image request
        // succeeded.
        picSize = getPictureParams(ctx, bitmap, !isVivoIcon);

        ImageView vivoPicView = new ImageView(ctx);//显示背景图或者是应用icon
        // Ids 1 and 2 exist only so the RelativeLayout BELOW rules can refer to the image and the
        // title; the description needs no id because nothing is placed relative to it.
        vivoPicView.setId(1);
        vivoPicView.setScaleType(ImageView.ScaleType.FIT_XY);
        vivoPicView.setImageBitmap(bitmap);
        //广告图，点击广告逻辑
        vivoPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeData != null) {
                    nativeData.onClicked(v);
                }
                notifyClickAd();
            }
        });

        //获取屏幕相关参数
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = dm.heightPixels;
        //vivo广告图水平居中，距顶部四分之一屏高
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin is a quarter of the screen height, e.g. 1920 px high gives 480 px; all
        // margins in this method are raw pixels, not dp.
        imageViewParams.setMargins(0, (int) (screenHeight / 4.0f), 0, 0);
        if (splashRootView != null) {
            splashRootView.addView(vivoPicView, imageViewParams);
        }
        TextView title = new TextView(ctx);
        title.setId(2);
        title.setText(nativeData.getTitle());
        title.setTextSize(24);
        title.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.addRule(RelativeLayout.BELOW, vivoPicView.getId());
        titleParams.setMargins(0, 30, 0, 20);
        if (splashRootView != null) {
            splashRootView.addView(title, titleParams);
        }

        TextView desc = new TextView(ctx);
        desc.setText(nativeData.getDesc());
        desc.setTextSize(14);
        desc.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descParams.addRule(RelativeLayout.BELOW, title.getId());
        if (splashRootView != null) {
            splashRootView.addView(desc, descParams);
        }
        /**
         * 立即体验
         */
        final Button action = new Button(ctx);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeData != null) {
                    nativeData.onClicked(action);
                }
                notifyClickAd();
            }
        });
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button is pinned to the bottom of the layout with a 100 px bottom margin.
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        actionParams.setMargins(0, 0, 0, 100);

        // The button background is resolved by name at runtime; getIdByName returns -1 when the
        // drawable cannot be found.
        int id = getIdByName(ctx, "drawable", "btn_action");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        action.setBackgroundDrawable(ctx.getResources().getDrawable(id));
        if (splashRootView != null) {
            splashRootView.addView(action, actionParams);
        }

        //下面开屏背景
        int[] colors1 = new int[]{
                Color.rgb(251, 127, 127),
                Color.rgb(251, 87, 87),
                Color.rgb(249, 56, 56),
        };
        int[] colors2 = new int[]{
                Color.rgb(68, 151, 243),
                Color.rgb(49, 124, 217),
                Color.rgb(35, 101, 195),
        };
        int[] colors3 = new int[]{
                Color.rgb(255, 129, 9),
                Color.rgb(254, 116, 25),
                Color.rgb(253, 106, 36),
        };
        int[] colors4 = new int[]{
                Color.rgb(102, 205, 152),
                Color.rgb(78, 193, 139),
                Color.rgb(60, 185, 129),
        };
        //4种背景颜色，随机一种显示
        int[] colors = colors1;
        Random rand = new Random();
        // The switch maps 1, 2 and 3 to colors1, colors2 and colors3 and 0 to colors4, so each
        // gradient has an equal one-in-four chance and the initial colors1 is always overwritten.
        int d = rand.nextInt(4);    //以4补基数得到0-3之间的随机数
        switch (d) {
            case 1:
                colors = colors1;
                break;
            case 2:
                colors = colors2;
                break;
            case 3:
                colors = colors3;
                break;
            case 0:
                colors = colors4;
                break;
        }
        DAULogger.LogDByDebug(TAG + " d : " + d);
        // The three colors of the chosen set blend from top to bottom over the whole layout.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        if (splashRootView != null) {
            splashRootView.setBackgroundDrawable(drawable);
        }
        // 是否显示跳过按钮
        if (((DAUSplashConfig) adzConfig).skipBtn == 1) {
            showSkipButton();
        }

        //添加广告来源
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        TextView tv_adStr = new TextView(ctx);
        tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
        tv_adStr.setTextColor(Color.WHITE);
        tv_adStr.setTextSize(9);
        tv_adStr.setText("广告");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        Configuration configuration = ctx.getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The label always sits at the left edge; it goes to the top in landscape and to the
        // bottom in portrait, and any other orientation gets only the left rule, so RelativeLayout
        // places it at the top.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        params.setMargins(2, 0, 2, 0);
        if (splashRootView != null) {
            splashRootView.addView(tv_adStr, params);
        }

        // Show is reported only after all views are added, and exposure is reported with the root
        // layout, which is null when the layout was not found.
        notifyShowAd();

        nativeData.onExposured(splashRootView);
    }

    //显示关闭按钮,创建自定义关闭按钮
    private void showSkipButton() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        int closePicId = R.drawable.ic_ad_skip;
        final TextView tv_countDown = new TextView(ctx);
        if (-1 != closePicId) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            // Density converts dp offsets to pixels, e.g. density 3 makes the touch area 60 px
            // wider and 120 px taller than the icon, with margins of 30 px at the top and 60 px at
            // the right.
            final float density = dm.density;
            final Drawable drawable = ctx.getResources().getDrawable(closePicId);
            final RelativeLayout skip_layout = new RelativeLayout(ctx);
            skip_layout.setBackgroundDrawable(drawable);//添加skip图标
            skip_layout.setPadding(0, 0, 0, 0);

            // The inner layout takes the skip drawable's intrinsic size, and the countdown and
            // skip texts sit 15% of that width from its left and right edges, e.g. 30 px for a 200
            // px wide icon.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width,
                    height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            RelativeLayout parent_view = new RelativeLayout(ctx);
            // Both the larger outer container and the skip text call closeClick, so a tap near the
            // icon also closes the ad.
            parent_view.setOnClickListener(closeClick);
            RelativeLayout.LayoutParams parent_params = new RelativeLayout.LayoutParams(
                    width + (int) (20 * density),
                    height + (int) (40 * density));
            parent_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            parent_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            parent_view.addView(skip_layout, params);
            parent_params.setMargins(0, (int) (10 * density), (int) (20 * density), 0);
            if (splashRootView != null) {
                splashRootView.addView(parent_view, parent_params);
            }

            RelativeLayout.LayoutParams params_countDown = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params_countDown.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params_countDown.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params_countDown.setMargins((int) (width * 0.15f), 0, 0, 0);
            tv_countDown.setText(Integer.toString(timeNumber));
            tv_countDown.setTextSize(16);
            skip_layout.addView(tv_countDown, params_countDown);

            //跳过
            RelativeLayout.LayoutParams params_skip = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params_skip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params_skip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params_skip.setMargins(0, 0, (int) (width * 0.15f), 0);

            // The first tick comes after 1000 ms and then every 1000 ms; starting from 5 the label
            // shows 4, 3, 2, 1, 0 and at 0 after about five seconds the timer is cancelled and
            // closeAd runs; a start value of 0 or less closes after the first tick.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Once the activity is finishing, the countdown is cancelled.
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timeNumber--;
                                tv_countDown.setText(String.valueOf(timeNumber));
                                if (timeNumber <= 0) {
                                    timer.cancel();
                                    closeAd();
                                }
                            }
                        });
                    } else {
                        timer.cancel();
                    }
                }
            }, 1000, 1000);
            TextView tv_skip = new TextView(ctx);
            tv_skip.getPaint().setFakeBoldText(true);
            tv_skip.setText("跳过");
            tv_skip.setTextSize(16);
            tv_skip.setTextColor(Color.WHITE);
            skip_layout.addView(tv_skip, params_skip);
            tv_skip.setOnClickListener(closeClick);
        }
    }

    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DAULogger.LogDByDebug(TAG + " tv_skip onClick");
            closeAd();
        }
    };

    private void closeAd() {
        // A null root layout, as left by onFinishClearCache, makes late timer ticks or clicks do
        // nothing.
        if (ctx == null || ((Activity) ctx).isFinishing() || splashRootView == null) {
            return;
        }
        DAULogger.LogDByDebug(TAG + " 关闭广告");
        notifyCloseAd();
    }

    /**
     * Reads the generated R class of the context's package by reflection, picks the nested class
     * whose name after "$" matches className, e.g. R$drawable for "drawable", and returns the int
     * value of the named field; any missing class, field or exception yields -1.
     */
    public static int getIdByName(Context context, String className, String name) {
        int id = -1;
        try {
            String packageName = context.getPackageName();
            Class<?> r = Class.forName(packageName + ".R");
            Class<?>[] classes = r.getClasses();
            Class desiredClass = null;
            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desiredClass = classes[i];
                    break;
                }
            }
            if (desiredClass != null) {
                id = desiredClass.getField(name).getInt(desiredClass);
            }
        } catch (Exception e) {
            DAULogger.LogDByDebug(name + " is not exits");
        }
        return id;
    }

    //vivo开屏广告展示图，是否需要按比例缩放ICON
    private Size getPictureParams(Context ctx, Bitmap bitmap, boolean isLargeImage) {
        Size pictureSize;
        //开屏广告图片尺寸是根据屏幕宽度进行自适应计算的，屏幕宽度越大，广告尺寸越大，适用于不同分辨率机型。
        float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        float screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        if (isLargeImage) {
            float ratio = 0.8f;
            float scale = screenWidth * ratio / imageWidth;
            imageWidth = (int) (imageWidth * scale);
            imageHeight = (int) (imageHeight * scale);
        } else {
            //ICON缩放至屏幕宽度的0.25倍
            float ratio = 0.25f;
            imageWidth = (int) (screenWidth * ratio);
            imageHeight = (int) (screenWidth * ratio);
        }
        pictureSize = new Size();
        pictureSize.width = (int) imageWidth;
        pictureSize.height = (int) imageHeight;
        return pictureSize;
    }

    /**
     * Plain width and height holder returned by getPictureParams and used for the image view's
     * layout params.
     */
    class Size {
        public int width;
        public int height;
    }

    @Override
    public void onFinishClearCache() {
        if (timer != null) {
            timer.cancel();
        }
        if (splashRootView != null) {
            splashRootView.removeAllViews();
            splashRootView = null;
        }
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + " requestTimeOut");
        finish();
    }
}
