/*
 * Binds the four views the activity marks with BindView. bind creates an ActivityUnbinder, whose
 * constructor finds each id in source and assigns the typed view to the matching target field. The
 * finder is given the field name for each required view. unbind nulls those fields and the stored
 * target, so a second call throws.
 */
package com.melmera.reward.activity;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melmera.reward.R;
import com.melmera.reward.view.QuickIndexBar;

public class LocationCityActivity$$ViewBinder<T extends LocationCityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends LocationCityActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.activity_back = finder.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      target.index_bar = finder.findRequiredViewAsType(source, R.id.index_bar, "field 'index_bar'", QuickIndexBar.class);
      target.tv_index = finder.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    }

    @Override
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
}
