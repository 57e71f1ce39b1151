package com.valtaria.androidguess;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtaria.constant.AppConfig;
import com.valtaria.gm.AppConst;
import com.valtaria.gm.RewardVideoActivity;
import com.valtaria.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the game-server stand-in for each test and drives the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer("stubs/game.json");
        AppConfig.baseUrl = server.baseUrl();
        AppConfig.isAd = true;
        AppConfig.isYsdk = false;
        AppConst.preload = false;
        AppConst.isLoad = false;
        AppConst.isShow = false;
        RewardVideoActivity.rewardEcpm = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** runs the main looper until the condition holds, for up to ten seconds */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** the activity that this one started last, created and resumed */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** the app from its launcher to the question screen with its question shown */
    ActivityController<MainActivity> startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<MainActivity> main = follow(splash, MainActivity.class);
        waitFor(() -> text(main.get(), R.id.question).length() > 0);
        return main;
    }

    /** runs the main looper until the question screen's dialog shows the given text */
    static void waitForDialog(MainActivity main, String text) {
        waitFor(() -> main.dialog != null && main.dialog.isShowing() && find(main.dialog.getWindow().getDecorView(), text) != null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the view below root whose text is the given one, or null */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
