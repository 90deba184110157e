/*
 * Opens the URL given at construction in LinkWebViewActivity when the span is tapped. The URL
 * travels under the "url" extra, and the stored context is the one that starts the activity.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 说明文字里的网页链接：点击后在 LinkWebViewActivity 里打开
 */
public class UrlClickableSpan extends ClickableSpan {

    private Context context;
    private String url;

    public UrlClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, LinkWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
