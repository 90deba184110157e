/*
 * Fills an invited-member row holder with its avatar, time and name views, found by id, and sets
 * all three back to null on unbind. The binding holds its target only until unbind, so unbinding
 * twice throws.
 */
package com.melmera.reward.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmera.reward.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteMemberRecyclerViewAdapter$RightViewHolder_ViewBinding<T extends InviteMemberRecyclerViewAdapter.RightViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public InviteMemberRecyclerViewAdapter$RightViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view is of another type, so a mistyped
		// layout fails while the holder is being built, not later while binding.
		target.circle_image = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circle_image'", CircleImageView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.circle_image = null;
		target.time = null;
		target.name = null;

		this.target = null;
	}
}
