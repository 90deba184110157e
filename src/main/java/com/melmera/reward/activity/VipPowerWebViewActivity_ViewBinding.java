/*
 * Binds the views of VipPowerWebViewActivity. The constructor looks up the back button, the title
 * and the web view in source by id, checks their types and writes them into the target's
 * package-private fields; unbind() clears them again. Each lookup is required, so a missing or
 * mistyped view fails during construction. unbind() works once, because target is nulled and a
 * second call throws IllegalStateException.
 */
package com.melmera.reward.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.melmera.reward.view.X5WebView;

public class VipPowerWebViewActivity_ViewBinding<T extends VipPowerWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VipPowerWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", X5WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_back = null;
    target.activity_title = null;
    target.webView = null;
  }
}
