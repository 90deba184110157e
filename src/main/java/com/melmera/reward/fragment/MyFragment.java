/*
 * Builds the user's personal page. It inflates and binds a layout, then on every resume picks a
 * logged-in or logged-out display depending on whether a stored phone number is present. When
 * logged in, it picks a random index into FragmentActivity.hashCodes and derives an encrypted
 * secret from it. It then fires Volley POSTs for unread messages, available points, buyer and
 * seller order counts and the coupon count, and their callbacks fill the badges and text views. A
 * pull on the refresh layout repeats the profile, order-count and points requests with the index
 * and secret left by the last onResume, and caches the returned profile in shared preferences. The
 * order of calls matters: onCreate sets context, onCreateView binds views, and onActivityCreated
 * creates the badges and request queue before onResume or any click can use them.
 */
package com.melmera.reward.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.c.c;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmera.reward.R;
import com.melmera.reward.activity.AttentionCampaign;
import com.melmera.reward.activity.AttentionCommodity;
import com.melmera.reward.activity.BusinessCooperationActivity;
import com.melmera.reward.activity.ChangeRecordActivity;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.activity.IntegralDetailActivity;
import com.melmera.reward.activity.InviteActivity;
import com.melmera.reward.activity.LinkWebViewActivity;
import com.melmera.reward.activity.LoginActivity;
import com.melmera.reward.activity.MyGiftActivity;
import com.melmera.reward.activity.PersonalInfoActivity;
import com.melmera.reward.activity.PreferentialRemindActivity;
import com.melmera.reward.activity.RedPacketActivity;
import com.melmera.reward.activity.SettingActivity;
import com.melmera.reward.activity.UserBuyActivity;
import com.melmera.reward.activity.UserSellActivity;
import com.melmera.reward.adapter.PersonalInfoBean;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.ArrivalIntegralBean;
import com.melmera.reward.bean.OrderCntBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.ChannelUtils;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.TextBackgroundHelper;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 我页面
 */
public class MyFragment extends Fragment implements View.OnClickListener {

  /**
   * Shared instance handed out by getInstance; onDestroy clears it only while it still points at
   * the fragment being destroyed.
   */
  private static MyFragment instance = null;
  /**
   * Host activity captured in onCreate; every Intent, Glide load, preference access and badge in
   * this class uses it, so none of that may run before onCreate.
   */
  public Context context;
  public View rootView;

  /**
   * The five order badges are created in initView on the order icons and updated by both
   * order-count handlers: a nonzero count is passed to a, a zero count leads to g(true).
   */
  Badge payingBadge;
  Badge usableBadge;
  Badge afterUseBadge;
  Badge onOfferBadge;
  Badge afterSellBadge;
  /**
   * Attached to the msg icon and driven only by the unread-message request in onResume and by the
   * logged-out branch.
   */
  private Badge msgBadge;
  /**
   * Assigned in initView from the application object; onResume and the refresh callback queue all
   * their requests through it, so it must be set first.
   */
  private VolleySingleton requestQueue;
  private boolean initialized = false;
  private Unbinder unbinder;
  /**
   * A field rather than a local, because the nickname match chains only assign on a hit; with no
   * hit it keeps whatever an earlier match set, starting from head_portrait.
   */
  private int defaultAvatar = R.drawable.head_portrait;
  private String storedUserName;
  private String channelId;
  private String photoPath;
  private String gender;
  private String mail;
  private long birthday;
  private String token;
  /**
   * Read in onResume with "-1" as the default. The getParams overrides read this field when Volley
   * builds the request body, not when the request object is created.
   */
  private String userId;
  private String chName;
  private int sex;
  /**
   * Chosen in onResume together with secret. The profile, order-count and coupon requests send
   * both values, and pull-to-refresh reuses the last pair because it never picks a new one.
   */
  private int randomIndex;
  /**
   * Serves as the login marker: empty means logged out in onResume, onClick and the refresh
   * callback. The masking code may replace it with a starred form, which is still non-empty.
   */
  private String phoneNumber;
  private String secret;
  private boolean hasMsg; // 是否有未读消息
  /**
   * Kept in a field so the cancel and confirm listeners inside the popup can dismiss the window
   * created in the same click.
   */
  private PopupWindow popupWindow;
  private Uri dialUri;
  private boolean pendingFlag;
   /**
    * These views are injected by ButterKnife.bind in onCreateView and released by unbinder.unbind
    * in onDestroyView, so they are only usable between those two calls.
    */
   @BindView(R.id.btn_msg)
   RelativeLayout btn_msg;

  @BindView(R.id.circle_image)
  public CircleImageView circle_image;
  /**
   * Shown only after a successful coupon reply and hidden when logged out; its handler checks it
   * for null because a reply can arrive after the views are unbound.
   */
  @BindView(R.id.coupons_count)
  TextView coupons_count;
  @BindView(R.id.header)
  ClassicsHeader header;
  @BindView(R.id.iv_after_sell)
  ImageView iv_after_sell;
  @BindView(R.id.iv_after_use)
  ImageView iv_after_use;
  @BindView(R.id.iv_on_offer)
  ImageView iv_on_offer;
  @BindView(R.id.iv_paying)
  ImageView iv_paying;
  @BindView(R.id.iv_setting)
  ImageView iv_setting;

  @BindView(R.id.iv_usable)
  ImageView iv_usable;

  @BindView(R.id.ll_after_sell)
  LinearLayout ll_after_sell;
  @BindView(R.id.ll_after_use)
  LinearLayout ll_after_use;
  @BindView(R.id.ll_already_down)
  LinearLayout ll_already_down;
  @BindView(R.id.ll_already_sold)
  LinearLayout ll_already_sold;
  @BindView(R.id.ll_already_used)
  LinearLayout ll_already_used;
  @BindView(R.id.ll_business_cooperation)
  LinearLayout ll_business_cooperation;
  @BindView(R.id.ll_buy)
  LinearLayout ll_buy;
  @BindView(R.id.ll_exchange_record)
  LinearLayout ll_exchange_record;
  @BindView(R.id.ll_feedback)
  LinearLayout ll_feedback;
  @BindView(R.id.ll_help_center)
  LinearLayout ll_help_center;
  @BindView(R.id.ll_invite_friends)
  LinearLayout ll_invite_friends;
  @BindView(R.id.ll_lower_member)
  LinearLayout ll_lower_member;
  @BindView(R.id.ll_my_attention_activity)
  LinearLayout ll_my_attention_activity;
  @BindView(R.id.ll_my_attention_commodity)
  LinearLayout ll_my_attention_commodity;
  @BindView(R.id.ll_my_discount_coupon)
  LinearLayout ll_my_discount_coupon;
  @BindView(R.id.ll_my_gift_order)
  LinearLayout ll_my_gift_order;
  @BindView(R.id.ll_on_offer)
  LinearLayout ll_on_offer;
  @BindView(R.id.ll_paying)
  LinearLayout ll_paying;
  @BindView(R.id.ll_rabbit_order)
  LinearLayout ll_rabbit_order;
  @BindView(R.id.ll_root)
  LinearLayout ll_root;
  @BindView(R.id.ll_sell)
  LinearLayout ll_sell;
  @BindView(R.id.ll_usable)
  LinearLayout ll_usable;
  @BindView(R.id.ll_user_buy)
  LinearLayout ll_user_buy;
  @BindView(R.id.ll_user_sell)
  LinearLayout ll_user_sell;
  @BindView(R.id.ll_personalinfo)
  LinearLayout rl_personalinfo;
  @BindView(R.id.msg)
   ImageView msg;
  @BindView(R.id.msg_num)
  ImageView msg_num;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  @BindView(R.id.rl_click_login)
  RelativeLayout rl_click_login;
  @BindView(R.id.rl_personal_info)
  RelativeLayout rl_personal_info;
  /**
   * Shows the available points. Both points handlers return early when it is null, which happens
   * when a reply lands after onDestroyView.
   */
  @BindView(R.id.sign_in)
  TextView sign_in;
  @BindView(R.id.status_bar)
   TextView status_bar;
   @BindView(R.id.task_center)
   LinearLayout task_center;
  @BindView(R.id.unused_banlance)
  TextView unused_banlance;
  @BindView(R.id.userName)
  TextView userName;
  @BindView(R.id.user_buy)
  TextView user_buy;
  @BindView(R.id.user_buy_line)
  View user_buy_line;
  @BindView(R.id.user_sell)
  TextView user_sell;
  @BindView(R.id.user_sell_line)
  View user_sell_line;
  @BindView(R.id.wallet)
  LinearLayout wallet;
  @BindView(R.id.wallet_balance)
  TextView wallet_balance;

  /**
   * Creates the fragment on the first call and returns that same object until onDestroy clears the
   * field, so callers share one instance and all of its field state.
   */
  public static MyFragment getInstance() {
    if (instance == null) {
      instance = new MyFragment();
    }
    return instance;
  }

  /**
   * 当Fragment与Activity发生关联时调用
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * 创建Fragment时调用
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be set here, before onCreateView: createView inflates with this context and initView
    // builds badges with it.
    context = getActivity();

  }

  /**
   * 创建Fragment视图时调用
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflation comes first because ButterKnife needs the finished view tree to find each bound
    // id.
    rootView = createView();
    unbinder = ButterKnife.bind(this, rootView);
    // The status bar is configured through the ImmersionBar builder chain; onDestroyView calls g
    // on a builder for this same fragment.
    ImmersionBar.with(this)
        .b(true)
        .f();

    return rootView;
  }

  public View createView() {
    // With a null parent, the layout_ attributes on the XML root are not applied; the view is
    // stored in rootView as well as returned.
    rootView = View.inflate(context, R.layout.fragment_my, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // initView runs before the super call and depends on onCreateView having bound the views and
    // on onCreate having set context.
    initView();
    super.onActivityCreated(savedInstanceState);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void initView() {

    //设置状态栏高度
    LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
    // The placeholder view's height is set to the system status bar height so the content below it
    // starts under the bar. If the dimension is not found, getStatusBarHeight returns 0 and the
    // placeholder collapses.
    statusBarParams.height = getStatusBarHeight();
    status_bar.setLayoutParams(statusBarParams);

    // The queue must exist before onResume, which queues requests on every resume while logged in.
    requestQueue = RewardApplication.getInstance()
        .getVolleySingleton();
    // The channel value is looked up once for each view creation.
    channelId = ChannelUtils.getChannel(context);

    //动态获取TextView设置下划线宽度
    user_buy.measure(0, 0);
    // measure(0, 0) measures with an unspecified spec of size 0, so getMeasuredWidth gives the
    // text's natural width before layout. The underline is then given exactly that width.
    RelativeLayout.LayoutParams buylineLayoutParams = (RelativeLayout.LayoutParams) user_buy_line.getLayoutParams();
    buylineLayoutParams.width = user_buy.getMeasuredWidth();
    user_buy_line.setLayoutParams(buylineLayoutParams);

    //设置字体加粗
    user_buy.getPaint()
        .setFakeBoldText(true);

    //初始化角标
    payingBadge = new QBadgeView(context).a(iv_paying)
        .a(11.0F, true)
        .b(2.0F, true)
        .b(Color.parseColor("#ff0000"));

    // The remaining order badges repeat payingBadge's chain on their own icons; msgBadge below
    // differs only in passing 10 instead of 11 as its first float.
    usableBadge = new QBadgeView(context).a(iv_usable)
        .a(11.0F, true)
        .b(2.0F, true)
        .b(Color.parseColor("#ff0000"));

    afterUseBadge = new QBadgeView(context).a(iv_after_use)
        .a(11.0F, true)
        .b(2.0F, true)
        .b(Color.parseColor("#ff0000"));

    onOfferBadge = new QBadgeView(context).a(iv_on_offer)
        .a(11.0F, true)
        .b(2.0F, true)
        .b(Color.parseColor("#ff0000"));

    afterSellBadge = new QBadgeView(context).a(iv_after_sell)
        .a(11.0F, true)
        .b(2.0F, true)
        .b(Color.parseColor("#ff0000"));

    msgBadge = new QBadgeView(context).a(msg)
        .a(10.0F, true)
        .b(2.0F, true)
        .b(Color.parseColor("#ff0000"));

    //个人信息
    rl_personalinfo.setOnClickListener(this);
    //帮助中心
    ll_help_center.setOnClickListener(this);
    //意见反馈
    ll_feedback.setOnClickListener(this);
    //邀请好友
    ll_invite_friends.setOnClickListener(this);
    //个人信息
    rl_personal_info.setOnClickListener(this);
    //我的礼品
    ll_my_gift_order.setOnClickListener(this);
    ll_rabbit_order.setOnClickListener(this);
       //任务中心
      task_center.setOnClickListener(this);
    //我的关注商品
    ll_my_attention_commodity.setOnClickListener(this);
    //我的关注活动
    ll_my_attention_activity.setOnClickListener(this);
    //兑换记录
    ll_exchange_record.setOnClickListener(this);
    //个人头像
    circle_image.setOnClickListener(this);
    //昵称
    userName.setOnClickListener(this);
    //个人中心的钱包
    wallet.setOnClickListener(this);
    //我的待使用
    ll_usable.setOnClickListener(this);
    //我的已使用
    ll_already_used.setOnClickListener(this);
    //我的待出售
    ll_on_offer.setOnClickListener(this);
    //我的已售出
    ll_already_sold.setOnClickListener(this);
    //我的已下架
    ll_already_down.setOnClickListener(this);
    //切换购买折扣券
    ll_user_buy.setOnClickListener(this);
    //切换出售折扣券
    ll_user_sell.setOnClickListener(this);
    //去消息页面
    btn_msg.setOnClickListener(this);
    //下级会员
    ll_lower_member.setOnClickListener(this);
    //设置
    iv_setting.setOnClickListener(this);
    //我的待支付
    ll_paying.setOnClickListener(this);
    ll_after_use.setOnClickListener(this);
    //售后中
    ll_after_sell.setOnClickListener(this);
    //业务合作
    ll_business_cooperation.setOnClickListener(this);
    //去登录
    rl_click_login.setOnClickListener(this);
    //我的优惠券
    ll_my_discount_coupon.setOnClickListener(this);

    header.g(0);

    // Of all the overrides in this listener, only b(l) has a body; every other callback is left
    // empty.
    refreshLayout.setOnMultiPurposeListener(new c() {
      @Override
      public void a(l refreshlayout) {

      }

      // When logged out, this calls A(true) at once without any request. When logged in, it queues
      // three independent requests: profile, order counts and points.
      @Override
      public void b(final l layout) {
        //下拉刷新的时候重新访问网络加载数据
        if (!TextUtils.isEmpty(phoneNumber)) {
          //刷新个人信息数据
          StringRequest userInfoRequest = new StringRequest(Request.Method.POST, ApiUrls.REFRESH_USER_URL, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
              // The raw Response.Listener hands over an Object, and a StringRequest always
              // delivers a String, so the cast holds.
              handleResponse((String) response);
            }

            public void handleResponse(String response) {
              //用户基本信息返回数据处理
              LogUtils.log("refreshUserRequest", response);
              // A body that cannot be parsed yields null here, which leads to A(false) further
              // down, just as a failed network call does.
              PersonalInfoBean personalInfoBean = JsonUtils.fromJson(response, PersonalInfoBean.class);
              if (personalInfoBean != null) {
                PersonalInfoBean.ResultBean resultBean = personalInfoBean.getResult();
                if (personalInfoBean.isSuccess()) {
                  // Only this profile request reports back to the layout: A(true) as soon as the
                  // reply is marked successful, and A(false) for an unsuccessful reply, an
                  // unparseable reply or a network error. The order-count and points requests
                  // never call A.
                  layout.A(true);
                  if (resultBean != null) {
                    chName = resultBean.getChName();
                    photoPath = resultBean.getPhotoPath();
                    sex = resultBean.getSex();
                    // Only 1 and 0 are mapped; any other sex value leaves gender at its previous
                    // value, which is null if it was never set.
                    if (sex == 1) {
                      gender = "男";
                    } else if (sex == 0) {
                      gender = "女";
                    }
                    mail = resultBean.getMail();
                    birthday = resultBean.getBirthday();
                    // These keys are the cache that onResume reads back: user_name drives the name
                    // and the avatar match, and photoPath chooses the server avatar.
                    SharedPrefsUtil.putConfigString(context, "user_name", chName);
                    SharedPrefsUtil.putConfigString(context, "photoPath", photoPath);
                    SharedPrefsUtil.putConfigString(context, "user_gender", gender);
                    SharedPrefsUtil.putConfigString(context, "mailbox", mail);
                    // A birthday of 0 is stored as an empty string instead of "0"; any other value
                    // is stored as its decimal text.
                    if (birthday != 0) {
                      SharedPrefsUtil.putConfigString(context, "user_birthday", String.valueOf(birthday));
                    } else {
                      SharedPrefsUtil.putConfigString(context, "user_birthday", "");
                    }
                    // With no server photo, a bundled picture is chosen from the nickname and
                    // cached as Base64 PNG under head_portrait, so the next onResume decodes it
                    // directly instead of matching again.
                    if (TextUtils.isEmpty(photoPath)) {
                      if (!TextUtils.isEmpty(chName)) {
                        // The first fragment the name contains wins, in this order, so a name
                        // holding two fragments gets the picture of the earlier one. A null or
                        // empty name skips the chain, and the previous defaultAvatar is used.
                        if (chName.contains("荷兰兔")) {
                          defaultAvatar = R.drawable.helan;
                        } else if (chName.contains("安哥拉兔")) {
                          defaultAvatar = R.drawable.angela;
                        } else if (chName.contains("海棠兔")) {
                          defaultAvatar = R.drawable.haitang;
                        } else if (chName.contains("花明兔")) {
                          defaultAvatar = R.drawable.huaming;
                        } else if (chName.contains("垂耳兔")) {
                          defaultAvatar = R.drawable.chuier;
                        } else if (chName.contains("波兰兔")) {
                          defaultAvatar = R.drawable.bolan;
                        } else if (chName.contains("暹罗兔")) {
                          defaultAvatar = R.drawable.xianluo;
                        } else if (chName.contains("忌廉兔")) {
                          defaultAvatar = R.drawable.jilan;
                        } else if (chName.contains("喜马拉雅兔")) {
                          defaultAvatar = R.drawable.ximalaya;
                        } else if (chName.contains("迷你雷克斯兔")) {
                          defaultAvatar = R.drawable.minileikesi;
                        } else if (chName.contains("巨型格仔兔")) {
                          defaultAvatar = R.drawable.jugezai;
                        } else if (chName.contains("英国斑点兔")) {
                          defaultAvatar = R.drawable.enbandian;
                        } else if (chName.contains("狮子头兔")) {
                          defaultAvatar = R.drawable.shizitou;
                        } else if (chName.contains("棉尾兔")) {
                          defaultAvatar = R.drawable.mianwei;
                        }
                      }

                      //默认头像将R.drawable.作为参数传过去
                      byte[] imageRes = drawableToBytes(getResources().getDrawable(defaultAvatar));
                      // The resource id is loaded as an Integer so Glide treats it as a drawable
                      // resource, falling back to head_portrait on error.
                      Glide.with(context).load(Integer.valueOf(defaultAvatar))
                          .error(R.drawable.head_portrait).into(circle_image);
                      SharedPrefsUtil.putConfigString(context, "head_portrait", Base64.encodeToString(imageRes, Base64.DEFAULT));
                    } else {
                      // Appending the current time as v gives a different URL on every load, and
                      // together with the disabled memory and disk caches this makes the avatar
                      // refetch each time.
                      LogUtils.log("urlphotoPath", ApiUrls.IMAGE_BASE_URL + photoPath + "?v=" + System.currentTimeMillis());
                      Glide.with(context)
                          .load(ApiUrls.IMAGE_BASE_URL + photoPath + "?v=" + System.currentTimeMillis())
                          .error(R.drawable.head_portrait)
                          .skipMemoryCache(true)// 禁用GLide缓存
                          .diskCacheStrategy(DiskCacheStrategy.NONE)
                          .into(circle_image);
                      // Clearing the cached image makes onResume take its photoPath branch instead
                      // of decoding a stale default picture.
                      SharedPrefsUtil.putConfigString(context, "head_portrait", "");
                    }

                    //用户姓名
                    if (TextUtils.isEmpty(chName)) {
                      //isMobileNO 电话号码中间4位设置为*
                      if (!TextUtils.isEmpty(phoneNumber)) {
                        // Masking example: "13812345678" matches the pattern, substring(0, 3) is
                        // "138" and substring(7) is "5678", giving "138****5678". A number that
                        // does not match is shown unchanged. The masked value overwrites the
                        // phoneNumber field but stays non-empty, so login checks still pass.
                        if (TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber)) {
                          phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
                        }
                      }
                      userName.setText(phoneNumber);
                    } else {

                      //isMobileNO 电话号码中间4位设置为*
                      if (TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", chName)) {
                        // A nickname that is itself a mobile-number string is masked the same way;
                        // preferences already hold the unmasked name written above, so only the
                        // display changes.
                        chName = chName.substring(0, 3) + "****" + chName.substring(7);
                      }
                      userName.setText(chName);
                    }
                  }
                } else {
                  layout.A(false);
                }
              } else {
                layout.A(false);
              }
            }
          }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

              LogUtils.log("volleyerror", volleyError.toString());
              layout.A(false);
            }
          }) {
            @Override
            protected Map<String, String> getParams()
                throws AuthFailureError {
              Map<String, String> params = new HashMap<>();
              // The profile request sends userId together with the index and secret picked in the
              // last onResume.
              params.put("userId", userId);
              params.put("index", String.valueOf(randomIndex));
              params.put("secret", secret);
              return params;
            }
          };

          // 10-second timeout, zero retries and a backoff multiplier of 1.0, so a slow reply fails
          // once instead of being sent again.
          userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
          requestQueue.addToRequestQueue(userInfoRequest);


          //刷新订单数量
              StringRequest orderCountRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_COUNT_URL,
                      new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                          handleResponse((String) response);
                        }

                        private void handleResponse(String response) {
                          LogUtils.log("getOrderCntRequest", response);
                          // The order-count reply is parsed into OrderCntBean; a null bean, an
                          // unsuccessful reply or a null result leaves all five badges as they
                          // were.
                          OrderCntBean orderCntBean = JsonUtils.fromJson(response, OrderCntBean.class);
                          if (orderCntBean != null) {
                            if (orderCntBean.isSuccess()) {
                              OrderCntBean.ResultBean orderCountResultBean = orderCntBean.getResult();
                              if (orderCountResultBean != null) {
                                //买家订单数量
                                int orderBuyOne = orderCountResultBean.getOrderBuyOne();//待支付
                                int orderBuyTwo = orderCountResultBean.getOrderBuyTwo();//待使用
                                int orderBuyFour = orderCountResultBean.getOrderBuyFour();
                                //我的待支付
                                if (orderBuyOne != 0) {
                                  payingBadge.a(orderBuyOne);
                                } else {
                                  payingBadge.g(true);
                                }
                                //我的待使用
                                if (orderBuyTwo != 0) {
                                  usableBadge.a(orderBuyTwo);
                                } else {
                                  usableBadge.g(true);
                                }
                                // orderBuyFour feeds the badge on the ll_after_use entry, which
                                // opens UserBuyActivity with from set to 4.
                                if (orderBuyFour != 0) {
                                  afterUseBadge.a(orderBuyFour);
                                } else {
                                  afterUseBadge.g(true);
                                }
                                //卖家订单信息数量
                                int orderSellOne = orderCountResultBean.getOrderSellOne();//待出售
                                // The seller side reads only the first and fourth counts, which
                                // feed the on-offer and after-sell badges.
                                int orderSellFour = orderCountResultBean.getOrderSellFour();//售后中
                                //待出售
                                if (orderSellOne != 0) {
                                  onOfferBadge.a(orderSellOne);
                                } else {
                                  onOfferBadge.g(true);
                                }
                                //售后中
                                if (orderSellFour != 0) {
                                  afterSellBadge.a(orderSellFour);
                                } else {
                                  afterSellBadge.g(true);
                                }
                              }
                            }
                          }

                        }
                      }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                  // A failed order-count call is only logged; the badges keep whatever the last
                  // reply set.
                  LogUtils.log("volleyerror", volleyError.toString());
                }
              }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                  Map<String, String> params = new HashMap<>();
                  params.put("userId", userId);
                  params.put("index", String.valueOf(randomIndex));
                  params.put("secret", secret);
                  return params;
                }

              };
              orderCountRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
              requestQueue.addToRequestQueue(orderCountRequest);



                  //刷新任务中心积分
          StringRequest integralRequest = new StringRequest(Request.Method.POST, ApiUrls.AVAILABLE_AND_FREEZE_URL,
                  new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                      handleResponse((String) response);
                    }

                    private void handleResponse(String response) {
                      // The binding is null once onDestroyView has unbound the views, so a late
                      // reply stops here instead of touching a released view.
                      if (sign_in == null) {
                        return;
                      }
                      LogUtils.log("getAvailableAndFreezeRequest", response);
                      ArrivalIntegralBean arrivalIntegralBean = JsonUtils.fromJson(response, ArrivalIntegralBean.class);
                      if (arrivalIntegralBean != null) {
                        if (arrivalIntegralBean.isSuccess()) {
                          ArrivalIntegralBean.ResultBean resultBean = arrivalIntegralBean.getResult();
                          if (resultBean != null) {
                            // Concatenating with "" turns the point value into text; a null or
                            // unsuccessful reply leaves the previous text.
                            sign_in.setText(resultBean.getCanUsePoint() + "");
                          }
                        }
                      }
                    }
                  }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

              LogUtils.log("volleyerror", volleyError.toString());
            }
          }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

              //获取用户已入账积分
              Map<String, String> params = new HashMap<>();
              // Unlike the profile and order requests, the points request sends only userId,
              // without index or secret.
              params.put("userId", userId);
              return params;
            }
          };
          integralRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
          requestQueue.addToRequestQueue(integralRequest);

        } else {
          // A logged-out pull is answered immediately with A(true).
          layout.A(true);
        }
      }

      // Empty overrides; this listener does not react to header or footer movement or to state
      // changes.
      @Override
      public void b(h header, float fraction, int maxDragHeight, int offset, int headerHeight) {

      }

      @Override
      public void a(h header, float fraction, int maxDragHeight, int offset, int extendHeight) {

      }

      @Override
      public void a(com.scwang.smartrefresh.layout.a.i footer, float fraction, int maxDragHeight, int offset, int footerHeight) {

      }

      @Override
      public void b(com.scwang.smartrefresh.layout.a.i footer, float fraction, int maxDragHeight, int offset, int footerHeight) {

      }

      @Override
      public void b(com.scwang.smartrefresh.layout.a.i footer, int offset, int footerHeight) {

      }

      @Override
      public void a(com.scwang.smartrefresh.layout.a.i footer, int offset, int footerHeight) {

      }

      @Override
      public void a(l layout, RefreshState oldState, RefreshState newState) {

      }

      @Override
      public void b(h header, int offset, int headerHeight) {

      }

      @Override
      public void a(h header, int offset, int headerHeight) {

      }

      @Override
      public void a(h header, boolean success) {

      }

      @Override
      public void a(com.scwang.smartrefresh.layout.a.i footer, boolean success) {

      }

    });

  }

  /**
   * 开始展示Fragment时调用
   */
  @Override
  public void onResume() {
    // Everything below reruns each time the page becomes visible, so login or logout in another
    // screen is reflected on return.
    super.onResume();

    /**
     * 登录用户从userInfo获取用户名和头像
     */
    userId = SharedPrefsUtil.getLoginString(context, "userId", "-1");
    token = SharedPrefsUtil.getLoginString(context, "token", "");
    phoneNumber = SharedPrefsUtil.getLoginString(context, "phoneNumber", "");

    // A non-empty phone number counts as logged in; every request below is sent only in that case.
    if (!TextUtils.isEmpty(phoneNumber)) {

      //是否有未读消息
      hasMsg = SharedPrefsUtil.getConfigBoolean(context, "isHasMsg", false);

      //判断是否有新的信息
      // 安全性验证
      randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
      // nextInt(length) gives an index from 0 to length - 1; for example, with five entries the
      // index is 0 to 4. The secret is the encrypted concatenation of userId and the entry at that
      // index, and the index is sent with it so both come from the same pick.
      secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

      // Asks whether there are unread messages; only userId is sent.
      StringRequest messageRequest = new StringRequest(Request.Method.POST, ApiUrls.HAS_NEW_MESSAGE_URL, new Response.Listener() {
        @Override
        public void onResponse(Object response) {
          handleResponse((String) response);
        }

        private void handleResponse(String response) {
          LogUtils.log("isHasNewMessageRequest", response);
          try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
              JSONObject resultNew = jsonObject.getJSONObject("result");
              String countMessage = resultNew.getString("message");
              // The count arrives as a string. For example, "3" sets the badge to 3, stores 3 in
              // FragmentActivity.initialTab and shows 3 on the launcher icon through
              // ShortcutBadger; "0" or a negative value leads to g(true).
              if (Integer.valueOf(countMessage) > 0) {
                msgBadge.a(Integer.valueOf(countMessage).intValue());
                FragmentActivity.initialTab = Integer.valueOf(countMessage);
                ShortcutBadger.applyCount(context, FragmentActivity.initialTab);
              } else {
                msgBadge.g(true);
              }
            } else {
              msgBadge.g(true);
            }
          } catch (JSONException e) {
            // Malformed JSON is only printed, so the message badge keeps its previous state; an
            // unsuccessful reply or a network error leads to g(true).
            e.printStackTrace();
          }

        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
          msgBadge.g(true);
        }
      }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
          Map<String, String> params = new HashMap<>();
          params.put("userId", userId);
          return params;
        }
      };
      // Same 10-second, no-retry policy as the other requests here; the coupon request below is
      // the exception.
      messageRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
      requestQueue.addToRequestQueue(messageRequest);

      //获取用户已入账积分
      StringRequest integralRequest = new StringRequest(Request.Method.POST, ApiUrls.AVAILABLE_AND_FREEZE_URL,
              new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                  handleResponse((String) response);
                }

                // Same handling as the refresh version: it returns early when sign_in is unbound,
                // otherwise it writes the available points as text.
                private void handleResponse(String response) {
                  if (sign_in == null) {
                    return;
                  }
                  LogUtils.log("getAvailableAndFreezeRequest", response);
                  ArrivalIntegralBean arrivalIntegralBean = JsonUtils.fromJson(response, ArrivalIntegralBean.class);
                  if (arrivalIntegralBean != null) {
                    if (arrivalIntegralBean.isSuccess()) {
                      ArrivalIntegralBean.ResultBean resultBean = arrivalIntegralBean.getResult();
                      if (resultBean != null) {
                        sign_in.setText(resultBean.getCanUsePoint() + "");
                      }
                    }
                  }
                }
              }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

          LogUtils.log("volleyerror", volleyError.toString());
        }
      }) {
        @Override
        protected Map<String, String> getParams()
                throws AuthFailureError {

          //获取用户已入账积分
          Map<String, String> params = new HashMap<>();
          params.put("userId", userId);
          return params;
        }
      };
      integralRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
      requestQueue.addToRequestQueue(integralRequest);

      //获取买家订单数量
      StringRequest orderCountRequest = new StringRequest(Request.Method.POST, ApiUrls.ORDER_COUNT_URL,
          new Response.Listener() {

            @Override
            public void onResponse(Object response) {
              handleResponse((String) response);
            }

            private void handleResponse(String response) {
              LogUtils.log("getOrderCntRequest", response);
              // Same five-badge update as in the refresh callback, so both paths leave the badges
              // in the same state for the same reply.
              OrderCntBean orderCntBean = JsonUtils.fromJson(response, OrderCntBean.class);
              if (orderCntBean != null) {
                if (orderCntBean.isSuccess()) {
                  OrderCntBean.ResultBean orderCountResultBean = orderCntBean.getResult();
                  if (orderCountResultBean != null) {
                    //买家订单数量
                    int orderBuyOne = orderCountResultBean.getOrderBuyOne();//待支付
                    int orderBuyTwo = orderCountResultBean.getOrderBuyTwo();//待使用
                    int orderBuyFour = orderCountResultBean.getOrderBuyFour();
                    //我的待支付
                    if (orderBuyOne != 0) {
                      payingBadge.a(orderBuyOne);
                    } else {
                      payingBadge.g(true);
                    }
                    //我的待使用
                    if (orderBuyTwo != 0) {
                      usableBadge.a(orderBuyTwo);
                    } else {
                      usableBadge.g(true);
                    }
                    if (orderBuyFour != 0) {
                      afterUseBadge.a(orderBuyFour);
                    } else {
                      afterUseBadge.g(true);
                    }
                    //卖家订单信息数量
                    int orderSellOne = orderCountResultBean.getOrderSellOne();//待出售
                    int orderSellFour = orderCountResultBean.getOrderSellFour();//售后中
                    //待出售
                    if (orderSellOne != 0) {
                      onOfferBadge.a(orderSellOne);
                    } else {
                      onOfferBadge.g(true);
                    }
                    //售后中
                    if (orderSellFour != 0) {
                      afterSellBadge.a(orderSellFour);
                    } else {
                      afterSellBadge.g(true);
                    }
                  }
                }
              }

            }
          }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

          LogUtils.log("volleyerror", volleyError.toString());
        }
      }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
          Map<String, String> params = new HashMap<>();
          // Sends the index and secret freshly picked in this onResume.
          params.put("userId", userId);
          params.put("index", String.valueOf(randomIndex));
          params.put("secret", secret);
          return params;
        }

      };
      orderCountRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
      requestQueue.addToRequestQueue(orderCountRequest);

      //优惠券个数
      StringRequest couponRequest = new StringRequest(Request.Method.POST, ApiUrls.USER_COUPON_COUNT_URL,
          new Response.Listener() {

            @Override
            public void onResponse(Object response) {
              handleResponse((String) response);
            }

            // Stops when coupons_count is null, that is, after the views have been unbound.
            private void handleResponse(String response) {
              if (coupons_count == null) {
                return;
              }
              LogUtils.log("getUserCouponCountRequest", response);

              try {
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                  // The result is read as an int and shown even when it is 0; an unsuccessful
                  // reply leaves the view's visibility as it was.
                  int number = jsonObject.getInt("result");
                  coupons_count.setVisibility(View.VISIBLE);
                  coupons_count.setText(number + "");
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
          LogUtils.log("volleyerror", volleyError.toString());
        }
      }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
          Map<String, String> params = new HashMap<>();
          params.put("userId", userId);
          // relStatus "1" is sent only with this request.
          params.put("relStatus", "1");
          params.put("index", String.valueOf(randomIndex));
          params.put("secret", secret);
          return params;
        }

      };
      // No retry policy is set here, so this request keeps the default policy that Volley requests
      // are created with.
      requestQueue.addToRequestQueue(couponRequest);

      // The requests above are asynchronous; the name and avatar below come from the local cache
      // and show immediately.
      rl_click_login.setVisibility(View.GONE);
      userName.setVisibility(View.VISIBLE);
      // The cached nickname is used when present; otherwise the phone number is shown, masked when
      // it matches the mobile pattern.
      storedUserName = SharedPrefsUtil.getConfigString(context, "user_name", "");
      if (TextUtils.isEmpty(storedUserName)) {
        if (!TextUtils.isEmpty(phoneNumber)) {
          if (TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", phoneNumber)) {
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
          }
        }
        userName.setText(phoneNumber);
      } else {
        if (TextBackgroundHelper.matchesPattern("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|8[0-9]|7[0-9]|9[89])\\d{8}$", storedUserName)) {
          storedUserName = storedUserName.substring(0, 3) + "****" + storedUserName.substring(7);
        }
        userName.setText(storedUserName);
      }

      // The avatar source is chosen in this order: the cached Base64 picture, else the server
      // photo path, else a bundled picture matched from the cached nickname.
      String head_portrait = SharedPrefsUtil.getConfigString(context, "head_portrait", "");
      if (TextUtils.isEmpty(head_portrait)) {
        // This local variable, read from preferences, shadows the photoPath field that the refresh
        // callback sets.
        String photoPath = SharedPrefsUtil.getConfigString(context, "photoPath", "");
        if (TextUtils.isEmpty(photoPath)) {
          if (!TextUtils.isEmpty(storedUserName)) {
            if (storedUserName.contains("荷兰兔")) {
              defaultAvatar = R.drawable.helan;
            } else if (storedUserName.contains("安哥拉兔")) {
              defaultAvatar = R.drawable.angela;
            } else if (storedUserName.contains("海棠兔")) {
              defaultAvatar = R.drawable.haitang;
            } else if (storedUserName.contains("花明兔")) {
              defaultAvatar = R.drawable.huaming;
            } else if (storedUserName.contains("垂耳兔")) {
              defaultAvatar = R.drawable.chuier;
            } else if (storedUserName.contains("波兰兔")) {
              defaultAvatar = R.drawable.bolan;
            } else if (storedUserName.contains("暹罗兔")) {
              defaultAvatar = R.drawable.xianluo;
            } else if (storedUserName.contains("忌廉兔")) {
              defaultAvatar = R.drawable.jilan;
            } else if (storedUserName.contains("喜马拉雅兔")) {
              defaultAvatar = R.drawable.ximalaya;
            } else if (storedUserName.contains("迷你雷克斯兔")) {
              defaultAvatar = R.drawable.minileikesi;
            } else if (storedUserName.contains("巨型格仔兔")) {
              defaultAvatar = R.drawable.jugezai;
            } else if (storedUserName.contains("英国斑点兔")) {
              defaultAvatar = R.drawable.enbandian;
            } else if (storedUserName.contains("狮子头兔")) {
              defaultAvatar = R.drawable.shizitou;
            } else if (storedUserName.contains("棉尾兔")) {
              defaultAvatar = R.drawable.mianwei;
            }
          }
          //默认头像将R.drawable.作为参数传过去
          byte[] imageRes = drawableToBytes(getResources().getDrawable(defaultAvatar));
          Glide.with(context).load(Integer.valueOf(defaultAvatar))
              .error(R.drawable.head_portrait).into(circle_image);
          SharedPrefsUtil.putConfigString(context, "head_portrait", Base64.encodeToString(imageRes, Base64.DEFAULT));
        } else {
          // The timestamp query and disabled caches make the server avatar download again on every
          // resume.
          Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + photoPath + "?v=" + System.currentTimeMillis())
              .error(R.drawable.head_portrait).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(circle_image);
        }

      } else {
        // The cached string is decoded back to PNG bytes and then to a bitmap, with no Glide
        // involved.
        byte[] returnAvatar = Base64.decode(head_portrait, Base64.DEFAULT);
        circle_image.setImageBitmap(BitmapFactory.decodeByteArray(returnAvatar, 0, returnAvatar.length));
      }
    } else {
      // Logged-out state: generic avatar, name hidden, login prompt shown, every badge given
      // g(true), points reset to "0" and coupon count hidden.
      Glide.with(context).load(Integer.valueOf(R.drawable.head_portrait)).error(R.drawable.head_portrait).into(circle_image);
      userName.setVisibility(View.GONE);
      rl_click_login.setVisibility(View.VISIBLE);
      payingBadge.g(true);
      usableBadge.g(true);
      afterUseBadge.g(true);
      onOfferBadge.g(true);
      afterSellBadge.g(true);
      msgBadge.g(true);
      sign_in.setText("0");
      coupons_count.setVisibility(View.GONE);
    }

    // Page tracking starts here and is closed by onPageEnd in onPause, both keyed by this class
    // name.
    MobclickAgent.onPageStart(this.getClass()
        .getName());

  }

  /**
   * 结束展示Fragment时调用
   */
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(this.getClass()
        .getName());
  }

  /**
   * 被点击的监听
   */
  @Override
  public void onClick(View v) {
    // Most entries check phoneNumber first and send logged-out users to LoginActivity with from
    // set to "newpersonalcenter" instead of the target screen.
    switch (v.getId()) {
      case R.id.task_center://任务中心
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent loginIntent = new Intent(context, LoginActivity.class);
          loginIntent.putExtra("from", "newpersonalcenter");
          startActivity(loginIntent);
        } else {
          startActivity(new Intent(context, IntegralDetailActivity.class));
        }
        break;
      // The login prompt always opens the login screen, with no phoneNumber check.
      case R.id.rl_click_login://去登录

        Intent intent1 = new Intent(context, LoginActivity.class);
        intent1.putExtra("from", "newpersonalcenter");
        startActivity(intent1);

        break;
      case R.id.ll_my_discount_coupon://我的优惠券
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent loginIntent = new Intent(context, LoginActivity.class);
          loginIntent.putExtra("from", "newpersonalcenter");
          startActivity(loginIntent);
        } else {
          //引导到我的优惠券
          startActivity(new Intent(context, RedPacketActivity.class));
        }
        break;
      case R.id.ll_usable://待使用
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          Intent intent = new Intent(context, UserBuyActivity.class);
          // UserBuyActivity receives an int from: 1 for paying, 2 for usable, 3 for already used
          // and 4 for after use.
          intent.putExtra("from", 2);
          startActivity(intent);
        }
        break;
      case R.id.ll_paying://待支付
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          Intent intent = new Intent(context, UserBuyActivity.class);
          intent.putExtra("from", 1);
          startActivity(intent);
        }
        break;
      case R.id.ll_after_use:
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          Intent intent = new Intent(context, UserBuyActivity.class);
          intent.putExtra("from", 4);
          startActivity(intent);
        }
        break;
      case R.id.ll_after_sell://售后中
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          // UserSellActivity uses the same extra: 1 for on offer, 2 for already sold, 3 for
          // already down and 4 for after sell.
          Intent intent = new Intent(context, UserSellActivity.class);
          intent.putExtra("from", 4);
          startActivity(intent);
        }
        break;
      case R.id.ll_on_offer://待出售
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          Intent intent = new Intent(context, UserSellActivity.class);
          intent.putExtra("from", 1);
          startActivity(intent);
        }
        break;
      case R.id.ll_already_sold://已售出
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          Intent intent = new Intent(context, UserSellActivity.class);
          intent.putExtra("from", 2);
          startActivity(intent);
        }
        break;
      case R.id.ll_already_used://已使用
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          Intent intent = new Intent(context, UserBuyActivity.class);
          intent.putExtra("from", 3);
          startActivity(intent);
        }
        break;
      case R.id.ll_already_down://已下架
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          Intent intent = new Intent(context, UserSellActivity.class);
          intent.putExtra("from", 3);
          startActivity(intent);
        }
        break;
      // Exchange records, business cooperation, settings, help and the two attention lists open
      // without a login check.
      case R.id.ll_exchange_record://兑换记录
        startActivity(new Intent(context, ChangeRecordActivity.class));
        break;
      // Switches to the buying panel: the buying label gets size 20, the title color and bold
      // text, the selling label gets size 16, the subhead color and normal text, and only the
      // buying underline stays visible.
      case R.id.ll_user_buy://切换购买折扣卡
        ll_sell.setVisibility(View.GONE);
        ll_buy.setVisibility(View.VISIBLE);
        user_buy.setTextSize(20);
        user_buy.setTextColor(context.getResources()
            .getColor(R.color.titleColor));
        user_buy_line.setVisibility(View.VISIBLE);
        user_sell_line.setVisibility(View.GONE);
        user_sell.setTextSize(16);
        user_sell.setTextColor(context.getResources()
            .getColor(R.color.subheadColor));
        user_buy.getPaint()
            .setFakeBoldText(true);
        user_sell.getPaint()
            .setFakeBoldText(false);
        //动态获取TextView设置下划线宽度
        user_buy.measure(0, 0);
        // The label is measured again because its size and boldness just changed; this keeps the
        // underline the same width as the enlarged text.
        RelativeLayout.LayoutParams buyLayoutParams = (RelativeLayout.LayoutParams) user_buy_line.getLayoutParams();
        buyLayoutParams.width = user_buy.getMeasuredWidth();
        user_buy_line.setLayoutParams(buyLayoutParams);
        break;
      // Mirror image of the buying case: the selling panel and label are emphasized, and the
      // underline is sized to the selling label.
      case R.id.ll_user_sell://切换出售折扣卡
        ll_sell.setVisibility(View.VISIBLE);
        ll_buy.setVisibility(View.GONE);
        user_sell.setTextSize(20);
        user_buy.setTextSize(16);
        user_buy.setTextColor(context.getResources()
            .getColor(R.color.subheadColor));
        user_sell.setTextColor(context.getResources()
            .getColor(R.color.titleColor));
        user_sell_line.setVisibility(View.VISIBLE);
        user_buy_line.setVisibility(View.GONE);
        user_sell.getPaint()
            .setFakeBoldText(true);
        user_buy.getPaint()
            .setFakeBoldText(false);
        //动态获取TextView设置下划线宽度
        user_sell.measure(0, 0);
        RelativeLayout.LayoutParams sellLayoutParams = (RelativeLayout.LayoutParams) user_sell_line.getLayoutParams();
        sellLayoutParams.width = user_sell.getMeasuredWidth();
        user_sell_line.setLayoutParams(sellLayoutParams);
        break;
      case R.id.btn_msg://消息页面(消息中心/优惠提醒)
        if (!TextUtils.isEmpty(phoneNumber)) {
              Intent intentMsg = new Intent(context, PreferentialRemindActivity.class);
              // The message screen is opened with messagetype 5, and a page event is logged only
              // for logged-in users.
              intentMsg.putExtra("messagetype", 5);
              startActivity(intentMsg);
              MobclickAgent.onEvent(context, "MessagePage", "my_page");
        } else {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        }
        break;
      case R.id.ll_business_cooperation://业务合作
        startActivity(new Intent(context, BusinessCooperationActivity.class));
        break;
      case R.id.iv_setting://设置
        MobclickAgent.onEvent(context, "myPage_settingsClick");
        startActivity(new Intent(context, SettingActivity.class));
        break;
      // The avatar and the nickname share one branch: personal info when logged in, the login
      // screen otherwise.
      case R.id.circle_image://头像
      case R.id.userName://昵称
        if (!TextUtils.isEmpty(phoneNumber)) {
          startActivity(new Intent(context, PersonalInfoActivity.class));
        } else {

          Intent intent3 = new Intent(context, LoginActivity.class);
          intent3.putExtra("from", "newpersonalcenter");
          startActivity(intent3);

        }

        break;
      case R.id.ll_help_center://帮助中心
      MobclickAgent.onEvent(context, "myPage_helpClick");
      // The help page opens in the in-app web view, with its address passed through the url extra.
      Intent helpIntent = new Intent(context, LinkWebViewActivity.class);
      helpIntent.putExtra("url", "http://www.app.example/help.html");
      startActivity(helpIntent);
      break;
      case R.id.ll_feedback://意见反馈
        MobclickAgent.onEvent(context, "myPage_feedbackClick");
        // A new popup is built on every click from popu_contact_us; its buttons copy an account
        // number, close the popup, or open the dialer.
        View contentView = getActivity().getLayoutInflater()
            .inflate(R.layout.popu_contact_us, null);
        contentView.findViewById(R.id.copy_qq).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy button puts a fixed number on the clipboard and shows a short confirmation
            // toast.
            clipboard.setText("100000000");
            ToastUtil.showToast(context, "复制成功", Toast.LENGTH_SHORT);
          }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            popupWindow.dismiss();
          }
        });
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
            // call. The popup is dismissed after the dialer is launched.
            Intent intentCallCenter = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13000000000"));
            intentCallCenter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentCallCenter);
            popupWindow.dismiss();
          }
        });
        // MATCH_PARENT in both directions makes the popup cover the whole window, so the
        // translucent background dims everything behind the dialog content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
          }
        });
        // 0x66 alpha is 102 of 255, so the backdrop is black at about 40 percent opacity.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        // A focusable popup receives key input, and because outside touch is off, taps outside its
        // content do not close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        // Shown centered over ll_root, which is bound only while the view exists.
        popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
        break;
      case R.id.ll_invite_friends://邀请好友
        MobclickAgent.onEvent(context, "InvitePage", "my_page");
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          startActivity(new Intent(context, InviteActivity.class));
        }
        break;
      case R.id.ll_my_gift_order://我的礼品
        if (TextUtils.isEmpty(phoneNumber)) {
          Intent intent2 = new Intent(context, LoginActivity.class);
          intent2.putExtra("from", "newpersonalcenter");
          startActivity(intent2);
        } else {
          MobclickAgent.onEvent(context, "myPage_MyGiftClick");
          startActivity(new Intent(context, MyGiftActivity.class));
        }
        break;
      case R.id.ll_my_attention_commodity://关注商品
        startActivity(new Intent(context, AttentionCommodity.class));
          MobclickAgent.onEvent(context, "MyPage_AttentionCommodity");
        break;
      case R.id.ll_my_attention_activity://关注活动
        startActivity(new Intent(context, AttentionCampaign.class));
        MobclickAgent.onEvent(context, "MyPage_AttentionActivity");
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Activity results are forwarded to the share SDK so it can finish callbacks that come back
    // through this fragment.
    UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
  }


  /**
   * Maps the share platform to a distinct analytics event when sharing starts, and shows a long
   * toast for success, failure or cancel.
   */
  private UMShareListener shareListener = new UMShareListener() {
    /**
     * @descrption 分享开始的回调
     * @param platform 平台类型
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

      // Only these five platforms log an event; any other platform starts sharing without one.
      switch (platform) {
        case WEIXIN:
          MobclickAgent.onEvent(context, "myPage_inviteWXClick");
          break;
        case WEIXIN_CIRCLE:
          MobclickAgent.onEvent(context, "myPage_inviteWXCircleClick");
          break;
        case QQ:
          MobclickAgent.onEvent(context, "myPage_inviteQQClick");
          break;
        case QZONE:
          MobclickAgent.onEvent(context, "myPage_inviteQZONEClick");
          break;
        case SINA:
          MobclickAgent.onEvent(context, "myPage_inviteSINAClick");
          break;
        default:
          break;
      }
    }

    /**
     * @param platform 平台类型
     * @descrption 分享成功的回调
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
      ToastUtil.showToast(context, "分享成功", Toast.LENGTH_LONG);
    }

    /**
     * @param platform 平台类型
     * @param t 错误原因
     * @descrption 分享失败的回调
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      ToastUtil.showToast(context, "分享失败", Toast.LENGTH_LONG);

    }

    /**
     * @param platform 平台类型
     * @descrption 分享取消的回调
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
      ToastUtil.showToast(context, "分享取消", Toast.LENGTH_LONG);
    }
  };


  /**
   * Turns a drawable into PNG bytes that onResume and the refresh callback Base64-encode into the
   * head_portrait cache.
   */
  public byte[] drawableToBytes(Drawable drawable) {
    if (drawable != null) {
      // The bitmap uses the drawable's intrinsic size. A non-opaque drawable gets ARGB_8888 so
      // transparency survives; an opaque one uses RGB_565.
      Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
          drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      drawable.draw(canvas);

      // The size is only the initial capacity of the stream, at 4 bytes per pixel; for example,
      // 120x120 gives 57600. The compressed PNG is usually smaller, and the stream grows if it is
      // larger.
      int size = bitmap.getWidth() * bitmap.getHeight() * 4;

      // 创建一个字节数组输出流,流的大小为size
      ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
      // 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      // 将字节数组输出流转化为字节数组byte[]
      byte[] imagedata = baos.toByteArray();

      // PNG is lossless, so the quality of 100 has no effect, and decoding the bytes later gives
      // back the same pixels.
      return imagedata;
    }
    // A null drawable yields null, which callers pass straight to Base64.encodeToString.
    return null;
  }


  /** 销毁视图 */
  @Override
  public void onDestroyView() {
    // The share SDK is released, then the binding is undone, then the ImmersionBar builder for
    // this fragment gets g.
    super.onDestroyView();
    UMShareAPI.get(context)
        .release();
    // After unbinding, the bound fields are null, which is why the points and coupon handlers
    // check for null before writing.
    unbinder.unbind();
    ImmersionBar.with(this).g();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The identity check keeps a newer instance made by getInstance from being cleared by an older
    // one being destroyed.
    if (instance == this) {
      instance = null;
    }
  }

  /*** Fragment与Activity解除关联时调用* */
  @Override
  public void onDetach() {
    super.onDetach();
  }

  //动态获取状态栏高度
  public int getStatusBarHeight() {
    // Looks up the platform's status_bar_height dimension by name in the android package.
    int result = 0;
    int resourceId = getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    // An id of 0 means the dimension was not found, and 0 pixels is returned; otherwise the value
    // is converted to pixels for this device.
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }

    return result;
  }
}
