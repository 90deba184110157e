/*
 * Stores values in two private SharedPreferences files: "config" for settings, lists and the
 * points map, and "is_login" for login values. Lists and maps are saved as Gson JSON strings and
 * rebuilt one element at a time on read, because the JSON does not record the generic element
 * type. Every method reopens its file into the static prefs field, so that field holds whichever
 * file was used last and carries nothing from one call to the next.
 */
package com.melmera.reward.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmera.reward.bean.PointAccountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPrefsUtil {

    /**
     * Each method reassigns this before using it.
     */
    private static SharedPreferences prefs = null;

    public static void putConfigBoolean(Context context, String key, boolean value) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        // commit blocks until the write has reached disk.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getConfigBoolean(Context context, String key, boolean defaultValue) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putLoginBoolean(Context context, String key, boolean value) {
        prefs = context.getSharedPreferences("is_login", context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getLoginBoolean(Context context, String key, boolean defaultValue) {
        prefs = context.getSharedPreferences("is_login", context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putConfigString(Context context, String key, String value) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    public static String getConfigString(Context context, String key, String defaultValue) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void putLoginString(Context context, String key, String value) {
        prefs = context.getSharedPreferences("is_login", context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    public static String getLoginString(Context context, String key, String defaultValue) {
        prefs = context.getSharedPreferences("is_login", context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * 将list序列化，以string方式存入
     */
    public static <T> void putList(Context context, String key, ArrayList<T> list) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson writes only the elements' field values, not T's class, which is why getList needs
        // clazz to read them back.
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * 取出list数据
     */
    public static <T> ArrayList<T> getList(Context context, String key, Class<T> clazz) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        ArrayList<T> list = new ArrayList<>();
        // A missing key means nothing was stored, so an empty list is returned.
        String json = prefs.getString(key, null);
        if (json == null) {
            return list;
        } else {
            try {
                Gson gson = new Gson();
                JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
                for (JsonElement jsonElement : jsonArray) {
                    // Each element is rebuilt as clazz. If parsing fails part-way, the elements
                    // already added are kept and returned.
                    list.add(gson.fromJson(jsonElement, clazz));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 保存HashMap到SP中
     * @param key key
     * @param list 数据
     * @return 写入成功或失败
     */
    public static boolean putMap(Context context, String key, HashMap<String, List<PointAccountBean.ResultBean>> list) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        boolean result = false;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString(key, json);
            // true means the JSON was produced and put into the editor, not that it has reached
            // disk.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike commit in the other setters, apply writes to disk in the background. The editor
        // is applied even when serialising failed, in which case nothing was put.
        editor.apply();
        return result;
    }

    /**
     * 从SP中取出数据HashMap
     * @param key key
     * @return 数据
     */
    public static HashMap<String, List<PointAccountBean.ResultBean>> getMap(Context context, String key) {
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
        String json = prefs.getString(key, "");
        LogUtils.log("HashMap",json);
        HashMap<String, List<PointAccountBean.ResultBean>> map = new HashMap<String, List<PointAccountBean.ResultBean>>();
        // 尚未保存过数据时返回空的map
        if (json.isEmpty()) {
            return map;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // The stored JSON must be an object whose values are arrays. For example,
        // {"a":[{...},{...}]} becomes key "a" with two ResultBean entries. Other shapes throw here
        // or at the cast below, and nothing in this method catches them.
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            List<PointAccountBean.ResultBean> songsList = new ArrayList<PointAccountBean.ResultBean>();
            String key01 = entry.getKey();
            JsonArray value = (JsonArray) entry.getValue();
            for (int i = 0; i < value.size(); i++) {
                JsonElement element = value.get(i);
                PointAccountBean.ResultBean user = gson.fromJson(element, PointAccountBean.ResultBean.class);
                songsList.add(user);
            }
            map.put(key01, songsList);
        }
        Log.e("SharedPreferencesUtil", jsonObject.toString());
        return map;
    }
}
