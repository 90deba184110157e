/*
 * Fills PersonalInfoActivity's fields from the inflated layout: the back button, the title, the
 * avatar, and the rows and text views for phone, gender, username, mailbox and birthday. unbind
 * clears them again. The constructor and unbind share only the target reference; construction
 * comes first, and unbind may follow once.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of a different class makes ButterKnife
    // throw IllegalStateException with the quoted field name. The layout must therefore contain
    // all 13 ids.
    target.activity_back = Utils.findRequiredViewAsType(source, R.id.activity_back, "field 'activity_back'", RelativeLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.rl_head_portrait = Utils.findRequiredViewAsType(source, R.id.rl_head_portrait, "field 'rl_head_portrait'", RelativeLayout.class);
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", TextView.class);
    target.rl_gender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.rl_username = Utils.findRequiredViewAsType(source, R.id.rl_username, "field 'rl_username'", RelativeLayout.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.rl_mailbox = Utils.findRequiredViewAsType(source, R.id.rl_mailbox, "field 'rl_mailbox'", RelativeLayout.class);
    target.tv_mailbox = Utils.findRequiredViewAsType(source, R.id.tv_mailbox, "field 'tv_mailbox'", TextView.class);
    target.rl_birthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.circle_image = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circle_image'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target into a local and throwing when it is null stops a second unbind from running
    // on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_back = null;
    target.activity_title = null;
    target.rl_head_portrait = null;
    target.phone_number = null;
    target.rl_gender = null;
    target.tv_gender = null;
    target.rl_username = null;
    target.tv_user_name = null;
    target.rl_mailbox = null;
    target.tv_mailbox = null;
    target.rl_birthday = null;
    target.tv_birthday = null;
    target.circle_image = null;

    // Dropped after the fields, so the binding holds no reference to the activity once unbound.
    this.target = null;
  }
}
