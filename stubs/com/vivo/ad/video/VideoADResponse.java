/*
 * Stand-in for the Vivo ad SDK, which cannot be had here: not the real SDK. It serves the ads of
 * the data file named by the system property vivo.ads (see VivoAdManager and the README).
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Properties;

/**
 * Plays the served video in a dialog for PLAY_MILLIS of the host's foreground time; closing the
 * dialog closes the video.
 */
public class VideoADResponse {
    private static final long PLAY_MILLIS = 3000;

    private final Properties ad;
    private final VideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long playedMillis;
    private long resumedAt = -1;
    private boolean started;
    private boolean closed;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            pause();
            listener.onVideoCompletion();
        }
    };

    VideoADResponse(Properties ad, VideoAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public void playVideoAD(Activity activity) {
        VivoAdManager.showDialog(activity, ad, null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                pause();
                closed = true;
                if (playedMillis >= PLAY_MILLIS) {
                    listener.onVideoCloseAfterComplete();
                } else {
                    listener.onVideoClose((int) (playedMillis / 1000));
                }
            }
        });
        started = true;
        listener.onVideoStart();
        play();
    }

    void play() {
        if (started && !closed && resumedAt < 0 && playedMillis < PLAY_MILLIS) {
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, PLAY_MILLIS - playedMillis);
        }
    }

    void pause() {
        if (resumedAt >= 0) {
            handler.removeCallbacks(complete);
            playedMillis = Math.min(PLAY_MILLIS, playedMillis + SystemClock.uptimeMillis() - resumedAt);
            resumedAt = -1;
        }
    }
}
