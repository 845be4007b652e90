package com.tallara.piano.vivo;

import static com.tallara.piano.vivo.AdTestSupport.screen;
import static com.tallara.piano.vivo.AdTestSupport.serve;
import static com.tallara.piano.vivo.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsThroughTheSplashIntoTheGame() throws Exception {
        serve("splash633.title=Moonlight Sonata", "splash633.desc=Play the classics", "splash633.adType=1",
                "banner633.title=Grand Piano Lessons", "banner633.desc=Learn a song a day", "banner633.adType=1");
        ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
        waitFor(() -> AdTestSupport.shows(start.get(), "Moonlight Sonata"));
        assertTrue(screen(start.get()).containsAll(java.util.Arrays.asList("钢琴块", "指尖上的钢琴游戏")));
        AdTestSupport.tap(start.get(), "跳过");
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        GameAct game = Robolectric.buildActivity(GameAct.class, next).setup().get();
        waitFor(() -> AdTestSupport.shows(game, "Grand Piano Lessons"));
        screen(game);
    }
}
