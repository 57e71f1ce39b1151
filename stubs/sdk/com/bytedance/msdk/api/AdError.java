/*
 * Stand-in for the ad SDK (not available here): loads at once and shows a plain placeholder.
 */
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
