/*
 * Helpers that the app's Robolectric tests share. serve writes ad lines to a temporary properties
 * file and points the vivo.ads system property at it. imageUrl starts one local HTTP server on
 * first use and hands out URLs that all return the same PNG. entries rewrites a zone's platform
 * list inside the DAUAdzManager singleton. waitFor alternates idling the main looper with short
 * real sleeps, so both the server threads and the looper tasks make progress. screen, shows and
 * tap read or act on visible text through the shared collect walk.
 */
package com.tallara.piano.vivo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves the test's ads through the Vivo SDK stand-in, their images from a local HTTP server,
 * and waits on the main looper as the app would run.
 */
final class AdTestSupport {
    /**
     * Null until the first imageUrl call, which creates it under the class lock. After that it is
     * reused, so every URL points at one port.
     */
    private static HttpServer server;

    /** A URL of a 60x40 PNG served on this machine; a name with "slow" in it takes 1.5 s. */
    static synchronized String imageUrl(String name) throws Exception {
        // Only the first call builds the image and the server. Making the method synchronized
        // keeps concurrent first calls from creating two servers.
        if (server == null) {
            // A blank 60x40 image is encoded once, and every request path gets these same bytes.
            BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            final byte[] bytes = png.toByteArray();
            // Port 0 lets the system pick a free port, which is read back into the returned URL. A
            // backlog of 0 takes the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Any path containing "slow" is held for 1.5 s before answering. The tests use
                // this to make an ad's image arrive late.
                if (exchange.getRequestURI().getPath().contains("slow")) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        // If the sleep is interrupted, the handler returns without sending any
                        // response.
                        return;
                    }
                }
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                // The body length is known, so it is sent with a fixed Content-Length. The
                // try-with-resources closes the body, which ends the exchange.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            // A cached pool lets a slow request sleep without holding up other image requests.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** Has the SDK stand-in serve these lines ("posId.key=value") from now on. */
    static void serve(String... lines) throws Exception {
        // Each call writes a new file, so earlier served lines are replaced, not merged.
        // deleteOnExit removes the file when the JVM ends.
        File file = File.createTempFile("vivo-ads", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        // The ad SDK serves from whichever file this property names at the time.
        System.setProperty("vivo.ads", file.getPath());
    }

    /**
     * Returns the live config object from the manager, so any change to it affects the app under
     * test.
     */
    static DAUAdzBaseConfig zone(String name) {
        return DAUAdzManager.getInstance().adzConfigs.get(name);
    }

    /** Gives the zone these entries, "platId:posId" each. */
    static DAUAdzBaseConfig entries(String zone, String... entries) {
        List<DAUAdPlatDistribConfig> list = new ArrayList<>();
        for (String entry : entries) {
            DAUAdPlatDistribConfig config = new DAUAdPlatDistribConfig();
            // The entry is split at its colons. For example, "633:nothing633" gives platId 633 and
            // adIdVals "105623456,nothing633". An entry with no colon throws at the [1] index.
            config.platId = Integer.parseInt(entry.split(":")[0]);
            config.adIdVals = "105623456," + entry.split(":")[1];
            // Every entry gets close-button position 1 and size "30". A test that needs another
            // value changes it on the returned config.
            config.clsbtnPosition = 1;
            config.clsbtnSize = "30";
            list.add(config);
        }
        DAUAdzBaseConfig config = zone(zone);
        // The new list replaces the zone's old entries entirely, keeping the order given.
        config.adPlatDistribConfigs = list;
        return config;
    }

    /** Runs the main looper, with real time for the network and timers, until done holds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of idle plus a 20 ms real sleep run, so the wait gives up after about
        // 10 s plus the idle work.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that became true in the last
        // round still passes. Otherwise the test fails with "timed out".
        assertTrue("timed out", done.call());
    }

    /** The texts a screen shows, printed under the activity's name. */
    static List<String> screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Printing puts each screen's texts in the test output.
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden texts
        // never count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing. Texts are gathered depth-first, with children in index
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown view whose text is text. */
    static void tap(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        // The double cast is needed because findViewsWithText takes an ArrayList<View>.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text + " not shown", !found.isEmpty());
        // Only the first match is clicked. The idle then runs whatever the click posted to the
        // main looper.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(Activity activity, String... texts) {
        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        // Returns true only when every given text is among the visible ones. With no texts given,
        // it returns true.
        return shown.containsAll(Arrays.asList(texts));
    }

    /**
     * Not instantiable: every member is static.
     */
    private AdTestSupport() {
    }
}
