/*
 * A WebView subclass with only the layout-inflation constructor; it changes no settings itself.
 */
package com.melmera.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 系统 WebView（设置由调用方完成）
 */
public class Html5Webview extends WebView {

    public Html5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
