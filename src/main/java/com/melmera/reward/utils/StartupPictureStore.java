package com.melmera.reward.utils;

/**
 * 接口地址配置
 */

public class StartupPictureStore {
    public static String API_URL_CONFIG = "https://admin.rewardapp.example/comm/apiurl";
    public static String API_BASE_URL = "https://api.rewardapp.example";
    public static String API_SERVER_URL = "https://api.rewardapp.example";
}
