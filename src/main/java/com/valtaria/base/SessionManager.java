/*
 * Keeps the logged-in user as JSON under the key "user" in the private "session" preferences.
 * getUser returns null until setUser has stored one.
 */
package com.valtaria.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtaria.util.GsonUtil;
import com.valtaria.vo.UserVo;

/**
 * 登录用户保存在 SharedPreferences 中（JSON）。
 */
public class SessionManager {

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public UserVo getUser() {
        String json = preferences.getString("user", null);
        return json == null ? null : GsonUtil.getGson().fromJson(json, UserVo.class);
    }

    public void setUser(UserVo user) {
        // apply writes to disk in the background, but a later getUser in the same process already
        // sees the new value.
        preferences.edit().putString("user", GsonUtil.toJson(user)).apply();
    }
}
