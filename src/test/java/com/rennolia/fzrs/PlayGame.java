/*
 * Drives the activity from creation to destruction and replays a file of script messages, one line
 * per call, printing every text the activity sends back to the scripts. If the messages property
 * is unset, Paths.get receives null and throws NullPointerException before any line is sent.
 */
package com.rennolia.fzrs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs UnityPlayerActivity under Robolectric and plays the game's scripts' part,
 * sending each line of the file -Dmessages names to receiveUnityMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        // Sends Robolectric's log to standard output, so the OtherSDK and UnityPlayer log lines
        // appear interleaved with the "to Unity" lines.
        ShadowLog.stream = System.out;
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume();
        UnityPlayerActivity activity = controller.get();
        activity.setListener(text -> System.out.println("to Unity: " + text));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            activity.receiveUnityMessage(line);
            // Advances the main looper's clock by three seconds after each line, so work posted
            // with a delay (such as a banner scheduled three seconds later) runs before the next
            // line is sent.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        controller.pause().stop().destroy();
    }
}
