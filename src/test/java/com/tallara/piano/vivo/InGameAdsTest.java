/*
 * Robolectric tests of GameAct's ads. Each test builds GameAct, then either lets its banner load
 * or calls load, show, play or request on the inters, video and natives controllers, and checks
 * what appears and when. A @Before resets VivoAdSdkManager's singleton and serves one shared set
 * of ad lines keyed by posId. Tests choose which posIds a zone uses through entries, so one data
 * set covers both SDK views and native layouts. Timed rules are driven two ways: idleFor moves the
 * main looper's clock, and real sleeps are used for the local image server and wall-clock checks.
 */
package com.tallara.piano.vivo;

import static com.tallara.piano.vivo.AdTestSupport.entries;
import static com.tallara.piano.vivo.AdTestSupport.imageUrl;
import static com.tallara.piano.vivo.AdTestSupport.serve;
import static com.tallara.piano.vivo.AdTestSupport.shows;
import static com.tallara.piano.vivo.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jh.adapters.DAUAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.adapters.VivoAdSdkManager;
import com.jh.sdk.DAUVideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game screen's ads: the banner it shows, and the interstitial, video and native ads the
 * game's scripts ask for, served by the Vivo SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InGameAdsTest {

    @Before
    public void serveAds() throws Exception {
        // a new process: no banner or video close recorded yet
        Field instance = VivoAdSdkManager.class.getDeclaredField("instance");
        // setAccessible is needed because the field is private. Setting a static field ignores the
        // first argument of set, so null works there.
        instance.setAccessible(true);
        instance.set(null, null);
        // The posIds ending in 633 and 634 match the platIds that the entries calls name. Image
        // and icon URLs point at the local server, and slow634's image answers 1.5 s late.
        serve("banner633.title=Grand Piano Lessons", "banner633.desc=Learn a song a day", "banner633.adType=1",
                "banner634.title=Chord Finder", "banner634.desc=Every chord at hand", "banner634.adType=2",
                "banner634.iconUrl=" + imageUrl("icon.png"), "plain634.title=Scale Drills", "plain634.adType=2",
                "inters633.title=Jazz Keys", "inters633.desc=New songs weekly", "inters633.adType=1",
                "inters634.title=Organ Hall", "inters634.desc=Pipes and pedals", "inters634.adType=1",
                "inters634.imgUrl=" + imageUrl("big.png"), "inters634.iconUrl=" + imageUrl("icon.png"),
                "card634.title=Harp Strings", "card634.desc=Pluck along", "card634.adType=2",
                "card634.iconUrl=" + imageUrl("icon.png"),
                "slow634.title=Late Organ", "slow634.adType=2", "slow634.imgUrl=" + imageUrl("slow.png"),
                "video633.title=Rhythm Master", "video633.desc=Watch for a song", "video633.adType=1",
                "native633.title=Metronome Pro", "native633.desc=Keep the beat", "native633.adType=2",
                "native633.iconUrl=" + imageUrl("icon.png"));
    }

    private static ViewGroup bannerArea(GameAct game) {
        return game.findViewById(R.id.banner);
    }

    /** The native interstitial's close button, beside its picture or card (id 1). */
    private static View closeButton(GameAct game) {
        // The overlay is the parent of the view with id 1, the picture or card. The first Button
        // among its children is returned, or null if there is none.
        ViewGroup overlay = (ViewGroup) game.findViewById(1).getParent();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof Button) {
                return overlay.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theSdkBannerShowsCentredAndAUserCloseRefusesBannersForTwoMinutes() throws Exception {
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        waitFor(() -> shows(game, "Grand Piano Lessons", "Learn a song a day"));
        // The SDK banner sits in the first child of the banner area and must be centred by a
        // RelativeLayout rule.
        View container = bannerArea(game).getChildAt(0);
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);

        // the SDK's own close button ("X", hidden by setShowClose(false)) as the SDK closes it
        ((ViewGroup) ((ViewGroup) ((ViewGroup) container).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GameAct next = Robolectric.buildActivity(GameAct.class).setup().get();
        // One idle after setup is enough, because a refused banner adds no child at all.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bannerArea(next).getChildCount());

        // the close two minutes ago
        VivoAdSdkManager.getInstance().setBannerCloseTime(System.currentTimeMillis() - 120001);
        GameAct later = Robolectric.buildActivity(GameAct.class).setup().get();
        waitFor(() -> shows(later, "Grand Piano Lessons"));
    }

    @Test
    public void theNativeBannerShowsItsIconAndTextsAndItsCloseButtonRemovesIt() throws Exception {
        // Platform 633 has nothing, so 634's native banner is used. Its layout puts the close
        // Button at child index 1.
        entries("BANNER", "633:nothing633", "634:banner634");
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        waitFor(() -> shows(game, "Chord Finder", "Every chord at hand", "广告"));
        ViewGroup area = bannerArea(game);
        Button close = (Button) area.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The click removes the whole banner synchronously, with no looper idle needed.
        assertEquals(0, area.getChildCount());
    }

    @Test
    public void aNativeBannerWithoutAnIconIsKeptPastTheTimeOut() throws Exception {
        // plain634 has no iconUrl. Even after 9 s of looper time, its banner must stay on screen.
        entries("BANNER", "634:plain634");
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        waitFor(() -> shows(game, "Scale Drills"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(shows(game, "Scale Drills"));
    }

    @Test
    public void theSdkInterstitialShowsInADialogAndIsClosed() throws Exception {
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        // load is asynchronous, and isReady turns true only once an ad has answered.
        game.inters.load();
        waitFor(() -> game.inters.isReady());
        game.inters.show();
        // The SDK interstitial opens a Dialog, found as the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog closes the ad and leaves the controller not ready, so each load
        // gives one show.
        assertFalse(game.inters.isReady());
    }

    @Test
    public void theNativeInterstitialShowsABigImageWithItsIconStripAndCloses() throws Exception {
        entries("INTERSTITIAL", "634:inters634");
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        game.inters.load();
        waitFor(() -> game.inters.isReady());
        game.inters.show();
        // The native interstitial draws into GameAct's own window, so shows finds its texts right
        // after show with no idle.
        assertTrue(shows(game, "Organ Hall", "Pipes and pedals", "广告"));
        // the close button: clsbtnSize 30 dp wide and high, over the image's top right
        View close = closeButton(game);
        // This is 30 dp converted to pixels and rounded. For example, at density 1.5: 30 * 1.5 +
        // 0.5 = 45.5, which truncates to 45 px.
        int width = (int) (30 * game.getResources().getDisplayMetrics().density + 0.5);
        assertEquals(width, close.getLayoutParams().width);
        assertEquals(width, close.getLayoutParams().height);
        // An ALIGN_TOP rule value of 1 aligns the button's top with the view of id 1, the image.
        assertEquals(1, ((RelativeLayout.LayoutParams) close.getLayoutParams()).getRules()[RelativeLayout.ALIGN_TOP]);

        close.performClick();
        // The click removes the overlay at once and clears readiness.
        assertFalse(shows(game, "Organ Hall"));
        assertFalse(game.inters.isReady());
    }

    @Test
    public void theNativeInterstitialCardPutsAnOutsideCloseButtonAboveIt() throws Exception {
        // clsbtnPosition 2 is set on the live config before GameAct loads, so the interstitial is
        // built with that position.
        entries("INTERSTITIAL", "634:card634").adPlatDistribConfigs.get(0).clsbtnPosition = 2;
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        game.inters.load();
        waitFor(() -> game.inters.isReady());
        game.inters.show();
        assertTrue(shows(game, "Harp Strings", "Pluck along", "广告"));
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) closeButton(game).getLayoutParams();
        // Here the button is 1.6 times as tall as it is wide, truncated to int. The ABOVE rule
        // anchored on id 1 puts it over the card.
        assertEquals((int) (close.width * 1.6), close.height);
        assertEquals(1, close.getRules()[RelativeLayout.ABOVE]);
    }

    @Test
    public void anInterstitialThatTimesOutHandsOnAndItsLateImageIsDropped() throws Exception {
        // slow634's image answers 1.5 s late, so platform 634 must time out and 633's SDK
        // interstitial take its place.
        entries("INTERSTITIAL", "634:slow634", "633:inters633");
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        game.inters.load();
        // Eight seconds of looper time fire the load time-out before the slow image has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> game.inters.isReady());
        // Two real seconds let the late image arrive and its result run. It must not replace the
        // ad that is already ready.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        game.inters.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shows(game, "Late Organ"));
    }

    @Test
    public void theVideoRewardsOnceOnCloseAfterCompletion() throws Exception {
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        List<String> rewards = new ArrayList<>();
        game.video.load();
        waitFor(() -> game.video.isReady());
        // play takes the callback that receives the reward. Readiness drops as soon as playback
        // starts.
        game.video.play(rewards::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(game.video.isReady());
        // Three seconds of looper time let the video complete, yet no reward is given before the
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(rewards.isEmpty());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing gives exactly one reward.
        assertEquals(1, rewards.size());
    }

    @Test
    public void theVideoRewardsOnceOnResumeAfterCompletionAndHoldsInterstitialsForASecond() throws Exception {
        ActivityController<GameAct> controller = Robolectric.buildActivity(GameAct.class).setup();
        GameAct game = controller.get();
        List<String> rewards = new ArrayList<>();
        game.inters.load();
        game.video.load();
        waitFor(() -> game.video.isReady() && game.inters.isReady());
        game.video.play(rewards::add);
        Dialog video = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A pause and resume after completion gives the reward. The second cycle, after the
        // dismiss, must not give another.
        controller.pause().resume();
        assertEquals(1, rewards.size());
        video.dismiss();
        controller.pause().resume();
        assertEquals(1, rewards.size());

        // Right after the video, show opens nothing, so the latest dialog is still the video's.
        // After 1001 ms of real time, the interstitial opens its own dialog.
        game.inters.show();
        assertTrue(ShadowDialog.getLatestDialog() == video);
        Thread.sleep(1001);
        game.inters.show();
        assertTrue(ShadowDialog.getLatestDialog() != video);
    }

    @Test
    public void theVideoAdapterRewardsAndClosesOnceWhenTheResumeComesBeforeTheClose() throws Exception {
        ActivityController<GameAct> controller = Robolectric.buildActivity(GameAct.class).setup();
        List<String> calls = new ArrayList<>();
        // hears every reward and close the adapter gives, also those for an adapter already closed
        DAUVideoController video = new DAUVideoController(controller.get()) {
            @Override
            public void onVideoRewarded(DAUVideoAdapter a, String reward) {
                calls.add("reward");
            }

            @Override
            public void onCloseAd(DAUAdapter a) {
                calls.add("close");
                super.onCloseAd(a);
            }
        };
        video.load();
        waitFor(video::isReady);
        // The null callback is never reached, because the overridden onVideoRewarded does not pass
        // the reward on.
        video.play(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().resume();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Even with the resume before the close, the adapter must give one reward and then one
        // close, in that order, with nothing doubled.
        assertEquals(Arrays.asList("reward", "close"), calls);
    }

    @Test
    public void aFailedVideoLoadIsReportedSixtySecondsLater() throws Exception {
        // Both entries are on platform 633: nothing633 has no ad, while video633 has one. The
        // zone's skipOutTime is 120. The checks at 59 s and 60 s of looper time pin the moment
        // isReady turns true to the 60 s mark.
        entries("VIDEO", "633:nothing633", "633:video633").skipOutTime = 120;
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        game.video.load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(game.video.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(game.video.isReady());
    }

    @Test
    public void nativeAdsAnswerWithTheirContentAndReportShowAndClickToTheSdk() throws Exception {
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        List<DAUNativeAdsInfo> ads = new ArrayList<>();
        // The first argument asks for one ad. The callback receives the whole list, which is added
        // into ads here.
        game.natives.request(1, ads::addAll);
        waitFor(() -> !ads.isEmpty());
        assertEquals(1, ads.size());
        DAUNativeAdsInfo ad = ads.get(0);
        assertEquals("Metronome Pro", ad.getContent().get("title"));
        assertEquals("Keep the beat", ad.getContent().get("sub_title"));
        // no imgUrl: the icon stands in
        assertEquals(imageUrl("icon.png"), ad.getContent().get("img_url"));
        // Both keys hold the very URL that imageUrl gives for the same name.
        assertEquals(imageUrl("icon.png"), ad.getContent().get("icon_url"));
        // model_type carries the served adType, which is 2 for native633.
        assertEquals(2, ad.getContent().get("model_type"));

        // The log is cleared first, so only the reports for this ad remain under the "VivoAd" tag.
        ShadowLog.clear();
        View view = new View(game);
        ad.onShowNativeAd(view);
        ad.onClickNativeAd(view);
        List<String> sdk = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoAd")) {
            sdk.add(item.msg);
        }
        assertEquals(2, sdk.size());
        // NativeResponse logs "exposured" and then "clicked" with its posId, so the show and the
        // click each reach the SDK once, in order.
        assertTrue(sdk.get(0).startsWith("exposured") && sdk.get(1).startsWith("clicked"));
    }

    @Test
    public void nativeAdsAnswerWithAnEmptyListWhenNoPlatformHasOne() throws Exception {
        // With only a platform that has no ad, the callback still runs once, getting an empty list
        // rather than no answer.
        entries("NATIVE", "633:nothing633");
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        List<List<DAUNativeAdsInfo>> answers = new ArrayList<>();
        game.natives.request(1, answers::add);
        waitFor(() -> !answers.isEmpty());
        assertTrue(answers.get(0).isEmpty());
    }
}
