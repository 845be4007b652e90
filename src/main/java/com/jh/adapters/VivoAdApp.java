/*
 * Starts the Vivo ad SDK when the application starts, using ad ids from the splash ad-zone config
 * that the ad manager has already loaded. It scans the "SPLASH" zone's platform entries. For each
 * entry whose platform id matches the Vivo splash or Vivo native-splash adapter, it passes the
 * first comma-separated value of that entry's ad id string to VivoAdSdkManager.init as the app id.
 */
package com.jh.adapters;

import android.app.Application;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.List;
import java.util.Map;

public class VivoAdApp extends DAUAdsApp {

    private static String TAG = VivoAdApp.class.getSimpleName();


    @Override
    public void initApp(Application app) {
        Map<String, DAUAdzBaseConfig> adzConfigs = DAUAdzManager.getInstance().adzConfigs;
        if (adzConfigs != null) {
            DAUSplashConfig adzConfig = (DAUSplashConfig) adzConfigs.get("SPLASH");
            if (adzConfig != null) {
                List<DAUAdPlatDistribConfig> adPlatConfigs = adzConfig.adPlatDistribConfigs;
                if (adPlatConfigs != null && adPlatConfigs.size() >= 1) {
                    for (int i = 0; i < adPlatConfigs.size(); i++) {
                        DAUAdPlatDistribConfig adPlatConfig = adPlatConfigs.get(i);
                        if (adPlatConfig.platId == VivoSplashAdapter.ADPLAT_ID || adPlatConfig.platId == VivoNativeSplashAdapter.ADPLAT_ID) {
                            // With no comma, ids[0] is the whole string. After the first
                            // successful init, later matching entries do nothing, because the
                            // manager ignores repeat calls.
                            String[] ids = adPlatConfig.adIdVals.split(",");
                            String appId = ids[0];
                            DAULogger.LogDByDebug(TAG + " initApp appid : " + appId);
                            VivoAdSdkManager.getInstance().init(app, appId);
                        }
                    }
                }
            }
        }
    }
}
