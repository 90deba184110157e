/*
 * Base class for the app's activities. It registers each activity with ActivityStack for its
 * lifetime, reports resume and pause to Umeng analytics, and pins the font scale to 1 whenever
 * resources are requested.
 */
package com.melmera.reward.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.umeng.analytics.MobclickAgent;

/**
 * Activity 基类：加入/移出 ActivityStack，友盟页面统计，字体不随系统缩放
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the removal in onDestroy, so ActivityStack only holds
        // activities that have been created and not yet destroyed.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal after super.onDestroy keeps finishAll from reaching an activity that is already
        // destroyed.
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 防止用户将系统字体调大或者调小，而影响到UI
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // The check runs on every call to getResources; a system scale of 1.3, for example, is
        // reset to 1, so sp text keeps its designed size.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, metrics);
        }
        return resources;
    }
}
