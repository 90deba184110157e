/*
 * Wires the title, content and finish TextViews of TaskCenterRecyclerViewAdapter's task holder
 * from its row view, and unbind clears all three and the target.
 */
package com.melmera.reward.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class TaskCenterRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends TaskCenterRecyclerViewAdapter.RightViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public TaskCenterRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or not a TextView, so the item_task_center
        // layout must contain title, content and finish.
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", TextView.class);
        target.finish = Utils.findRequiredViewAsType(view, R.id.finish, "field 'finish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind may run once; after that target is null and this throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title = null;
        target.content = null;
        target.finish = null;

        this.target = null;
    }
}
