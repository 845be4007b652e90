/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.VADLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class VivoAdManager {
    private static final String[] KEYS = {"title", "desc", "imgUrl", "iconUrl", "adType"};
    private static VivoAdManager instance;

    public static synchronized VivoAdManager getInstance() {
        if (instance == null) {
            instance = new VivoAdManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        VADLog.d("init appId " + appId);
    }

    /**
     * The ad the data file serves for posId (keys title, desc, imgUrl, iconUrl, adType, each
     * written "posId.key"), or null when it has no adType for posId.
     */
    public static Properties servedAd(String posId) {
        Properties all = new Properties();
        String file = System.getProperty("vivo.ads");
        if (file != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                all.load(reader);
            } catch (IOException e) {
                VADLog.d("ads not read : " + e);
            }
        }
        if (!all.containsKey(posId + ".adType")) {
            return null;
        }
        Properties ad = new Properties();
        for (String key : KEYS) {
            String value = all.getProperty(posId + "." + key);
            if (value != null) {
                ad.setProperty(key, value);
            }
        }
        return ad;
    }

    /**
     * Runs the callback on the main thread, where the SDK calls back.
     */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * A plain ad: title and desc, which a tap clicks, above a button that closes it (child 2).
     */
    public static LinearLayout adView(Context ctx, Properties ad, View.OnClickListener onClick, String closeWord, View.OnClickListener onClose) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (String key : new String[]{"title", "desc"}) {
            TextView text = new TextView(ctx);
            text.setText(ad.getProperty(key, ""));
            text.setTextColor(Color.BLACK);
            layout.addView(text);
        }
        if (onClick != null) {
            layout.setOnClickListener(onClick);
        }
        Button close = new Button(ctx);
        close.setText(closeWord);
        close.setOnClickListener(onClose);
        layout.addView(close);
        return layout;
    }

    /**
     * Shows the ad in a dialog, which its close button dismisses.
     */
    public static void showDialog(Activity activity, Properties ad, View.OnClickListener onClick, DialogInterface.OnDismissListener onDismiss) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView(activity, ad, onClick, "X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}
