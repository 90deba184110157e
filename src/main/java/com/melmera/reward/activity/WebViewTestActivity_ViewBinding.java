/*
 * Binds WebViewTestActivity's back button, title and web view from the layout with required,
 * type-checked lookups by id. unbind clears all three and then target, so a repeated unbind
 * throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.melmera.reward.view.X5WebView;

public class WebViewTestActivity_ViewBinding<T extends WebViewTestActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WebViewTestActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.activity_back = Utils.findRequiredViewAsType(view, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
        t.activity_title = Utils.findRequiredViewAsType(view, R.id.activity_title, "field 'activity_title'", TextView.class);
        // The field is webView but the id is R.id.webview; the view in the layout must be an
        // X5WebView, otherwise binding fails.
        t.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", X5WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.activity_back = null;
        t.activity_title = null;
        t.webView = null;
        this.target = null;
    }
}
