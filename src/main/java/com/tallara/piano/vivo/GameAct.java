package com.tallara.piano.vivo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jh.sdk.DAUBannerController;
import com.jh.sdk.DAUInterstitialController;
import com.jh.sdk.DAUNativeController;
import com.jh.sdk.DAUVideoController;

/**
 * The game screen. It shows the BANNER zone in its banner area; the game's scripts ask for the
 * other zones through inters, video and natives.
 */
public class GameAct extends Activity {
    public DAUInterstitialController inters;
    public DAUVideoController video;
    public DAUNativeController natives;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        new DAUBannerController(this, (ViewGroup) findViewById(R.id.banner)).show();
        inters = new DAUInterstitialController(this);
        video = new DAUVideoController(this);
        natives = new DAUNativeController(this);
    }
}
