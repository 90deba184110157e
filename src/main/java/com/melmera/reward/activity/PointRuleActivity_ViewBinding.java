/*
 * Looks up the back, title, web view and share views by id under the root and stores them on the
 * rule screen, then clears all four on unbind. Each lookup checks the class as well as the id.
 * unbind may be called once; a second call throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.melmera.reward.view.X5WebView;

public class PointRuleActivity_ViewBinding<T extends PointRuleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PointRuleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    // The class check requires the view with this id to be an X5WebView; a view of another class
    // makes binding throw.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", X5WebView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views once unbind runs.
    target.activity_back = null;
    target.activity_title = null;
    target.webView = null;
    target.share = null;

    this.target = null;
  }
}
