/*
 * Shared flags for the reward video's preload and play state.
 */
package com.valtaria.gm;

public class AppConst {
    // 启动时预加载激励视频
    public static boolean preload = false;
    // 激励视频已加载
    public static boolean isLoad = false;
    // 已加载的激励视频已播放
    public static boolean isShow = false;
}
