/*
 * Fills an ItemViewHolder's rl_root and referent_name from views found by id under the source
 * view. unbind nulls both fields and the held target, so a binding is used for one bind–unbind
 * cycle.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class PreferentialRemindAdapter$ItemViewHolder_ViewBinding<T extends PreferentialRemindAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public PreferentialRemindAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Both lookups are required: a missing id, or a view of the wrong type, makes construction
        // fail.
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        target.referent_name = Utils.findRequiredViewAsType(source, R.id.referent_name, "field 'referent_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws rather than clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rl_root = null;
        target.referent_name = null;
        this.target = null;
    }
}
