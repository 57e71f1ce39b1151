/*
 * Global settings read when used: HttpUtil prefixes each request path with baseUrl, and the ad
 * classes take their unit ids from adConfig.
 */
package com.valtaria.constant;

/**
 * 不用 final，测试可以切换开关和服务器地址。
 */
public class AppConfig {

    public static String baseUrl = "http://localhost:8080/";
    public static boolean isAd = true;
    public static boolean isYsdk = false;
    public static String HYKB_GAME_ID = "10001";
    public static String joinQQGroup = "qqgroupkey";
    public static AdConfig adConfig = new AdConfig("feed001", "banner001", "reward001", "interstitial001");
}
