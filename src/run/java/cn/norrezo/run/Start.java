/*
 * Runs the app's launch path end to end under JUnit, either from main or as a test. run starts the
 * server, builds the launcher screen, and then up to three times takes the next activity the
 * current screen started. It builds that activity with its intent, lets its network work settle,
 * prints its visible texts and taps the guide button if there is one. The launcher itself is never
 * printed, and the loop stops at the first screen that starts nothing.
 */
package cn.norrezo.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import cn.norrezo.R;
import cn.norrezo.view.business.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The program's start on this machine. Robolectric plays the Android device and the backend stand-in
 * (stubs/server) plays the app's server: it starts the server on a free loopback port, points the JVM's
 * HTTP(S) proxy at it, starts the launcher as a first open, follows the screens it opens (the guide's button
 * included) and prints the texts the user sees on each, then stops.
 * Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        // The exit status is 0 only when the test passed, so a script can tell that the run
        // failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // HomeFragment repeats some view animations Integer.MAX_VALUE times; Robolectric's own
        // choreographer would play them all at once, so frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        BackendServer server = BackendServer.start();
        server.useAsProxy();
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int i = 0; i < 3 && screen != null; i++) {
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // Passing the started intent along gives the new screen the extras its starter put
                // in it.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
                print(screen);
                View guideButton = screen.findViewById(R.id.btnNext);
                if (guideButton != null) {
                    guideButton.performClick();
                }
            }
        } finally {
            // Stopped in finally, so an exception on a screen does not leave the server running.
            server.stop();
        }
    }

    /** Lets the requests that the screen sent come back and be drawn. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 50 ms move the paused clock about 1.5 s. The real sleep gives the
        // server and network threads wall-clock time to answer, and their callbacks then run on
        // the next idle.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void print(Activity screen) {
        // Insertion order keeps the texts in layout order, and a text seen twice is printed once.
        Set<String> texts = new LinkedHashSet<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, Set<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // at its root.
        if (!view.isShown()) {
            return;
        }
        // A text clipped out of view by its parents has no visible rectangle and is left out.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
