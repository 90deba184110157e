/*
 * Connects the seven views of a message row (a container, an image, title, description, date,
 * count text and a reminder image) to the matching holder fields by id, and nulls them on unbind.
 * The binding keeps its target only between construction and unbind, and a second unbind throws
 * instead of running again.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

public class MessageRecyclerViewAdapter$ItemViewHolder_ViewBinding<T extends MessageRecyclerViewAdapter.ItemViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public MessageRecyclerViewAdapter$ItemViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Lookups run in order, so the first missing or mistyped view throws and leaves the later
		// fields unset.
		target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
		target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
		target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
		target.msg_num = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'msg_num'", TextView.class);
		target.preferential_remind_msg = Utils.findRequiredViewAsType(source, R.id.preferential_remind_msg, "field 'preferential_remind_msg'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is nulled at the end of each unbind, so finding it null here means the fields
		// were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ll = null;
		target.image_view = null;
		target.title = null;
		target.desc = null;
		target.date = null;
		target.msg_num = null;
		target.preferential_remind_msg = null;

		// Dropping the target last leaves this binding without any reference to the holder.
		this.target = null;
	}
}
