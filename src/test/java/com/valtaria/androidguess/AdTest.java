/*
 * Robolectric tests of the ad flows around the question screen, with tests setting static fields
 * such as AppConst and AppConfig directly. They cover bubble dialogs limited to one per second and
 * reward videos that add energy or gold, with an interstitial on every third reward. They also
 * cover the loading dialog timing out during preload, feed and banner views, the three
 * anti-addiction results, and ad setup errors logged under CrashReport.
 */
package com.valtaria.androidguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m3839.sdk.single.UnionFcmSDK;
import com.valtaria.constant.AdConfig;
import com.valtaria.constant.AppConfig;
import com.valtaria.gm.AppConst;
import com.valtaria.gm.RewardVideoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends AppTestBase {

    /** plays the shown dialog's video to its end and comes back to the question screen */
    static void watchVideo(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        View play = find(main.dialog.getWindow().getDecorView(), "看视频领取");
        play.performClick();
        // If no activity was started, the video was not ready yet. The helper checks for the 广告加载中
        // (loading ad) dialog, waits until a video is loaded and not yet shown, and then clicks
        // play again.
        if (shadowOf(main).peekNextStartedActivity() == null) {
            assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告加载中"));
            waitFor(() -> AppConst.isLoad && !AppConst.isShow);
            play.performClick();
        }
        assertFalse(main.dialog.isShowing());
        // Pausing and stopping the question screen around the video, then restarting it, makes it
        // pass through onResume again after the video closes.
        controller.pause().stop();
        RewardVideoActivity video = follow(main, RewardVideoActivity.class).get();
        video.findViewById(android.R.id.closeButton).performClick();
        assertTrue(video.isFinishing());
        controller.restart().start().resume();
    }

    @Test
    public void bubblesPreCheckThenOpenTheirDialogOncePerWindow() throws Exception {
        MainActivity main = startApp().get();
        main.findViewById(R.id.rechargeBubble).performClick();
        waitForDialog(main, "体力不足，看视频补充体力");
        Dialog recharge = main.dialog;
        main.findViewById(R.id.redpacketBubble).performClick();
        // A second bubble click 100 ms later changes nothing: main.dialog is still the recharge
        // dialog.
        idleFor(100);
        assertSame(recharge, main.dialog);

        // Waiting a real second puts the next click outside the one-second window, and the new
        // dialog replaces the old one.
        Thread.sleep(1000);
        main.findViewById(R.id.redpacketBubble).performClick();
        waitForDialog(main, "红包气泡，看视频领金币");
        assertFalse(recharge.isShowing());
    }

    @Test
    public void videosRewardEnergyOrGoldAndEveryThirdRewardShowsAnInterstitial() throws Exception {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        // Rounds 1 and 2 use the recharge bubble and reward energy; round 3 uses the red packet
        // and rewards gold. Each round shows +15, and only round 3 shows the interstitial. The
        // sleep keeps the clicks a second apart.
        for (int i = 1; i <= 3; i++) {
            main.findViewById(i < 3 ? R.id.rechargeBubble : R.id.redpacketBubble).performClick();
            waitForDialog(main, i < 3 ? "体力不足，看视频补充体力" : "红包气泡，看视频领金币");
            watchVideo(controller);
            waitForDialog(main, i < 3 ? "恭喜获得体力" : "恭喜获得金币");
            assertEquals("+15", ((TextView) main.dialog.findViewById(R.id.dialog_gold)).getText().toString());
            assertTrue(((TextView) main.dialog.findViewById(R.id.dialog_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
            assertEquals(i == 3, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "插屏广告（占位，点外面关闭）") != null);
            main.dialog.findViewById(R.id.dialog_close).performClick();
            Thread.sleep(1000);
        }
        // Afterwards energy reads 33, gold reads 5693, and the latest alert reports the 15 gold
        // just gained.
        waitFor(() -> text(main, R.id.energy).equals("33") && text(main, R.id.mainGold).equals("5693"));
        assertEquals("获得15金币，当前共5693金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void preloadWaitHidesTheLoadingWhenNoVideoComes() {
        // With preload on and no video arriving, the loading dialog must close by itself within
        // ten idle seconds.
        AppConst.preload = true;
        MainActivity main = startApp().get();
        main.findViewById(R.id.rechargeBubble).performClick();
        waitForDialog(main, "体力不足，看视频补充体力");
        find(main.dialog.getWindow().getDecorView(), "看视频领取").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleFor(10000);
        assertFalse(loading.isShowing());
    }

    @Test
    public void feedAdsAndBannerShowOnTheScreensAndDialogs() {
        MainActivity main = startApp().get();
        ViewGroup feed = main.findViewById(R.id.mainFeedAd);
        assertEquals(View.VISIBLE, feed.getVisibility());
        // The feed and banner containers must be visible and show their ad text, and the banner
        // container must hold exactly one child.
        assertNotNull(find(feed, "信息流广告（占位）"));
        ViewGroup banner = main.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertNotNull(find(banner, "横幅广告（占位）"));

        // A correct answer with option A opens the gold-video dialog, whose own feed slot fills in
        // later.
        main.findViewById(R.id.optionA).performClick();
        waitForDialog(main, "回答正确，看视频领金币");
        waitFor(() -> find(main.dialog.findViewById(R.id.dialogFeedAd), "信息流广告（占位）") != null);

        main.findViewById(R.id.mainGold).performClick();
        AccountActivity account = follow(main, AccountActivity.class).get();
        waitFor(() -> find(account.findViewById(R.id.mainFeedAd), "信息流广告（占位）") != null);
    }

    @Test
    public void antiAddictionCheckGoesOnClosesOrAlerts() {
        // With isYsdk on, the result code set before each launch decides the outcome. Code 100
        // lets the screen go on with the gold hidden, and 2005 closes it. Code 1001 shows the
        // message in an alert and closes the screen only after confirm.
        AppConfig.isYsdk = true;
        UnionFcmSDK.setResult(100, "ok");
        MainActivity passed = startApp().get();
        idleFor(100);
        assertFalse(passed.isFinishing());
        assertEquals(View.GONE, passed.findViewById(R.id.mainGold).getVisibility());

        UnionFcmSDK.setResult(2005, "closed");
        MainActivity closed = startApp().get();
        waitFor(closed::isFinishing);

        UnionFcmSDK.setResult(1001, "未实名");
        MainActivity refused = startApp().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未实名", shadowOf(alert).getMessage().toString());
        assertFalse(refused.isFinishing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(refused::isFinishing);
    }

    @Test
    public void adSetupFailuresGoToTheCrashReport() {
        // With adConfig null, the launch must write two CrashReport logs, the first with a
        // NullPointerException, and still show the first question. The finally restores the shared
        // static for later tests.
        AdConfig adConfig = AppConfig.adConfig;
        AppConfig.adConfig = null;
        try {
            MainActivity main = startApp().get();
            assertEquals(2, ShadowLog.getLogsForTag("CrashReport").size());
            assertEquals(NullPointerException.class, ShadowLog.getLogsForTag("CrashReport").get(0).throwable.getClass());
            assertEquals("中国的首都是哪座城市？", text(main, R.id.question));
        } finally {
            AppConfig.adConfig = adConfig;
        }
    }
}
