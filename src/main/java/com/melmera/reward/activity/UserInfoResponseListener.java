/*
 * Parses the user-info reply into PersonalInfoBean. A missing, unsuccessful or result-less reply
 * only leads to A(false) on the activity's refresh layout, and nothing is stored. Otherwise the
 * listener calls A(true) and saves name, photo path, gender, mail and birthday to preferences. It
 * then shows the name, masked when it is a mobile number, and reloads the avatar into
 * circle_image.
 */
package com.melmera.reward.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melmera.reward.R;
import com.melmera.reward.adapter.PersonalInfoBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.PreferenceUtils;
import com.melmera.reward.utils.RegexUtils;

/**
 * 个人中心（NewPersonalCenterActivity）个人信息：同"我"页，存下昵称、头像、性别、邮箱、生日，显示昵称（手机号隐去中间四位）和头像，结束下拉刷新
 */
public class UserInfoResponseListener implements Response.Listener<String> {

    private NewPersonalCenterActivity activity;

    public UserInfoResponseListener(NewPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.log("refreshUserRequest", response);
        PersonalInfoBean bean = JsonUtils.fromJson(response, PersonalInfoBean.class);
        // All three checks guard the field reads below; a null result would otherwise fail at
        // getChName.
        if (bean == null || !bean.isSuccess() || bean.getResult() == null) {
            activity.refreshLayout.A(false);
            return;
        }
        activity.refreshLayout.A(true);
        PersonalInfoBean.ResultBean result = bean.getResult();
        String chName = result.getChName();
        String photoPath = result.getPhotoPath();
        String gender = "";
        // Sex 1 is stored as "男" and 0 as "女"; any other value stores an empty gender string.
        if (result.getSex() == 1) {
            gender = "男";
        } else if (result.getSex() == 0) {
            gender = "女";
        }
        PreferenceUtils.putString(activity, "user_name", chName);
        PreferenceUtils.putString(activity, "photoPath", photoPath);
        PreferenceUtils.putString(activity, "user_gender", gender);
        PreferenceUtils.putString(activity, "mailbox", result.getMail());
        // A birthday of 0 is stored as an empty string rather than "0", so later readers see it as
        // unset.
        PreferenceUtils.putString(activity, "user_birthday", result.getBirthday() != 0 ? String.valueOf(result.getBirthday()) : "");
        if (!TextUtils.isEmpty(chName)) {
            // A name matching the 11-digit mobile pattern keeps its first three and last four
            // characters, e.g. "13800001234" becomes "138****1234". Other names are shown
            // unchanged, and an empty name leaves the label as it was.
            if (RegexUtils.matches("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", chName)) {
                chName = chName.substring(0, 3) + "****" + chName.substring(7);
            }
            activity.userName.setText(chName);
        }
        if (!TextUtils.isEmpty(photoPath)) {
            // Once the server supplies a photo path, the "head_portrait" preference is cleared.
            PreferenceUtils.putString(activity, "head_portrait", "");
            // The timestamp query, the skipped memory cache and the disabled disk cache together
            // force a fresh download, so a replaced photo at the same path shows at once. A failed
            // load falls back to R.drawable.head_portrait.
            Glide.with(activity).load(ApiUrls.IMAGE_BASE_URL + photoPath + "?v=" + System.currentTimeMillis())
                    .error(R.drawable.head_portrait).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(activity.circle_image);
        }
    }
}
