package com.melmera.reward.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melmera.reward.R;
import com.melmera.reward.view.X5WebView;

public class OrderWebViewActivity$$ViewBinder<T extends OrderWebViewActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderWebViewUnbinder<>(target, finder, source);
  }

  protected static class OrderWebViewUnbinder<T extends OrderWebViewActivity> implements Unbinder {
    protected T target;

    protected OrderWebViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.activity_back = finder.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
      target.activity_title = finder.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
      target.share = finder.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
      target.webView = finder.findRequiredViewAsType(source, R.id.webview, "field 'webView'", X5WebView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.activity_back = null;
      target.activity_title = null;
      target.share = null;
      target.webView = null;

      this.target = null;
    }
  }
}
