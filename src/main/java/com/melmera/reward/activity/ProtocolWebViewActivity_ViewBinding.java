/*
 * Connects the activity's bound fields to views in its layout. The constructor looks up each id in
 * source and stores the typed view in the matching target field. unbind clears those fields and
 * then drops the target, so a second call to unbind throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.melmera.reward.view.Html5Webview;

public class ProtocolWebViewActivity_ViewBinding<T extends ProtocolWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProtocolWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the library's error when the id is missing from
    // the layout or the view has another type.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", Html5Webview.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.use_reward = Utils.findRequiredViewAsType(source, R.id.use_reward, "field 'use_reward'", TextView.class);
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks that unbind has already run; calling it twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.webView = null;
    target.iv_select = null;
    target.use_reward = null;
    target.ll_select = null;

    // Dropping the target last lets the null check above catch any later call.
    this.target = null;
  }
}
