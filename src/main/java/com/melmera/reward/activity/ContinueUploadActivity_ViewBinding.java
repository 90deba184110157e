/*
 * Binds ContinueUploadActivity's five view fields from source in the constructor and nulls them in
 * unbind. unbind may run only once, because it clears target at the end.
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

public class ContinueUploadActivity_ViewBinding<T extends ContinueUploadActivity> implements Unbinder {
	protected T target;
	
	/**
	 * Each lookup throws an IllegalStateException if the id is missing under source or the view is
	 * not the RelativeLayout or TextView requested.
	 */
	@UiThread
	public ContinueUploadActivity_ViewBinding(T target, View source) {
		this.target = target;
		
		target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
		target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
		target.continue_upload = Utils.findRequiredViewAsType(source, R.id.continue_upload, "field 'continue_upload'", TextView.class);
		target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
		target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, since target is cleared at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		target.activity_back = null;
		target.activity_title = null;
		target.continue_upload = null;
		target.back = null;
		target.submit = null;
		
		this.target = null;
	}
}
