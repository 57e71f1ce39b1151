/*
 * Stand-in for the anti-addiction (identity check) SDK, not available here.
 */
package com.m3839.sdk.single;

public interface UnionFcmListener {
    void onFcm(int code, String msg);
}
