/*
 * Shows the stored user's avatar, nickname and id. The user is read from SessionManager, so a
 * login must have been saved first, as SplashActivity does.
 */
package com.valtaria.androidguess;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.SessionManager;
import com.valtaria.vo.UserVo;

public class UserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        UserVo user = new SessionManager(this).getUser();
        Glide.with(this).load(user.getAvatar()).into((ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.nickname)).setText(user.getNickname());
        ((TextView) findViewById(R.id.uid)).setText("UID:" + user.getId());
    }
}
