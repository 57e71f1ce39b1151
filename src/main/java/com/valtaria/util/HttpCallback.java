/*
 * HttpUtil calls onSuccess or onFailed, and after either one, onFinish.
 */
package com.valtaria.util;

import com.valtaria.base.ResponseVo;

public interface HttpCallback {

    void onSuccess(ResponseVo res);

    void onFailed(Throwable ex);

    void onFinish(ResponseVo res);
}
