/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Properties;

/**
 * Loads on creation and shows the served ad over the whole activity, with the app's title and
 * desc below it, until it is skipped.
 */
public class VivoSplashAd {

    public VivoSplashAd(final Activity activity, final String posId, final SplashADListener listener, final SplashAdParams params) {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                Properties ad = VivoAdManager.servedAd(posId);
                if (ad == null) {
                    listener.onNoAD(new AdError(1, "no ad for " + posId));
                    return;
                }
                LinearLayout view = VivoAdManager.adView(activity, ad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                }, "跳过", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View splash = (View) v.getParent();
                        ((ViewGroup) splash.getParent()).removeView(splash);
                        listener.onADDismissed();
                    }
                });
                for (String text : new String[]{params.title, params.desc}) {
                    TextView textView = new TextView(activity);
                    textView.setText(text);
                    view.addView(textView);
                }
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
            }
        });
    }
}
