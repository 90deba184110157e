/*
 * Binds the four views the activity marks with BindView. The constructor finds each id in source
 * and assigns the typed view to the matching target field, giving the field name for each required
 * view. unbind nulls those fields and the stored target, so a second call throws.
 */
package com.melmera.reward.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;
import com.melmera.reward.view.QuickIndexBar;

public class LocationCityActivity_ViewBinding<T extends LocationCityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocationCityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.index_bar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'index_bar'", QuickIndexBar.class);
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is cleared at the end of unbind, so this detects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.listview = null;
    target.index_bar = null;
    target.tv_index = null;

    this.target = null;
  }
}
