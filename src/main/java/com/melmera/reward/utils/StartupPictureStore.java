/*
 * Holds the server addresses. Each resolves to the reward.server system property when it is set
 * and to a fixed host otherwise, fixed once when the class loads.
 */
package com.melmera.reward.utils;

/**
 * 接口地址配置
 */

public class StartupPictureStore {
    // 系统属性 reward.server 指向另一台服务器（如本机的替身服务器），不设时用正式地址
    private static final String SERVER = System.getProperty("reward.server");
    public static String requestUrl = (SERVER != null ? SERVER : "https://admin.rewardapp.example") + "/comm/apiurl";
    public static String API_BASE_URL = SERVER != null ? SERVER : "https://api.rewardapp.example";
    public static String API_SERVER_URL = SERVER != null ? SERVER : "https://api.rewardapp.example";
    public static String latestResult;
    public static String savedResult;
}
