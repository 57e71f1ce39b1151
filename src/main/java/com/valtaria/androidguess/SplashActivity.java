/*
 * Picks the first screen. If a user is already stored in the session, it goes straight to
 * MainActivity. Otherwise it posts the device's ANDROID_ID to the login endpoint, stores the
 * returned user and then opens MainActivity. On both paths this activity finishes, so back does
 * not return to it.
 */
package com.valtaria.androidguess;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.base.SessionManager;
import com.valtaria.util.GsonUtil;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.vo.UserVo;

/**
 * 启动页：首次启动用设备号登录，之后直接进入答题页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager session = new SessionManager(this);
        // A stored user means a login already succeeded once, so no request is sent.
        if (session.getUser() != null) {
            toMain();
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        HttpUtil.getInstance().post(this, "user/user/login", params, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                // The user is saved before toMain, so it is already in the session when the next
                // screen starts.
                session.setUser(GsonUtil.fromJson(res.getData().get("user"), UserVo.class));
                toMain();
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish(ResponseVo res) {

            }
        });
    }

    void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
