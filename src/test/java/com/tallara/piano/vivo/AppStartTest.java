/*
 * Robolectric tests of the app's start. Each test sets the served ad lines and, where needed, the
 * SPLASH zone's platforms. It then launches StartAct, drives the main looper until the expected
 * texts appear, and checks whether the next started intent is GameAct. The cases cover the default
 * splash, falling back from a platform with no ad, skipping, a platform too slow to answer, and
 * missing zone configs.
 */
package com.tallara.piano.vivo;

import static com.tallara.piano.vivo.AdTestSupport.entries;
import static com.tallara.piano.vivo.AdTestSupport.imageUrl;
import static com.tallara.piano.vivo.AdTestSupport.screen;
import static com.tallara.piano.vivo.AdTestSupport.serve;
import static com.tallara.piano.vivo.AdTestSupport.shows;
import static com.tallara.piano.vivo.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUSplashConfig;
import com.jh.sdk.DAUAdzManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: StartAct shows the SPLASH zone and opens GameAct once it is over.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * getNextStartedActivity consumes the recorded intent, so a later call sees the next one or
     * null. This returns null unless the intent it takes targets GameAct.
     */
    private static Intent gameIntent(StartAct start) {
        Intent next = shadowOf(start).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(GameAct.class.getName()) ? next : null;
    }

    /** The README's start command: each screen's texts are printed. */
    @Test
    public void startsThroughTheSplashIntoTheGame() throws Exception {
        serve("splash633.title=Moonlight Sonata", "splash633.desc=Play the classics", "splash633.adType=1",
                "banner633.title=Grand Piano Lessons", "banner633.desc=Learn a song a day", "banner633.adType=1");
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApp);
        // The launcher intent comes from the manifest, so StartAct must be the app's entry screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartAct.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, resume and visible in order before the ad load can start.
        StartAct start = Robolectric.buildActivity(StartAct.class, launch).setup().get();
        waitFor(() -> shows(start, "Moonlight Sonata"));
        // the app's label and app_desc under the served ad
        assertTrue(screen(start).containsAll(
                Arrays.asList(app.getString(R.string.app_name), app.getString(R.string.app_desc))));
        // No GameAct has been started while the splash is still showing.
        assertNull(gameIntent(start));
        // the white strip at the bottom of the welcome screen
        ViewGroup welcome = start.findViewById(R.id.welcome);
        // The last child of the welcome layout is the strip. Its height must be positive and equal
        // to the layout's height times 0.18906248, truncated to int.
        View strip = welcome.getChildAt(welcome.getChildCount() - 1);
        assertTrue(strip.getLayoutParams().height > 0);
        assertEquals((int) (welcome.getHeight() * 0.18906248f), strip.getLayoutParams().height);

        // Tapping "跳过" ends the splash at once: StartAct finishes and its next intent is GameAct.
        AdTestSupport.tap(start, "跳过");
        Intent next = gameIntent(start);
        assertTrue(start.isFinishing());
        // GameAct is built from the very intent that StartAct started.
        GameAct game = Robolectric.buildActivity(GameAct.class, next).setup().get();
        waitFor(() -> shows(game, "Grand Piano Lessons"));
        screen(game);
    }

    @Test
    public void aPlatformWithNoAdHandsOnToTheNativeSplashWhichItsCountdownCloses() throws Exception {
        serve("splash634.title=Night Waltz", "splash634.desc=Dance at dusk", "splash634.adType=1",
                "splash634.imgUrl=" + imageUrl("splash.png"));
        // Platform 633 has no ad for nothing633, so the start must move on to 634's native splash.
        entries("SPLASH", "633:nothing633", "634:splash634");
        ((DAUSplashConfig) AdTestSupport.zone("SPLASH")).showMaxTime = 1;
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        waitFor(() -> shows(start, "Night Waltz", "Dance at dusk", "广告", "跳过", "1"));
        screen(start);
        assertNull(gameIntent(start));
        // Nothing is tapped, so only the countdown can finish StartAct here.
        waitFor(() -> start.isFinishing());
        assertTrue(gameIntent(start) != null);
    }

    @Test
    public void skippingTheNativeSplashStopsItsCountdown() throws Exception {
        serve("splash634.title=Night Waltz", "splash634.adType=1", "splash634.imgUrl=" + imageUrl("splash.png"));
        entries("SPLASH", "634:splash634");
        // java.util.Timer names its threads "Timer-" plus a number. Counting them before the start
        // makes the test independent of threads left by other tests.
        long timers = countdownThreads();
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        waitFor(() -> shows(start, "Night Waltz", "跳过"));
        // The running countdown adds exactly one timer thread.
        assertEquals(timers + 1, countdownThreads());
        AdTestSupport.tap(start, "跳过");
        assertTrue(start.isFinishing());
        // After the skip, the count must drop back. A countdown left running would make this wait
        // time out.
        waitFor(() -> countdownThreads() == timers);
    }

    private static long countdownThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aPlatformThatGivesNoAnswerInTimeHandsOnToTheNext() throws Exception {
        // slow.png answers only after 1.5 s, so 634's image is still on its way when the main
        // looper's clock is advanced.
        serve("splash634.title=Late Waltz", "splash634.adType=1", "splash634.imgUrl=" + imageUrl("slow.png"),
                "splash633.title=Moonlight Sonata", "splash633.adType=1");
        entries("SPLASH", "634:splash634", "633:splash633");
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        // idleFor moves the looper's clock 5 s ahead without real waiting, so a load time-out
        // posted there fires before the slow image arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> shows(start, "Moonlight Sonata"));
        // Two real seconds let the slow image arrive, and the idle runs what it posted. The late
        // ad must still not replace the shown one.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(start, "Late Waltz"));
    }

    @Test
    public void aFailedInitStillOpensTheGame() {
        // With no zone configs at all, StartAct opens GameAct and finishes during setup alone.
        DAUAdzManager.getInstance().adzConfigs = null;
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        assertTrue(gameIntent(start) != null);
        assertTrue(start.isFinishing());
    }
}
