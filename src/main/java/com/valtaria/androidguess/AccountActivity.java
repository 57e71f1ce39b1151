/*
 * Shows the user's balance and a row of selectable withdrawal options from the server, and sends a
 * withdrawal request for the selected option. load() sets the balance text and builds one
 * selectable TextView per config entry. It keeps the JSON array in a field so withdraw() can map
 * the selected child's index back to a config id. A successful withdrawal reloads the account,
 * which refreshes the balance but keeps the existing buttons. Other buttons open the transaction
 * log or an article dialog, or start a group-join intent whose tap is also reported to the server.
 */
package com.valtaria.androidguess;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.constant.AppConfig;
import com.valtaria.gm.AdHelper;
import com.valtaria.gm.view.FeedAdView;
import com.valtaria.helper.DialogHelper;
import com.valtaria.util.Alert;
import com.valtaria.util.AlertCallback;
import com.valtaria.util.GsonUtil;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.util.UIUtils;
import com.valtaria.vo.AccountConfigVo;
import com.valtaria.vo.ArticleTypeVo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AccountActivity extends BaseActivity {

	private static final String TAG = "AccountActivity";
	/**
	 * Assigned by showArticle after its request succeeds and dismissed by closeArticle.
	 */
	Dialog articleDialog;
	/**
	 * Holds the configs array from the response; written in load() and read by index in
	 * withdraw().
	 */
	JsonArray array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		load();
		bindClick();
		if(AppConfig.isAd){
			FeedAdView feedAdView = findViewById(R.id.mainFeedAd);
			feedAdView.setCodeId(AppConfig.adConfig.getFeed());
			// Width is the screen width in dp minus 30, so a 360dp screen gives 330; the height is
			// fixed at 225.
			feedAdView.setWidth((int)UIUtils.getScreenWidthDp(this) - 30);
			feedAdView.setHeight(225);
			feedAdView.setBackgroundResource(R.drawable.feed_shape);
			feedAdView.init();
		}

	}

	void load() {
		showLoading();
		HttpUtil.getInstance().post(this, "user/account/get", null, new HttpCallback() {
			@Override
			public void onSuccess(ResponseVo res) {
				JsonObject data = res.getData();
				BigDecimal balance = data.get("balance").getAsBigDecimal();
				((TextView) findViewById(R.id.balance)).setText("≈" + balance.setScale(2, RoundingMode.DOWN).toPlainString() + "元");
				FlexboxLayout config = findViewById(R.id.config);
				FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
				int h = UIUtils.dip2px(AccountActivity.this, 15);
				int i = 0;
				// Each button gets a 15dp bottom margin converted to pixels, and a flex basis of
				// 25% of the row width.
				lp.setMargins(0, 0, 0, h);
				lp.setFlexBasisPercent(0.25f);
				// Child i of the config layout matches element i of this array. withdraw() relies
				// on that order, so the array is only taken with the first load's buttons.
				if (config.getChildCount() == 0) {
					array = res.getData().getAsJsonArray("configs");
				}
				for (JsonElement item : array) {
					// Stops once the layout holds one view per array entry, so a reload after a
					// withdrawal adds no buttons and leaves the current selection alone.
					if (config.getChildCount() >= array.size()) {
						break;
					}
					AccountConfigVo accountConfigVo = GsonUtil.getGson().fromJson(item, AccountConfigVo.class);
					TextView button = new TextView(AccountActivity.this);
					button.setTag("item");
					button.setLayoutParams(lp);
					button.setBackgroundResource(R.drawable.withdraw_shape);
					button.setText(accountConfigVo.getName());
					button.setTextSize(14);
					button.setGravity(Gravity.CENTER);
					button.setTextColor(Color.parseColor("#000000"));
					// The first button starts selected, so withdraw() finds a selection even if
					// the user taps nothing.
					if (i == 0) {
						button.setSelected(true);
					}
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears every button before selecting the tapped one, so at most one
							// stays selected.
							for (int j = 0; j < config.getChildCount(); j++) {
								config.getChildAt(j).setSelected(false);
							}
							v.setSelected(true);
						}
					});
					config.addView(button);
					i++;
				}

			}

			@Override
			public void onFailed(Throwable ex) {

			}

			@Override
			public void onFinish(ResponseVo res) {
				hideLoading();
			}
		});
	}


	void bindClick(){
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
         findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Reports the tap to the server whatever joinQQGroup returns; the response is
                 // ignored.
                 joinQQGroup(AppConfig.joinQQGroup);
				 JsonObject object = new JsonObject();
				 HttpUtil.getInstance().post(AccountActivity.this, "user/user/joinQQGroup", object,
						 new HttpCallback() {
							 @Override
							 public void onSuccess(ResponseVo res) {

							 }

							 @Override
							 public void onFailed(Throwable ex) {

							 }

							 @Override
							 public void onFinish(ResponseVo res) {

							 }
						 });
             }
         });

        findViewById(R.id.desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArticle(1);
            }
        });

        findViewById(R.id.log).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountActivity.this, AccountLogActivity.class);
				startActivity(intent);
			}
		});
		ImageButton withdraw = findViewById(R.id.btn_withdraw);
		TextView countdown = findViewById(R.id.countdown);
		withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disables the button for 5 seconds while a label counts down the remaining whole
				// seconds, which blocks repeat requests; the request itself is sent at once by
				// withdraw(view) below.
				withdraw.setEnabled(false);
				countdown.setVisibility(View.VISIBLE);
				new CountDownTimer(5000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						countdown.setText("倒计时" + millisUntilFinished / 1000 + "秒");
					}
					@Override
					public void onFinish() {
						withdraw.setEnabled(true);
						countdown.setVisibility(View.INVISIBLE);
					}
				}.start();
				withdraw(view);
				AdHelper.trace(AccountActivity.this,"click_withdraw","点击提现按钮");
			}
		});
	}

	/****************
	 *
	 * 发起添加群流程，调用后由手Q客户端申请加群
	 *
	 * @param key
	 *            由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		// The key is appended to a query that is already URL-encoded; if no app handles this
		// scheme, startActivity throws, which is caught and turned into false.
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
						+ key));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			e.printStackTrace();
			return false;
		}
	}

	void withdraw(View view) {
		// Stays 0 if no child is selected; if several were selected the last would win, but the
		// click handlers keep only one.
		Integer configId = 0;
		FlexboxLayout config = findViewById(R.id.config);
		for (int i=0;i<config.getChildCount();i++){
			if (config.getChildAt(i).isSelected()) {
				// Child index i is used as the array index, which depends on the button order
				// built in load().
				configId = GsonUtil.getGson().fromJson(array.get(i), AccountConfigVo.class).getId();
			}
		}
		JsonObject object = new JsonObject();
		object.addProperty("configId",configId);
		showLoading();
		HttpUtil.getInstance().post(this, "user/account/trans", object, new HttpCallback() {
			@Override
			public void onSuccess(ResponseVo res) {
				Alert.show(AccountActivity.this, "提现成功");
				// Reloading refreshes the balance text; the config buttons are not rebuilt.
				load();
			}

			@Override
			public void onFailed(Throwable ex) {

			}

			@Override
			public void onFinish(ResponseVo res) {
				hideLoading();
				// For code 5055 the alert shows the part of the message after the first colon (up
				// to any second one): "x:Join first" shows "Join first", and a message with no
				// colon is shown whole. Confirming runs the same group-join flow as the group
				// button.
				if (res.getCode() == 5055) {
					String[] messages = res.getMessage().split(":");
					Alert.show(AccountActivity.this, messages.length > 1 ? messages[1] : res.getMessage(), new AlertCallback() {
						@Override
						public void confirm() {
							joinQQGroup(AppConfig.joinQQGroup);
							JsonObject object = new JsonObject();
							HttpUtil.getInstance().post(AccountActivity.this, "user/user/joinQQGroup", object,
									new HttpCallback() {
										@Override
										public void onSuccess(ResponseVo res) {

										}

										@Override
										public void onFailed(Throwable ex) {

										}

										@Override
										public void onFinish(ResponseVo res) {

										}
									});
						}

						@Override public void close() { }
					});
				}
			}
		});
	}


	//规则弹框
    public void showArticle(Integer columnId){
		// Fetches the article with the given id and shows its HTML body in a new dialog; the desc
		// button passes 1.
		showLoading();
		HttpUtil.getInstance().get(this, "home/article/article?id=" + columnId,  new HttpCallback() {
			@Override
			public void onFailed(Throwable ex) {
			}
			@Override
			public void onFinish(ResponseVo res) {
				hideLoading();
			}

			@Override
			public void onSuccess(ResponseVo res) {
				ArticleTypeVo articleTypeVo = GsonUtil.fromJson(res.getData().get("article"),ArticleTypeVo.class);
				articleDialog = DialogHelper.showArticle(AccountActivity.this);
				((TextView)articleDialog.findViewById(R.id.tv_content)).setText(Html.fromHtml(articleTypeVo.getBody()));
			}
		});
	}


    /**
     * Has the public void (View) shape that an XML onClick attribute needs; it dismisses the
     * dialog last opened by showArticle.
     */
    public void closeArticle(View view) {
        articleDialog.dismiss();
    }
}
