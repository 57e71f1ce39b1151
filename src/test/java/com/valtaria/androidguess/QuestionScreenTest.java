/*
 * Drives the question screen end to end against the in-memory game server that AppTestBase starts
 * before each test, so the values checked here (nickname, UID 10001, gold 5678, energy 3, the two
 * question texts) all come from server answers built from stubs/game.json. Each test enters
 * through startApp, clicks views, then spins the main looper with waitFor or idleFor until the
 * expected screen, dialog, toast or started activity appears. The server keeps energy and the
 * question index between requests within a test, so click order matters: a right answer moves to
 * the next question, and every answer costs one energy.
 */
package com.valtaria.androidguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtaria.base.ResponseVo;
import com.valtaria.constant.AppConfig;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuestionScreenTest extends AppTestBase {

    @Test
    public void firstStartSignsInAndLaterStartSkipsIt() {
        MainActivity main = startApp().get();
        assertEquals("答题达人", text(main, R.id.nickname));
        assertEquals("UID:10001", text(main, R.id.uid));
        waitFor(() -> ((ImageView) main.findViewById(R.id.avatar)).getDrawable() != null);

        // With the server stopped, a second launch can reach the question screen only if it does
        // not need the sign-in request again, which is what this half of the test expects.
        server.stop();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(again, MainActivity.class).get().findViewById(R.id.optionA).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void loadShowsQuestionOptionsGoldAndEnergy() {
        MainActivity main = startApp().get();
        // The server strips the answer key before sending the question, and gold and energy are
        // its starting values from stubs/game.json.
        assertEquals("中国的首都是哪座城市？", text(main, R.id.question));
        assertEquals("北京", text(main, R.id.optionALabel));
        assertEquals("上海", text(main, R.id.optionBLabel));
        assertEquals("5678", text(main, R.id.mainGold));
        assertEquals("3", text(main, R.id.energy));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.optionACorrect).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.optionBWrong).getVisibility());
    }

    @Test
    public void rightAnswerWithAdsOpensTheCorrectDialog() {
        MainActivity main = startApp().get();
        View optionA = main.findViewById(R.id.optionA);
        // Option A holds the right answer to the first question, so this click counts as correct
        // on the server.
        optionA.performClick();
        waitForDialog(main, "回答正确，看视频领金币");
        assertEquals(R.drawable.option_correct, shadowOf(optionA.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.optionACorrect).getVisibility());
    }

    @Test
    public void rightAnswerWithoutAdsAlertsAndConfirmLoadsTheNextQuestion() {
        // Set before startApp so the screen starts with ads off; the feed ad is then hidden, and a
        // right answer raises a plain alert instead of the video dialog.
        AppConfig.isAd = false;
        MainActivity main = startApp().get();
        assertEquals(View.GONE, main.findViewById(R.id.mainFeedAd).getVisibility());
        main.findViewById(R.id.optionA).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("回答正确，继续下一关", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server moved its question index on the right answer, so the reload after confirming
        // shows the second question.
        waitFor(() -> text(main, R.id.question).equals("一年有几个季节？"));
    }

    @Test
    public void wrongAnswerMarksThenReloadsAndNoEnergyIsRefused() {
        MainActivity main = startApp().get();
        View optionB = main.findViewById(R.id.optionB);
        // Every answer, right or wrong, costs one server energy, so starting from 3 the loop
        // expects 2, then 1, then 0; a wrong answer keeps the same question.
        for (int energy = 2; energy >= 0; energy--) {
            optionB.performClick();
            waitFor(() -> main.findViewById(R.id.optionBWrong).getVisibility() == View.VISIBLE);
            assertEquals(R.drawable.option_wrong, shadowOf(optionB.getBackground()).getCreatedFromResId());
            // Advances the main looper's clock by 500 ms so that delayed work queued by the click
            // runs before the mark and background are checked again.
            idleFor(500);
            String left = String.valueOf(energy);
            waitFor(() -> text(main, R.id.energy).equals(left));
            assertEquals(View.INVISIBLE, main.findViewById(R.id.optionBWrong).getVisibility());
            assertEquals(R.drawable.option_normal, shadowOf(optionB.getBackground()).getCreatedFromResId());
        }
        // With energy 0 the server refuses the answer with code 500 and this message, and the test
        // expects it as a toast with no wrong mark shown.
        optionB.performClick();
        waitFor(() -> "体力不足，请补充体力".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.optionBWrong).getVisibility());
    }

    @Test
    public void userAreaOpensTheUserScreenAndBackClosesIt() {
        MainActivity main = startApp().get();
        main.findViewById(R.id.user).performClick();
        UserActivity user = follow(main, UserActivity.class).get();
        assertEquals("答题达人", text(user, R.id.nickname));
        assertEquals("UID:10001", text(user, R.id.uid));
        user.onBackPressed();
        assertTrue(user.isFinishing());
    }

    @Test
    public void goldOpensTheAccountScreen() {
        MainActivity main = startApp().get();
        main.findViewById(R.id.mainGold).performClick();
        follow(main, AccountActivity.class);
    }

    @Test
    public void closingADialogReloadsTheQuestion() {
        MainActivity main = startApp().get();
        main.findViewById(R.id.optionA).performClick();
        waitForDialog(main, "回答正确，看视频领金币");
        main.dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(main.dialog.isShowing());
        // Closing reloads from the server, whose question index already moved on the right answer,
        // so the second question shows.
        waitFor(() -> text(main, R.id.question).equals("一年有几个季节？"));

        main.findViewById(R.id.rechargeBubble).performClick();
        waitForDialog(main, "体力不足，看视频补充体力");
        ((TextView) main.findViewById(R.id.question)).setText("");
        main.dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(main.dialog.isShowing());
        waitFor(() -> text(main, R.id.question).equals("一年有几个季节？"));
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheAppTasks() {
        MainActivity main = startApp().get();
        // Registers a single app task with the activity manager so that finishing and removing it
        // can be observed.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        // The first press only shows the hint toast; the second press, well within two seconds, is
        // expected to finish and remove the registered task.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(task).isFinishedAndRemoved());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    @Test
    public void refusalAndNetworkFailureReachFailedAndFinish() {
        List<Object> calls = new ArrayList<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                calls.add("success");
            }

            @Override
            public void onFailed(Throwable ex) {
                calls.add(ex.getMessage());
            }

            @Override
            public void onFinish(ResponseVo res) {
                calls.add(res.getCode());
            }
        };
        // A null body reaches the server as an empty request, so no configId matches and it
        // refuses with code 500. The expected list is the message from onFailed and then the code
        // from onFinish, with no success entry.
        HttpUtil.getInstance().post(RuntimeEnvironment.getApplication(), "user/account/trans", null, callback);
        waitFor(() -> calls.size() == 2);
        assertEquals(Arrays.asList("提现档位不存在", 500), calls);
        assertEquals("提现档位不存在", ShadowToast.getTextOfLatestToast());

        // With the server stopped the GET cannot connect. The test expects onFailed with some
        // message, then onFinish with code -1, and that same message shown as the toast.
        server.stop();
        HttpUtil.getInstance().get(RuntimeEnvironment.getApplication(), "home/article/article?id=1", callback);
        waitFor(() -> calls.size() == 4);
        assertEquals(-1, calls.get(3));
        assertEquals(calls.get(2), ShadowToast.getTextOfLatestToast());
    }
}
