/*
 * Reads adzconfig.json from the app's assets into a map from zone name to typed zone config, held
 * on one process-wide instance. init parses each top-level key through readZone and publishes the
 * map only when all of them parsed. An I/O or JSON error is logged and leaves adzConfigs null.
 * Controllers look up their zone in this map.
 */
package com.jh.sdk;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.utils.DAULogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * Holds the ad zones read from the app's assets, by zone name ("SPLASH", "BANNER",
 * "INTERSTITIAL", "VIDEO", "NATIVE").
 */
public class DAUAdzManager {
    private static String TAG = "DAUAdzManager ";
    private static final String CONFIG_FILE = "adzconfig.json";

    private static DAUAdzManager instance;
    /**
     * Null until the config has been read, and when it could not be read.
     */
    public Map<String, DAUAdzBaseConfig> adzConfigs;

    public static synchronized DAUAdzManager getInstance() {
        if (instance == null) {
            instance = new DAUAdzManager();
        }
        return instance;
    }

    public void init(Context ctx) {
        // Cleared first, so a failed re-read leaves no older map behind.
        adzConfigs = null;
        try (InputStream in = ctx.getAssets().open(CONFIG_FILE)) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            Map<String, DAUAdzBaseConfig> configs = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String zone = it.next();
                configs.put(zone, readZone(zone, json.getJSONObject(zone)));
            }
            // One bad zone leaves the map null rather than partly filled.
            adzConfigs = configs;
        } catch (IOException | JSONException e) {
            DAULogger.LogDByDebug(TAG + "config not read : " + e);
        }
    }

    /**
     * Each get call throws JSONException on a missing or mistyped key, so every field read here is
     * required.
     */
    private static DAUAdzBaseConfig readZone(String zone, JSONObject json) throws JSONException {
        DAUAdzBaseConfig config;
        switch (zone) {
            // Only SPLASH carries showMaxTime and skipBtn on top of the shared fields.
            case "SPLASH":
                DAUSplashConfig splash = new DAUSplashConfig();
                splash.showMaxTime = json.getDouble("showMaxTime");
                splash.skipBtn = json.getInt("skipBtn");
                config = splash;
                break;
            case "BANNER":
                config = new DAUBannerConfig();
                break;
            case "INTERSTITIAL":
                config = new DAUInterstitialConfig();
                break;
            case "VIDEO":
                config = new DAUVideoConfig();
                break;
            case "NATIVE":
                config = new DAUNativeConfig();
                break;
            default:
                // Any other key fails the whole file, so init leaves adzConfigs null.
                throw new JSONException("unknown zone " + zone);
        }
        // Seconds per entry; the controller turns 3.5 into a 3500 ms time-out.
        config.skipOutTime = json.getDouble("skipOutTime");
        config.adPlatDistribConfigs = new ArrayList<>();
        JSONArray plats = json.getJSONArray("adPlatDistribConfigs");
        // Entries keep file order, which is the order they are tried; an empty array makes the
        // zone report no ad at once.
        for (int i = 0; i < plats.length(); i++) {
            JSONObject plat = plats.getJSONObject(i);
            DAUAdPlatDistribConfig entry = new DAUAdPlatDistribConfig();
            entry.platId = plat.getInt("platId");
            entry.adIdVals = plat.getString("adIdVals");
            entry.clsbtnPosition = plat.getInt("clsbtnPosition");
            entry.clsbtnSize = plat.getString("clsbtnSize");
            config.adPlatDistribConfigs.add(entry);
        }
        return config;
    }
}
