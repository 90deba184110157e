package com.melmera.reward.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melmera.reward.R;

public class HotCityRecyclerViewAdapter$ItemViewHolder$$ViewBinder<T extends HotCityRecyclerViewAdapter.ItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new HotCityRecyclerViewAdapter$ItemViewHolder$$ViewBinder.ItemViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ItemViewHolderUnbinder<T extends HotCityRecyclerViewAdapter.ItemViewHolder>
      implements Unbinder {
    protected T target;

    protected ItemViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_hot_city = finder.findRequiredViewAsType(source, R.id.tv_hot_city, "field 'tv_hot_city'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_hot_city = null;

      this.target = null;
    }
  }
}
