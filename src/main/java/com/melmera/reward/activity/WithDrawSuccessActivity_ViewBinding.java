/*
 * Looks up WithDrawSuccessActivity's back layout and title text by id inside the root view,
 * failing with the field name if either is missing or of another type. unbind clears both fields
 * and then target, and throws if it is called again.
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

public class WithDrawSuccessActivity_ViewBinding<T extends WithDrawSuccessActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WithDrawSuccessActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.activity_back = Utils.findRequiredViewAsType(view, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
        t.activity_title = Utils.findRequiredViewAsType(view, R.id.activity_title, "field 'activity_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target becomes null only at the end of unbind, so this check rejects a second release.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.activity_back = null;
        t.activity_title = null;
        this.target = null;
    }
}
