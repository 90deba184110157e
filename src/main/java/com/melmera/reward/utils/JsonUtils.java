package com.melmera.reward.utils;

import com.google.gson.Gson;

/**
 * Json 工具类
 */
public class JsonUtils {
    /**
     * 将一个Json字符串转化为类
     * @param jsonToParse json字符串
     * @param clazz 类
     * @param <T> 类对象
     * @return T对象
     */
    public static <T> T fromJson(String jsonToParse, Class<T> clazz){
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonToParse, clazz);
        }catch (Exception e){
            return null;
        }
    }

}
