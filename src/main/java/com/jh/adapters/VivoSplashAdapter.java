/*
 * Requests a Vivo splash ad for an ad platform configured as "appid,pid", builds it on the UI
 * thread and passes the SDK's callbacks to the inherited notify methods. startRequestAd checks the
 * ids, the API level and the Activity. On the UI thread it then initializes the shared
 * VivoAdSdkManager, builds SplashAdParams from the skip timeout, the app label and a description
 * resource, and creates VivoSplashAd with mSplashADListener. The listener reports no-ad as a
 * failure and presentation as success plus show, but drops both once the inherited isTimeOut flag
 * is set or the Activity is finishing. onFinishClearCache nulls the listener and the ad, so a
 * request made after clearing creates no ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.UserApp;
import com.pdragon.game.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

/**
 * Vivo开屏广告
 *
 */
public class VivoSplashAdapter extends DAUSplashAdapter {
    private static String TAG = "633------Vivo Splash ";
    // 渠道ID
    public static final int ADPLAT_ID = 633;

    private VivoSplashAd mVivoSplashAd;
    private RelativeLayout rootLayout;

    public VivoSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Returns true as soon as the build is queued, before the SDK is touched; exceptions inside
     * the Runnable are reported later through notifyRequestAdFail. For adIdVals "A,B", appid is A
     * and pid is B, and any extra entries are ignored. "A," splits to one element because
     * String.split drops trailing empty strings, so the method returns false. ",B" gives two
     * elements but fails the isEmpty check.
     */
    @Override
    public boolean startRequestAd() {
        DAULogger.LogDByDebug(TAG + "广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length >= 2) {
            String appid = adIds[0];
            String pid = adIds[1];

            DAULogger.LogDByDebug(TAG + " appid : " + appid);
            DAULogger.LogDByDebug(TAG + " pid : " + pid);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            // Requests are refused below API 19 (KITKAT).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return false;
            }

            // The cast makes it a precondition that ctx is an Activity; any other Context throws
            // ClassCastException here.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // skipOutTime is multiplied by 1000 and truncated, e.g. 3.5 becomes 3500,
                        // and used as the fetch timeout.
                        int skiptime = (int) (adzConfig.skipOutTime * 1000.0);
                        VivoAdSdkManager.getInstance().init(ctx,appid);

                        final SplashAdParams splashAdParams =
                                new SplashAdParams.Builder().setFetchTimeout(skiptime)
                                        .setTitle(getAppName()).setDesc(getAppDesc())
                                        .build();

                        // mSplashADListener is null after onFinishClearCache; in that case no ad
                        // is created and nothing is reported.
                        if (ctx != null && splashAdParams != null && mSplashADListener != null) {
                            mVivoSplashAd = new VivoSplashAd((Activity) ctx, pid, mSplashADListener, splashAdParams);
                            // 在欢迎页底部添加白色视图
                            initBanhaoView();
                        }
                    } catch (Exception ex) {
                        DAULogger.LogDByDebug(TAG + "开屏初始化失败:" + ex.toString());
                        notifyRequestAdFail(ex.toString());
                    }
                }
            });

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads, through the PackageManager, the label of the package named by UserApp.getAppPkgName;
     * the label is used as the splash title.
     */
    private String getAppName() {
        PackageManager pmager = null;
        ApplicationInfo appinfo = null;
        try {
            pmager = ctx.getPackageManager();
            appinfo = pmager.getApplicationInfo(UserApp.getAppPkgName(ctx), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pmager.getApplicationLabel(appinfo);
    }

    /**
     * Uses the app_desc string resource when it exists and is non-empty, otherwise the built-in
     * default text; the result is the splash description.
     */
    private String getAppDesc() {
        String appdesc = "游戏创造快乐";
        int id = getIdByName(ctx, "string", "app_desc");
        if (-1 != id && !ctx.getResources().getString(id).isEmpty()) {
            appdesc = ctx.getResources().getString(id);
        }
        return appdesc;
    }

    /**
     * Finds a resource id by reflection on the app's generated R class. Nested class names such as
     * "pkg.R$string" are split at "$" and matched against className, then the static int field
     * called name is read. Returns -1 when the class or field is missing or any exception occurs,
     * e.g. ("string", "app_desc") yields R.string.app_desc or -1.
     */
    public static int getIdByName(Context context, String className, String name) {
        int id = -1;
        try {
            String packageName = context.getPackageName();
            Class<?> rClass = Class.forName(packageName + ".R");
            Class<?>[] classes = rClass.getClasses();
            Class desiredClass = null;
            for (int i = 0; i < classes.length; i++) {
                String nestedName = classes[i].getName().split("\\$")[1];
                if (nestedName.equals(className)) {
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


    @Override
    public void onFinishClearCache() {
        mSplashADListener = null;

        mVivoSplashAd = null;
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + "requestTimeOut");
        finish();
    }

    private void initBanhaoView(){
        // Searches the whole window view tree for a RelativeLayout with id welcome; nothing is
        // added if it is absent.
        RelativeLayout welcomeView = (RelativeLayout) ((Activity) ctx).getWindow().getDecorView().findViewById(R.id.welcome);
        if(welcomeView != null){
            //在底部添加白色view
            View banhaoView = new View(ctx);
            banhaoView.setBackgroundColor(Color.WHITE);
            int height = welcomeView.getHeight();
            // The strip height is a fixed fraction of the welcome view's current height,
            // truncated, e.g. a height of 1920 px gives 362 px.
            int banhaoViewHeight = (int) (height * 0.18906248f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,banhaoViewHeight);
            // The white strip spans the full width and is pinned to the bottom of the welcome
            // view.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            welcomeView.addView(banhaoView,layoutParams);
        }
    }

    /**
     * Created at construction and handed to VivoSplashAd. The no-ad and present callbacks stop
     * once isTimeOut is set or the Activity is finishing, while dismiss and click are always
     * passed on.
     */
    private SplashADListener mSplashADListener = new SplashADListener() {
        @Override
        public void onNoAD(AdError paramAdError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg= String.format(TAG + "fail code:%s, msg:%s", paramAdError.getErrorCode(),paramAdError.getErrorMsg());
            DAULogger.LogDByDebug(msg);
            DAULogger.LogDByDebug(TAG + "请求失败");
            notifyRequestAdFail(msg);
        }

        @Override
        public void onADPresent() {
            if (isTimeOut || ctx == null  || ((Activity) ctx).isFinishing()) {
                return;
            }
            DAULogger.LogDByDebug(TAG + "请求成功 ");
            notifyRequestAdSuccess();
            notifyShowAd();
        }

        @Override
        public void onADDismissed() {
            DAULogger.LogDByDebug(TAG + "onADDismissed");
            notifyCloseAd();
        }

        @Override
        public void onADClicked() {
            DAULogger.LogDByDebug(TAG + "onADClicked");
            notifyClickAd();
        }
    };
}
