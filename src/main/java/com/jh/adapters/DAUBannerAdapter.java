/*
 * Base for banner adapters that draw into a host ViewGroup. A subclass starts the platform request
 * through startRequestAd and, once it has a view, passes it to addAdView. addAdView puts the view
 * and a 20 dp close button into rootView. A tap on the button takes both views out and reports the
 * close through the shared notify path. hideCloseBtn hides the last button added.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.game.R;

public abstract class DAUBannerAdapter extends DAUAdapter {
    public ViewGroup rootView;
    private View closeBtn;

    public DAUBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
        this.rootView = rootView;
    }

    /**
     * True when the request started; false makes the zone controller move on to its next platform
     * entry.
     */
    public abstract boolean startRequestAd();

    /**
     * Adds the ad to rootView with the framework's close button at its top right. A tap on the
     * button removes both and reports the close.
     */
    public void addAdView(final View adView) {
        // With no host, the view is dropped without a button or a report.
        if (rootView == null) {
            return;
        }
        rootView.addView(adView);
        final Button close = new Button(ctx);
        close.setBackgroundResource(R.drawable.ic_ad_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(adView);
                rootView.removeView(close);
                notifyCloseAd();
            }
        });
        // 20 dp in pixels: at density 3.0 this is 60.
        int size = CommonUtil.dip2px(ctx, 20);
        // The top and right rules place the button only when rootView is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rootView.addView(close, params);
        // Only the latest button is kept, so hideCloseBtn reaches just the button from the last
        // addAdView call.
        closeBtn = close;
    }

    public void hideCloseBtn() {
        if (closeBtn != null) {
            closeBtn.setVisibility(View.GONE);
        }
    }
}
