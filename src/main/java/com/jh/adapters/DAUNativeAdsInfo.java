package com.jh.adapters;

import android.view.View;

import java.util.HashMap;

/**
 * One native ad handed to the game: the content it draws (title, sub_title, img_url, icon_url,
 * ...) and the calls by which it reports that the ad was shown or clicked.
 */
public class DAUNativeAdsInfo {

    public interface DAUNativeAdsInfoListener {
        void onShowNativeAd(View view);

        void onClickNativeAd(View view);

        void onRemoveNativeAd(View view);
    }

    private final DAUNativeAdsInfoListener listener;
    private HashMap<String, Object> content;

    public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener) {
        this.listener = listener;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public HashMap<String, Object> getContent() {
        return content;
    }

    public void onShowNativeAd(View view) {
        listener.onShowNativeAd(view);
    }

    public void onClickNativeAd(View view) {
        listener.onClickNativeAd(view);
    }
}
