/*
 * Runs the quiz home screen: it shows the signed-in user, loads one two-option question with the
 * account's gold and energy, and sends answers to the server. When ads are on, a correct answer or
 * a bubble tap first calls a reward pre-check, then opens a typed dialog whose buttons start a
 * rewarded video for a channel id. After the video, onResume picks up the static
 * RewardVideoActivity.rewardEcpm, posts it to the server and shows an energy or gold result in a
 * new dialog. The field `dialog` holds whichever dialog is open; showDialog replaces it, while
 * play, onResume and the close handlers read it. Banner state lives in the fields near the end,
 * and initListener must run before initAdLoader.
 */
package com.valtaria.androidguess;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.m3839.sdk.single.UnionFcmListener;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.base.SessionManager;
import com.valtaria.constant.AppConfig;
import com.valtaria.device.DeviceUtil;
import com.valtaria.gm.AdHelper;
import com.valtaria.gm.AppConst;
import com.valtaria.gm.Interstitial;
import com.valtaria.gm.RewardVideo;
import com.valtaria.gm.RewardVideoActivity;
import com.valtaria.gm.manager.AdBannerManager;
import com.valtaria.gm.util.TToast;
import com.valtaria.gm.view.FeedAdView;
import com.valtaria.util.Alert;
import com.valtaria.util.AlertCallback;
import com.valtaria.util.GsonUtil;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.util.UIUtils;
import com.valtaria.vo.AccountVo;
import com.valtaria.vo.AnswerRequest;
import com.valtaria.vo.EcpmResponse;
import com.valtaria.vo.QuestionOptionVo;
import com.valtaria.vo.QuestionVo;
import com.valtaria.vo.RewardEcpm;
import com.valtaria.vo.UserScoreVo;
import com.valtaria.vo.UserVo;
import com.tencent.bugly.opengame.crashreport.CrashReport;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MainActivity extends BaseActivity {

    /**
     * Reward channel ids: preCheck sends them as "channelId", and play passes them to
     * RewardVideo.start; a reward response with channelId 1 is shown as an energy result.
     */
    private static final String TAG = "MainActivity";
    private static final Integer AD_RECHARGE_ID = 1;
    private static final Integer AD_GOLD_ID = 2;
    private static final Integer AD_BUBBLE_ID = 3;

    /**
     * The single dialog on screen. showDialog dismisses the old one before assigning the new one,
     * so the reward and close code always targets the latest.
     */
    Dialog dialog;
    /**
     * Stays null until the first load() succeeds; the option click handlers return early while it
     * is null.
     */
    private QuestionVo questionVo;
    Dialog rechargeDialog;
    Dialog energyDialog;
    Dialog bubbleDialog;

    private SessionManager session;

    /**
     * These values must match the case labels in showDialog's switch, which compares against
     * string literals rather than these fields.
     */
    private String dialog_type_bubble = "bubble";
    private String dialog_type_correct = "correct";
    private String dialog_type_gold = "gold";
    private String dialog_type_recharge = "recharge";
    private String dialog_type_energy = "energy";

    /**
     * Counts countdown ticks in play(); it is set to null once the video starts, which tells later
     * ticks and onFinish that loading is already handled.
     */
    private Integer waitCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setContentView must come first, because init and the bind methods look up views from
        // this layout by id.
        init();
        bindClick();
        bindBubbleClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the question and
        // balances refresh after returning from the user, account or video screens.
        load();

        RewardEcpm rewardEcpm = RewardVideoActivity.rewardEcpm;
        Log.d(TAG, GsonUtil.toJson(rewardEcpm));
        if (rewardEcpm != null) {
            // The static is cleared before the request is posted, so a later resume cannot report
            // the same reward twice.
            RewardVideoActivity.rewardEcpm = null;
            showLoading("奖励中");
            HttpUtil.getInstance().post(MainActivity.this, "ad/reward/ecpm", rewardEcpm, new HttpCallback() {
                @Override
                public void onSuccess(ResponseVo res) {
                    JsonObject data = res.getData();
                    try {
                        EcpmResponse ecpmResponse = GsonUtil.fromJson(data.get("reward"), EcpmResponse.class);
                        // Channel 1 (AD_RECHARGE_ID) gets the energy result dialog, and any other
                        // channel gets the gold one. showDialog assigns `dialog` synchronously, so
                        // the lookups below hit the dialog just opened.
                        if (ecpmResponse.getChannelId() == 1) {
                            MainActivity.this.showDialog(dialog_type_energy);
                        } else {
                            MainActivity.this.showDialog(dialog_type_gold);
                        }
                        if (ecpmResponse.getShowInterstitial() != null && ecpmResponse.getShowInterstitial() == 1) {
                            // 出插屏
                            Interstitial.start(MainActivity.this);
                        }

                        UserScoreVo userScore = ecpmResponse.getUserScore();
                        if (userScore != null) {
                            Alert.show(MainActivity.this, userScore.getMessage());
                        }
                        if (dialog != null) {
                            TextView tvTime = dialog.findViewById(R.id.dialog_time);
                            if (tvTime != null) {
                                // Each field is filled only if the inflated result layout contains
                                // that view id.
                                tvTime.setText(ecpmResponse.getCreateDate());
                            }

                            TextView tvGold = dialog.findViewById(R.id.dialog_gold);
                            if (tvGold != null) {
                                // setScale(0) without a rounding mode throws ArithmeticException
                                // when the amount has a nonzero fraction (for example 12.50); the
                                // catch below takes it and the gold text stays unset.
                                tvGold.setText("+" + ecpmResponse.getRewardAmount().setScale(0).toPlainString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(Throwable ex) {

                }

                @Override
                public void onFinish(ResponseVo res) {
                    MainActivity.this.hideLoading();
                }
            });

        }
    }

    /**
     * Reads the user from the session for the header, optionally starts UnionFcmSDK, and, when ads
     * are enabled, reveals the ad-related widgets and starts the feed and banner ads.
     */
    void init() {
        session = new SessionManager(MainActivity.this);
        UserVo user = session.getUser();
        ImageView avatar = findViewById(R.id.avatar);
        Glide.with(this)
                .load(user.getAvatar())
                .into(avatar);

        TextView nickname = findViewById(R.id.nickname);
        nickname.setText(user.getNickname());
        TextView uid = findViewById(R.id.uid);
        uid.setText("UID:" + user.getId());

        if (AppConfig.isYsdk) {
            try {
                UnionFcmSDK.initSDK(this, new UnionFcmParam.Builder()
                                .setGameId(AppConfig.HYKB_GAME_ID)
                                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .build(),
                        new UnionFcmListener() {
                            @Override
                            public void onFcm(int code, String msg) {
                                System.out.println(code);
                                System.out.println(msg);
                                // Code 100 queries the user and lets play continue. Code 2005
                                // closes the screen at once. Any other code shows the message, and
                                // confirming it closes the screen.
                                if (code == 100) {
                                    // 回调成功查询实名信息 开启游戏
                                    UnionFcmSDK.getUser();
                                } else if (2005 == code) {
                                    // 关闭游戏
                                    MainActivity.this.finish();
                                } else {
                                    Alert.show(MainActivity.this, msg, new AlertCallback() {
                                        @Override
                                        public void confirm() {
                                            MainActivity.this.finish();
                                        }

                                        @Override
                                        public void close() {

                                        }
                                    });
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果开启广告
        if (AppConfig.isAd) {
            // The gold counter and red-packet bubble appear only when ads are on and isYsdk is
            // off; the energy counter and recharge bubble appear whenever ads are on.
            if (!AppConfig.isYsdk) {
                TextView mainGold = findViewById(R.id.mainGold);
                mainGold.setVisibility(View.VISIBLE);
                ImageView redpacket = findViewById(R.id.redpacketBubble);
                redpacket.setVisibility(View.VISIBLE);
            }

            TextView energy = findViewById(R.id.energy);
            energy.setVisibility(View.VISIBLE);
            ImageView bubble = findViewById(R.id.rechargeBubble);
            bubble.setVisibility(View.VISIBLE);

            // show floor ad
            try {
                FeedAdView feedAdView = findViewById(R.id.mainFeedAd);
                feedAdView.setCodeId(AppConfig.adConfig.getFeed());
                // Width is the screen width in dp minus 20, for example 360 dp gives 340.
                feedAdView.setWidth((int) UIUtils.getScreenWidthDp(MainActivity.this) - 20);
                feedAdView.setHeight(200);
                feedAdView.setBackgroundResource(R.drawable.feed_shape);
                feedAdView.setGravity(RelativeLayout.CENTER_HORIZONTAL);
                feedAdView.setVisibility(View.VISIBLE);
                feedAdView.init();
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }

            // 显示横幅广告
            try {
                // With this flag set, onAdLoaded shows the banner as soon as it loads.
                // initListener runs before initAdLoader because the listener field is handed to
                // the AdBannerManager constructor; in the other order it would receive null.
                mIsLoadedAndShow = true;
                mBannerContainer = findViewById(R.id.banner_container);
                mBannerContainer.setVisibility(View.VISIBLE);
                mAdUnitId = AppConfig.adConfig.getBanner();
                initListener();
                initAdLoader();
                mAdBannerManager.loadAdWithCallback(mAdUnitId, DeviceUtil.getWidth(MainActivity.this), 90);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Posts with no body. The response carries "account" (gold and energy) and "question" (title
     * and options).
     */
    void load() {
        HttpUtil.getInstance().post(MainActivity.this, "question/question/get", null, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();
                AccountVo account = GsonUtil.fromJson(data.get("account"), AccountVo.class);
                TextView mainGold = findViewById(R.id.mainGold);
                // Like the reward amount, setScale(0) throws if the balance has a fractional part,
                // and nothing here catches it.
                mainGold.setText(account.getGold().setScale(0).toPlainString());

                TextView energy = findViewById(R.id.energy);
                energy.setText(account.getEnergy().setScale(0).toPlainString());

                questionVo = GsonUtil.fromJson(data.get("question"), QuestionVo.class);
                TextView question = findViewById(R.id.question);
                question.setText(questionVo.getTitle());
                int i = 0;
                // Only the first two options map to slots A and B; any further options are
                // ignored. Each slot's background and correct/wrong markers are reset, which
                // clears the result of the previous answer.
                for (QuestionOptionVo option : questionVo.getOptions()) {
                    if (i == 0) {
                        TextView optionALabel = findViewById(R.id.optionALabel);
                        optionALabel.setText(option.getOptionValue());
                        RelativeLayout optionA = findViewById(R.id.optionA);
                        optionA.setBackgroundResource(R.drawable.option_normal);
                        optionA.findViewById(R.id.optionACorrect).setVisibility(View.INVISIBLE);
                        optionA.findViewById(R.id.optionAWrong).setVisibility(View.INVISIBLE);
                    }
                    if (i == 1) {
                        TextView optionBLabel = findViewById(R.id.optionBLabel);
                        optionBLabel.setText(option.getOptionValue());

                        RelativeLayout optionB = findViewById(R.id.optionB);
                        optionB.setBackgroundResource(R.drawable.option_normal);
                        optionB.findViewById(R.id.optionBCorrect).setVisibility(View.INVISIBLE);
                        optionB.findViewById(R.id.optionBWrong).setVisibility(View.INVISIBLE);
                    }
                    i++;
                }
                Log.d(TAG, "success");
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish(ResponseVo res) {
                Log.d(TAG, "finish");
            }
        });
    }

    void bindClick() {
        RelativeLayout optionA = findViewById(R.id.optionA);
        // The seq value picks the answer key, 1 for "A" and 2 for "B", and the marker views to
        // reveal.
        bindOptionClick(optionA, 1);
        RelativeLayout optionB = findViewById(R.id.optionB);
        bindOptionClick(optionB, 2);

        FlexboxLayout user = findViewById(R.id.user);
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UserActivity.class);
                startActivity(intent);
            }
        });

        TextView mainGold = findViewById(R.id.mainGold);
        mainGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AccountActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the chosen key for the current question. When "result" is true, the option is marked
     * correct; then, with ads on, the gold pre-check runs, otherwise an alert offers the next
     * question. When it is false, the option is marked wrong and the question reloads.
     */
    void bindOptionClick(RelativeLayout option, int seq) {
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to answer until a question has loaded.
                if (questionVo == null) {
                    return;
                }
                String optionKey = seq == 1 ? "A" : "B";
                AnswerRequest answerRequest = AnswerRequest.builder()
                        .questionId(questionVo.getId())
                        .optionKey(optionKey)
                        .build();
                MainActivity.this.showLoading();
                HttpUtil.getInstance().post(MainActivity.this, "question/question/answer", answerRequest, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseVo res) {
                        Boolean result = res.getData().get("result").getAsBoolean();
                        if (result) {
                            option.setBackgroundResource(R.drawable.option_correct);
                            if (seq == 1) {
                                option.findViewById(R.id.optionACorrect).setVisibility(View.VISIBLE);
                            }
                            if (seq == 2) {
                                option.findViewById(R.id.optionBCorrect).setVisibility(View.VISIBLE);
                            }

                            if (AppConfig.isAd) {
                                MainActivity.this.preCheck(AD_GOLD_ID);
                            } else {
                                Alert.show(MainActivity.this, "回答正确，继续下一关", new AlertCallback() {
                                    @Override
                                    public void confirm() {
                                        MainActivity.this.load();
                                    }

                                    @Override
                                    public void close() {

                                    }
                                });
                            }

                        } else {
                            option.setBackgroundResource(R.drawable.option_wrong);
                            if (seq == 1) {
                                option.findViewById(R.id.optionAWrong).setVisibility(View.VISIBLE);
                            }
                            if (seq == 2) {
                                option.findViewById(R.id.optionBWrong).setVisibility(View.VISIBLE);
                            }

                            // The 500 ms delay keeps the wrong marker visible before load() resets
                            // both options.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.this.load();
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex) {

                    }

                    @Override
                    public void onFinish(ResponseVo res) {
                        MainActivity.this.hideLoading();
                    }
                });
            }
        });
    }

    void bindBubbleClick() {
        ImageView redpacketBubble = findViewById(R.id.redpacketBubble);
        redpacketBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When singleClick() returns false the tap is dropped, so repeated taps cannot
                // start several pre-checks.
                if (!singleClick()) {
                    return;
                }
                MainActivity.this.preCheck(AD_BUBBLE_ID);
                AdHelper.trace(MainActivity.this, "click_bubble", "点击气泡红包");
            }
        });
        ImageView rechargeBubble = findViewById(R.id.rechargeBubble);
        rechargeBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!singleClick()) {
                    return;
                }
                MainActivity.this.preCheck(AD_RECHARGE_ID);
                AdHelper.trace(MainActivity.this, "click_energy", "点击补充体力");
            }
        });
    }

    /**
     * Asks the server whether a reward for this channel may be claimed, and on success opens the
     * matching dialog: recharge for 1, correct for 2, bubble for 3. The comparisons unbox the
     * Integer constants, so they compare values. On failure no dialog opens, and onFinish hides
     * the loading indicator.
     */
    void preCheck(int adChannelId) {
        showLoading();
        JsonObject params = new JsonObject();
        params.addProperty("channelId", adChannelId);


        HttpUtil.getInstance().post(MainActivity.this, "ad/reward/preCheck", params, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                if (adChannelId == AD_RECHARGE_ID) {
                    MainActivity.this.showDialog(dialog_type_recharge);
                }
                if (adChannelId == AD_GOLD_ID) {
                    MainActivity.this.showDialog(dialog_type_correct);
                }
                if (adChannelId == AD_BUBBLE_ID) {
                    MainActivity.this.showDialog(dialog_type_bubble);
                }
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish(ResponseVo res) {
                MainActivity.this.hideLoading();
            }
        });
    }


    /**
     * Starts a rewarded video for channelId and closes the current dialog once the video starts.
     */
    public void play(View view, Integer channelId) {
        // 已开启预加载
        if (AppConst.preload) {
            // In preload mode, AppConst.isLoad is polled once a second for up to 10 seconds. For
            // example, if it turns true on the third tick, waitCounter becomes null, the video
            // starts, and the remaining ticks return at once. If it never turns true, onFinish
            // sees a non-null counter and hides the loading indicator.
            waitCounter = 0;
            showLoading("广告加载中");
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long l) {
                    if (waitCounter == null) {
                        return;
                    }
                    waitCounter++;
                    if (AppConst.isLoad) {
                        // 关闭提示框
                        waitCounter = null;
                        MainActivity.this.hideLoading();
                        // 播放视频
                        RewardVideo.start(MainActivity.this, channelId);
                        // 关闭弹框
                        dialog.dismiss();
                    }
                    Log.d(TAG, "onTick");
                }

                @Override
                public void onFinish() {
                    // 终止时间
                    cancel();
                    // 视频未开始时关闭提示框
                    if (waitCounter != null) {
                        MainActivity.this.hideLoading();
                    }
                }
            }.start();
        } else {
            // 广告完成加载
            if (AppConst.isLoad) {
                // Without preload, a video that is loaded starts at once unless AppConst.isShow is
                // set. In that case, or when nothing is loaded, a fresh preLoad is requested
                // behind a loading indicator with a 3000 argument.
                if (AppConst.isShow) {
                    showLoading("广告加载中", 3000);
                    RewardVideo.preLoad(this, null);
                } else {
                    RewardVideo.start(this, channelId);
                    dialog.dismiss();
                }

            } else {
                showLoading("广告加载中", 3000);
                RewardVideo.preLoad(this, null);
            }
        }
    }

    /**
     * The public (View) signatures of these three methods fit android:onClick handlers in the
     * dialog layouts; each one passes its own channel id to play.
     */
    public void playBubble(View view) {
        play(view, AD_BUBBLE_ID);
        AdHelper.trace(this, "show_bubble_ad", "播放气泡红包激励视频");
    }

    public void playRecharge(View view) {
        play(view, AD_RECHARGE_ID);
        AdHelper.trace(this, "show_energy_ad", "播放补充体力激励视频");
    }

    public void playCorrect(View view) {
        play(view, AD_GOLD_ID);
    }

    /**
     * Inflates the layout for the type; an unmatched type leaves the view null. The dialog window
     * is sized to four fifths of the screen, for example 1080x2340 px gives 864x1872.
     */
    public void showDialog(String type) {
        View view = null;
        switch (type) {
            case "recharge":
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_recharge, null);
                break;
            case "gold":
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_gold, null);
                break;
            case "energy":
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_energy, null);
                break;
            case "bubble":
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_bubble, null);
                break;
            case "correct":
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_correct, null);
                break;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(MainActivity.this)
                .setView(view)
                .setCancelable(false)
                .show();

        int screenWidth = UIUtils.getScreenWidth(MainActivity.this);
        int screenHeight = UIUtils.getScreenHeight(MainActivity.this);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = screenWidth * 4 / 5;
        lp.height = screenHeight * 4 / 5;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The rate is 490/650 = 0.7538, rounded to 0.75. The content height is the window height
        // minus dip2px(248); if that conversion gives 744 px, 1872 − 744 = 1128 px, and the width
        // becomes 1128 × 0.75 = 846 px.
        BigDecimal rate = BigDecimal.valueOf(650 - 160).divide(BigDecimal.valueOf(650), 2, RoundingMode.HALF_UP);

        LinearLayout layout = dialog.findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = lp.height - UIUtils.dip2px(MainActivity.this, 160 + 88);
        layoutParams.width = BigDecimal.valueOf(layoutParams.height).multiply(rate).setScale(2, RoundingMode.HALF_UP).intValue();
        // The recharge and energy layouts take the full dialog width instead of the ratio width.
        if (dialog_type_recharge.equals(type) || dialog_type_energy.equals(type)) {
            layoutParams.width = lp.width;
        }
        layout.setLayoutParams(layoutParams);

        // show floor ad
        // 广告容器
        if (dialog != null) {
            // Only layouts that contain dialogFeedAd get a feed ad, sized in dp from the dialog's
            // pixel width.
            FeedAdView feedAdView = dialog.findViewById(R.id.dialogFeedAd);
            if (feedAdView != null) {
                feedAdView.setCodeId(AppConfig.adConfig.getFeed());
                feedAdView.setWidth(UIUtils.px2dip(MainActivity.this, lp.width));
                feedAdView.setHeight(180);
                feedAdView.setBackgroundResource(R.drawable.feed_shape);
                feedAdView.init();
            }
        }
    }

    /**
     * Closing a dialog also reloads, so the next question and updated balances appear.
     */
    public void closeDialog(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        load();
    }

    /**
     * Performs the same dismiss-then-load steps as closeDialog under a second handler name.
     */
    public void closeDialogAndReload(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        load();
    }

    /**
     * Banner state: mIsLoaded is true from onAdLoaded until the ad is shown or fails to show;
     * mIsLoadedAndShow asks for display right after loading.
     */
    private GMBannerAdListener mAdBannerListener;
    private FrameLayout mBannerContainer;

    private boolean mIsLoaded;
    private boolean mIsLoadedAndShow;
    private AdBannerManager mAdBannerManager;
    private String mAdUnitId;

    /**
     * Creates the banner manager with the load callback and the listener built by initListener. A
     * failed load clears the container; a successful load shows the banner when mIsLoadedAndShow
     * is set.
     */
    public void initAdLoader() {

        mAdBannerManager = new AdBannerManager(MainActivity.this, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                mIsLoaded = false;
                Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                //加载失败后，移除banner,并在log中打印错误原因
                mBannerContainer.removeAllViews();

                //load error后，可通过此方法打印出各adn的加载情况以及错误信息
                mAdBannerManager.printLoadFailAdnInfo();
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "banner load success ");
                mIsLoaded = true;

                //如果需要加载后立刻展示广告，可进行如下操作
                if (mIsLoadedAndShow) {
                    showBannerAd();
                }

                //加载成功后，打印出各adn的加载情况
                mAdBannerManager.printLoadAdInfo();

            }
        }, mAdBannerListener);
    }

    /**
     * Builds the listener for display events. Both show and show-failure reset mIsLoaded, so
     * showBannerAd needs a new load before it will display again.
     */
    public void initListener() {
        mAdBannerListener = new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                //banner展示后将mIsLoaded设置为false
                mIsLoaded = false;

                //展示banner之后，可通过此方法打印出各个adn的展示状况
                if (mAdBannerManager != null) {
                    mAdBannerManager.printShowAdInfo();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "onAdShowFail");
                mIsLoaded = false;
            }
        };
    }

    /**
     * Puts the loaded banner view into the container. It stops with a toast if nothing is loaded,
     * the ad is no longer ready, or there is no view.
     */
    private void showBannerAd() {
        if (!mIsLoaded || mAdBannerManager == null) {
            TToast.show(MainActivity.this, "请先加载广告");
            return;
        }

        mBannerContainer.removeAllViews();
        if (mAdBannerManager.getBannerAd() != null) {
            if (!mAdBannerManager.getBannerAd().isReady()) {
                TToast.show(MainActivity.this, "广告已经无效，建议重新请求");
                return;
            }

            // 获取banner广告view
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            if (bannerView != null) {
                mBannerContainer.addView(bannerView);
            } else {
                TToast.show(MainActivity.this, "请重新加载广告");
            }
        }
    }

    /**
     * Time of the last back press that showed the prompt. Starting at 0, the first press always
     * prompts.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling does not run and
        // exit() decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A second back press within 2000 ms of the prompt finishes and removes every task of the app.
     * For example, presses at t and t+1500 exit, while t and t+2500 show the prompt again and
     * restart the window.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            AdHelper.trace(this, "will_exit", "再按一次退出");
        } else {
            AdHelper.trace(this, "exit", "退出");
            ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.AppTask appTask : manager.getAppTasks()) {
                appTask.finishAndRemoveTask();
            }
        }
    }

}
