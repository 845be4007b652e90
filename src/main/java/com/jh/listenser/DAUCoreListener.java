package com.jh.listenser;

import com.jh.adapters.DAUAdapter;

/**
 * What every adapter reports to the framework; the zone listeners add their own.
 */
public interface DAUCoreListener {
    void onRequestSuccess(DAUAdapter adapter);

    void onRequestFail(DAUAdapter adapter, String error);

    void onShowAd(DAUAdapter adapter);

    void onClickAd(DAUAdapter adapter);

    void onCloseAd(DAUAdapter adapter);
}
