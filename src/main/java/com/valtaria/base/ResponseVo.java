/*
 * Reply envelope; HttpUtil treats code 200 as success.
 */
package com.valtaria.base;

import com.google.gson.JsonObject;

import lombok.Data;

@Data
public class ResponseVo {
    private int code;
    private String message;
    private JsonObject data;
}
