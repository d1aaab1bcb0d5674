/*
 * Supplies the shared setup and helpers for every Robolectric test here. Before each test it
 * pauses frame callbacks and clears the statics and the default bus the app keeps between
 * activities. It then starts the backend server and routes the JVM proxy to it, and it stops the
 * server afterwards. The helpers log a seed user in without the login screen. They also wait for
 * work that completes on the main looper by advancing both the looper clock and real time, since
 * answers come from real network threads.
 */
package cn.norrezo.support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.utils.JsonAnalysis;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.webview.WebViewFragment;
import stub.alibc.AlibcSdk;
import stub.pay.PaySdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a fresh backend stand-in, reached through the JVM's HTTP(S) proxy settings, and a clean
 * app: no user, no subscribers left on the event bus by earlier tests, stand-ins reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seed users: on island "1" (old user) and on no island (new user). */
    protected static final String ISLANDER = "13800000001";
    protected static final String NEWCOMER = "13800000002";

    protected BackendServer server;

    @Before
    public void startApp() throws Exception {
        // HomeFragment repeats view animations Integer.MAX_VALUE times; frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Nulling EventBus's private defaultInstance makes the next getDefault build a new bus, so
        // activities from earlier tests stop receiving events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        UserEntity.clear();
        // These statics outlive any single activity, so without resetting them a shade already
        // shown or a web callback from an earlier test would change what main does now.
        MainActivity.isShowShade1 = false;
        MainActivity.isShowShade2 = false;
        WebViewFragment.currentCallBack = null;
        AlibcSdk.logout();
        PaySdk.setPaidForTest(false);
        server = BackendServer.start();
        // Must follow start, since the proxy settings point at the server just started.
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Keeps the seed user as logged in, as a login would. */
    protected void login(String mobile) {
        login(mobile, user -> { });
    }

    /** Keeps the seed user as logged in, with its login data ({token, userInfo}) changed first. */
    protected void login(String mobile, Consumer<JsonObject> change) {
        // userJson yields the login answer the server would send for this seed; parsing it into
        // UserEntity and saving it stores the same state a real login does, without a request.
        JsonObject user = JsonParser.parseString(server.userJson(mobile)).getAsJsonObject();
        change.accept(user);
        UserEntity.saveUserInfo(JsonAnalysis.analysisJson(user.toString(), UserEntity.class));
    }

    /** Runs the main looper, moving its clock, until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) {
        // A ten-second real-time ceiling; at about 20 ms of idling per round, that is a few
        // hundred checks before the test fails with the given label.
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("timed out waiting for " + what);
            }
            idle(20);
        }
    }

    /** Runs the main looper for a while (clock included) so that answers in flight arrive. */
    protected static void idle(long millis) {
        // idleFor runs tasks due as the fake clock moves by millis. The sleep gives network
        // threads real time to post their answers, and the final idle runs whatever they posted
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so the runner can
            // still see it.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, from any screen. */
    protected static Intent nextStarted() {
        // Each call removes one intent from the application's started-activity queue and returns
        // null once it is empty, which is why tests drain it in a loop before the action they
        // check.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        // Null when no toast has been shown during the current test.
        return ShadowToast.getTextOfLatestToast();
    }
}
