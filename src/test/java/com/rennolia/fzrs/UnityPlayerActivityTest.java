/*
 * Checks UnityPlayerActivity under Robolectric by reading back the log lines that OtherSDK and
 * UnityPlayer write. Each test starts from an activity that setUp has created, started and
 * resumed, whose listener collects every text sent to the scripts in toUnity. Ads and player calls
 * are asserted as ordered lists of log messages. The main looper's clock only moves when a test
 * idles it, so delayed work is released step by step.
 */
package com.rennolia.fzrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private final List<String> toUnity = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume();
        activity = controller.get();
        activity.setListener(toUnity::add);
    }

    /**
     * Returns the messages logged under one tag, in the order they were written; entries build up
     * across the test until ShadowLog.clear is called.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Clears the log first so the result holds only what this one message caused, then idles three
     * seconds so any delayed ad also counts.
     */
    private List<String> adsShownFor(String message) {
        ShadowLog.clear();
        activity.receiveUnityMessage(message);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return log("OtherSDK");
    }

    @Test
    public void startShowsPlayerLoadsAdsAndShowsBannerAfterThreeSeconds() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player view must be the first child of the content view and hold focus once the
        // activity is resumed.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals(Arrays.asList("load interstitial", "load reward interstitial", "load rewarded video"),
                log("OtherSDK"));
        // The banner is due exactly 3000 ms after start: at 2999 ms only the three loads are
        // logged, and one more millisecond adds it as the fourth entry.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(3, log("OtherSDK").size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("show banner", log("OtherSDK").get(3));
    }

    @Test
    public void lifecycleReachesUnity() {
        Intent intent = new Intent("newest");
        // Delivering a new intent must replace the one the activity returns from getIntent.
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        controller.pause().stop().destroy();
        // "start" and "resume" come from setUp; the rest come from the controller calls just
        // above.
        assertEquals(Arrays.asList("start", "resume", "pause", "stop", "destroy"), log("UnityPlayer"));
    }

    @Test
    public void systemEventsReachUnity() {
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        List<String> calls = log("UnityPlayer");
        // Index 2 skips the start and resume entries from setUp.
        assertTrue(calls.get(2).startsWith("configurationChanged"));
        // Both trim levels are expected to reach the player as lowMemory, which gives two
        // identical entries.
        assertEquals(Arrays.asList("windowFocusChanged true", "lowMemory", "lowMemory"),
                calls.subList(3, calls.size()));
    }

    @Test
    public void inputReachesUnity() {
        long now = SystemClock.uptimeMillis();
        // This constructor makes an ACTION_MULTIPLE event that carries a string of characters
        // instead of a single key.
        KeyEvent multiple = new KeyEvent(now, "text", 0, 0);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0);
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, key));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, key));
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        List<String> calls = log("UnityPlayer");
        // onKeyDown and onKeyUp receive the same event object, and so do onTouchEvent and
        // onGenericMotionEvent, so each object is logged twice.
        assertEquals(Arrays.asList("injectEvent " + multiple, "injectEvent " + key, "injectEvent " + key,
                "injectEvent " + touch, "injectEvent " + touch), calls.subList(2, calls.size()));
    }

    @Test
    public void message777HandsTextToTheScripts() {
        Message message = new Message();
        message.what = 777;
        message.obj = "hello";
        UnityPlayerActivity.mMainHandler.sendMessage(message);
        // The handler delivers only when the main looper runs; without idling, toUnity would stay
        // empty.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("hello"), toUnity);
    }

    @Test
    public void adCommandsShowTheirAds() {
        // Lets the startup banner show first, so it does not land in the log captured for later
        // commands.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("show interstitial"), adsShownFor("{\"cmd\":7,\"name\":\"1\"}"));
        assertEquals(Arrays.asList("show banner"), adsShownFor("{\"cmd\":10}"));
        assertEquals(Arrays.asList("show rewarded video"), adsShownFor("{\"cmd\":6}"));
        assertEquals(Arrays.asList("show reward interstitial"), adsShownFor("{\"cmd\":88}"));
        // Only the two rewarded ads send their command back to the scripts; the interstitial and
        // the banner send nothing.
        assertEquals(Arrays.asList("{\"cmd\":6}", "{\"cmd\":88}"), toUnity);
    }

    @Test
    public void command2ShowsBannerOnlyAfterThreeSeconds() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowLog.clear();
        activity.receiveUnityMessage("{\"cmd\":2}");
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(0, log("OtherSDK").size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("show banner"), log("OtherSDK"));
    }

    @Test
    public void badCommandsShowNothing() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A name of "0", a missing name, non-JSON text and a missing cmd must each show no ad and
        // throw nothing.
        for (String message : Arrays.asList("{\"cmd\":7,\"name\":\"0\"}", "{\"cmd\":7}",
                "not json", "{\"name\":\"1\"}")) {
            assertEquals(message, 0, adsShownFor(message).size());
        }
    }

    @Test
    public void command4VibratesThePhone() {
        activity.receiveUnityMessage("{\"cmd\":4}");
        ShadowLooper.idleMainLooper();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator reports whether a vibration was started on it.
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
