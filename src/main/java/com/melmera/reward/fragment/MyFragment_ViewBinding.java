/*
 * Binds MyFragment's profile-screen views, such as the avatar, name, balances, order-status rows
 * and menu entries, from its inflated layout into the fragment's fields. It also releases them
 * again, following ButterKnife's Unbinder contract. The constructor runs one lookup per field
 * under the source view, and unbind nulls every one of those fields before dropping the target.
 * The fragment must create the binding once its layout exists and call unbind a single time,
 * because a second call throws. Adding a view means adding a lookup in the constructor and a
 * matching null assignment in unbind.
 */
package com.melmera.reward.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melmera.reward.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value means the bindings were
     * already cleared, and unbind relies on that to refuse a second call.
     */
    protected T target;

    /**
     * Must run on the UI thread. Lookups are scoped to source, so ids such as refreshLayout,
     * header, status_bar and msg_num can also appear in other fragments' layouts without conflict.
     * Each call throws IllegalStateException, naming the field from the quoted description, if the
     * id is absent or the view has another class. Fields set before a failing lookup keep their
     * values.
     */
    @UiThread
    public MyFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The avatar is requested as CircleImageView from the third-party circleimageview library,
        // so the layout must declare that exact view class at this id.
        target.circle_image = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circle_image'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.ll_help_center = Utils.findRequiredViewAsType(source, R.id.ll_help_center, "field 'll_help_center'", LinearLayout.class);
        target.ll_feedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
        // The refresh container and its ClassicsHeader are separate lookups. Both must exist in
        // this layout even though the header sits inside the SmartRefreshLayout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ll_invite_friends = Utils.findRequiredViewAsType(source, R.id.ll_invite_friends, "field 'll_invite_friends'", LinearLayout.class);
        target.rl_personal_info = Utils.findRequiredViewAsType(source, R.id.rl_personal_info, "field 'rl_personal_info'", RelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
        target.ll_my_gift_order = Utils.findRequiredViewAsType(source, R.id.ll_my_gift_order, "field 'll_my_gift_order'", LinearLayout.class);
        target.sign_in = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'sign_in'", TextView.class);
        target.ll_my_attention_commodity = Utils.findRequiredViewAsType(source, R.id.ll_my_attention_commodity, "field 'll_my_attention_commodity'", LinearLayout.class);
        target.ll_my_attention_activity = Utils.findRequiredViewAsType(source, R.id.ll_my_attention_activity, "field 'll_my_attention_activity'", LinearLayout.class);
        // The field named rl_personalinfo is filled from id ll_personalinfo and typed
        // LinearLayout. Renaming either the field or the id must keep this pairing. The field is
        // distinct from rl_personal_info, which is bound just above from its own id.
        target.rl_personalinfo = Utils.findRequiredViewAsType(source, R.id.ll_personalinfo, "field 'rl_personalinfo'", LinearLayout.class);
        target.ll_exchange_record = Utils.findRequiredViewAsType(source, R.id.ll_exchange_record, "field 'll_exchange_record'", LinearLayout.class);
        target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", LinearLayout.class);
        target.task_center = Utils.findRequiredViewAsType(source, R.id.task_center, "field 'task_center'", LinearLayout.class);
        // Rows from here on are plain LinearLayouts. The type check only requires that the layout
        // declares a LinearLayout, or a subclass of it, at each id.
        target.ll_usable = Utils.findRequiredViewAsType(source, R.id.ll_usable, "field 'll_usable'", LinearLayout.class);
        target.ll_already_used = Utils.findRequiredViewAsType(source, R.id.ll_already_used, "field 'll_already_used'", LinearLayout.class);
        target.ll_after_use = Utils.findRequiredViewAsType(source, R.id.ll_after_use, "field 'll_after_use'", LinearLayout.class);
        target.ll_paying = Utils.findRequiredViewAsType(source, R.id.ll_paying, "field 'll_paying'", LinearLayout.class);
        target.ll_on_offer = Utils.findRequiredViewAsType(source, R.id.ll_on_offer, "field 'll_on_offer'", LinearLayout.class);
        target.ll_already_sold = Utils.findRequiredViewAsType(source, R.id.ll_already_sold, "field 'll_already_sold'", LinearLayout.class);
        target.ll_already_down = Utils.findRequiredViewAsType(source, R.id.ll_already_down, "field 'll_already_down'", LinearLayout.class);
        target.ll_buy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'll_buy'", LinearLayout.class);
        target.ll_sell = Utils.findRequiredViewAsType(source, R.id.ll_sell, "field 'll_sell'", LinearLayout.class);
        target.user_sell = Utils.findRequiredViewAsType(source, R.id.user_sell, "field 'user_sell'", TextView.class);
        target.user_buy = Utils.findRequiredViewAsType(source, R.id.user_buy, "field 'user_buy'", TextView.class);
        target.wallet_balance = Utils.findRequiredViewAsType(source, R.id.wallet_balance, "field 'wallet_balance'", TextView.class);
        // The field and id are both spelled unused_banlance. Code and layout must keep this exact
        // spelling, or the lookup throws.
        target.unused_banlance = Utils.findRequiredViewAsType(source, R.id.unused_banlance, "field 'unused_banlance'", TextView.class);
        target.btn_msg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btn_msg'", RelativeLayout.class);
        target.msg_num = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'msg_num'", ImageView.class);
        target.ll_rabbit_order = Utils.findRequiredViewAsType(source, R.id.ll_rabbit_order, "field 'll_rabbit_order'", LinearLayout.class);
        target.ll_lower_member = Utils.findRequiredViewAsType(source, R.id.ll_lower_member, "field 'll_lower_member'", LinearLayout.class);
        target.ll_user_sell = Utils.findRequiredViewAsType(source, R.id.ll_user_sell, "field 'll_user_sell'", LinearLayout.class);
        // Uses findRequiredView, with no class argument, so this field receives a plain View. Any
        // view type at user_sell_line is accepted, but the view must still exist.
        target.user_sell_line = Utils.findRequiredView(source, R.id.user_sell_line, "field 'user_sell_line'");
        target.ll_user_buy = Utils.findRequiredViewAsType(source, R.id.ll_user_buy, "field 'll_user_buy'", LinearLayout.class);
        // Same untyped lookup as user_sell_line. It pairs with the ll_user_buy row bound on the
        // line above.
        target.user_buy_line = Utils.findRequiredView(source, R.id.user_buy_line, "field 'user_buy_line'");
        target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
        target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
        target.ll_after_sell = Utils.findRequiredViewAsType(source, R.id.ll_after_sell, "field 'll_after_sell'", LinearLayout.class);
        target.iv_usable = Utils.findRequiredViewAsType(source, R.id.iv_usable, "field 'iv_usable'", ImageView.class);
        target.iv_after_use = Utils.findRequiredViewAsType(source, R.id.iv_after_use, "field 'iv_after_use'", ImageView.class);
        target.iv_on_offer = Utils.findRequiredViewAsType(source, R.id.iv_on_offer, "field 'iv_on_offer'", ImageView.class);
        target.iv_after_sell = Utils.findRequiredViewAsType(source, R.id.iv_after_sell, "field 'iv_after_sell'", ImageView.class);
        target.iv_paying = Utils.findRequiredViewAsType(source, R.id.iv_paying, "field 'iv_paying'", ImageView.class);
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
        target.ll_business_cooperation = Utils.findRequiredViewAsType(source, R.id.ll_business_cooperation, "field 'll_business_cooperation'", LinearLayout.class);
        target.rl_click_login = Utils.findRequiredViewAsType(source, R.id.rl_click_login, "field 'rl_click_login'", RelativeLayout.class);
        target.ll_my_discount_coupon = Utils.findRequiredViewAsType(source, R.id.ll_my_discount_coupon, "field 'll_my_discount_coupon'", LinearLayout.class);
        target.coupons_count = Utils.findRequiredViewAsType(source, R.id.coupons_count, "field 'coupons_count'", TextView.class);
        // msg is bound last here. Its position in this list has no effect, because each lookup is
        // independent of the others.
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
    }

    /**
     * Subclasses that override this must call super. The local copy lets the null check and the
     * clearing below use one value, while this.target is reset only at the end.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Thrown on a second unbind, because the last step of the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls each field assigned in the constructor, including the two untyped divider views.
        // The fragment then holds no reference to the old layout's views after unbinding.
        target.circle_image = null;
        target.userName = null;
        target.ll_help_center = null;
        target.ll_feedback = null;
        target.refreshLayout = null;
        target.ll_invite_friends = null;
        target.rl_personal_info = null;
        target.header = null;
        target.ll_my_gift_order = null;
        target.sign_in = null;
        target.ll_my_attention_commodity = null;
        target.ll_my_attention_activity = null;
        target.rl_personalinfo = null;
        target.ll_exchange_record = null;
        target.wallet = null;
        target.task_center = null;
        target.ll_usable = null;
        target.ll_already_used = null;
        target.ll_after_use = null;
        target.ll_paying = null;
        target.ll_on_offer = null;
        target.ll_already_sold = null;
        target.ll_already_down = null;
        target.ll_buy = null;
        target.ll_sell = null;
        target.user_sell = null;
        target.user_buy = null;
        target.wallet_balance = null;
        target.unused_banlance = null;
        target.btn_msg = null;
        target.msg_num = null;
        target.ll_rabbit_order = null;
        target.ll_lower_member = null;
        target.ll_user_sell = null;
        target.user_sell_line = null;
        target.ll_user_buy = null;
        target.user_buy_line = null;
        target.status_bar = null;
        target.iv_setting = null;
        target.ll_after_sell = null;
        target.iv_usable = null;
        target.iv_after_use = null;
        target.iv_on_offer = null;
        target.iv_after_sell = null;
        target.iv_paying = null;
        target.ll_root = null;
        target.ll_business_cooperation = null;
        target.rl_click_login = null;
        target.ll_my_discount_coupon = null;
        target.coupons_count = null;
        target.msg = null;

        // Cleared after the fields. This way the fields are always emptied first, and any later
        // call is rejected by the check above.
        this.target = null;
    }
}
