/*
 * Shows the user's invitation screen: it fetches the reward total and the direct and indirect
 * member counts from the server, styles the two share buttons, and routes taps to detail screens
 * or to a share flow. onCreate binds the views and reads the stored user id. It then starts the
 * POST request and fills the in-memory list of share texts, all before any click listener is
 * registered, so every tap handler can rely on userId and on a non-empty list. The response
 * handler stores the red-packet amount that the QR-code tap later passes on. Share outcomes come
 * back through shareListener, which logs analytics events and shows toasts.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.melmera.reward.R;
import com.melmera.reward.adapter.RewardDetailRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.IntegralDetailBean;
import com.melmera.reward.bean.MyIviteBean;
import com.melmera.reward.bean.ShareUrlBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

// 我的邀请
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind fills these fields in onCreate; they are null before that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.tv_view_all)
    TextView tv_view_all;
    @BindView(R.id.iv_view_all)
    ImageView iv_view_all;
    @BindView(R.id.ll_share_QR_code)
    LinearLayout ll_share_QR_code;
    @BindView(R.id.ll_share_url)
    LinearLayout ll_share_url;
    @BindView(R.id.ll_directe_member)
    LinearLayout ll_directe_member;
    @BindView(R.id.tv_directe_num)
    TextView tv_directe_num;
    @BindView(R.id.tv_indirect_num)
    TextView tv_indirect_num;
    @BindView(R.id.accumulative_amount)
    TextView accumulative_amount;
    @BindView(R.id.reward_system)
    TextView reward_system;

    /**
     * Read from the login preferences in onCreate. When nothing is stored it holds the literal
     * "-1", which is then sent as the request parameter and put into the shared link unchanged.
     */
    private String userId;
    private RewardDetailRecyclerViewAdapter rewardDetailAdapter;
    private VolleySingleton volleySingleton;
    private List<IntegralDetailBean.ResultBean.ListBean> detailList;
    /**
     * Holds sixteen title and description pairs, added once in onCreate; one pair is picked at
     * random for each URL share.
     */
    private ArrayList<ShareUrlBean> shareUrlList = new ArrayList<>();
    /**
     * Stays 0.0 until the invite response arrives, so a QR tap before then passes 0.0 to
     * QRCodeActivity.
     */
    private double redpacketMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        activity_title.setText("我的邀请");
        // The queue comes from the application-wide singleton, so this request shares one Volley
        // queue with the rest of the app.
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");

        // A top-to-bottom linear gradient between the two listed colors, used as a rounded pill
        // background for the QR button. The URL button below gets the same shape with its own pair
        // of colors.
        GradientDrawable gd = new GradientDrawable(//创建drawable
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xffffbb26, 0xffff8a00});
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The radius is in pixels, not dp, so the visible rounding changes with screen density.
        gd.setCornerRadius(60);
        // setBackground exists only from API 16 on; older devices need the deprecated
        // setBackgroundDrawable, which does the same job.
        if (Build.VERSION.SDK_INT < 16) {
            ll_share_QR_code.setBackgroundDrawable(gd);
        } else {
            ll_share_QR_code.setBackground(gd);
        }

        GradientDrawable gd1 = new GradientDrawable(//创建drawable
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xffff864c, 0xffff5200});
        gd1.setShape(GradientDrawable.RECTANGLE);
        gd1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd1.setCornerRadius(60);
        if (Build.VERSION.SDK_INT < 16) {
            ll_share_url.setBackgroundDrawable(gd1);
        } else {
            ll_share_url.setBackground(gd1);
        }

        //请求数据
        requestInviteData();
        //需要分享的内容
        initShareContents();

        activity_back.setOnClickListener(this);
        tv_view_all.setOnClickListener(this);
        iv_view_all.setOnClickListener(this);
        ll_directe_member.setOnClickListener(this);
        ll_share_QR_code.setOnClickListener(this);
        ll_share_url.setOnClickListener(this);
        accumulative_amount.setOnClickListener(this);
        reward_system.setOnClickListener(this);
    }

    /**
     * The order of the adds sets indices 0 to 15, which are the values the random pick in onClick
     * draws from.
     */
    private void initShareContents() {
        ShareUrlBean shareUrlBean = new ShareUrlBean("向钱看，向厚赚，抓住for放弃，只在你一指间~", "立刻下载积分兔子吧！");
        ShareUrlBean shareUrlBean1 = new ShareUrlBean("如果有人质疑我，那就有人喜欢我！", "下载积分兔子，从此受人瞩目。");
        ShareUrlBean shareUrlBean2 = new ShareUrlBean("你为什么那么穷，因为你还没有装积分兔子~", "全新优惠信息，最新积分管理。");
        ShareUrlBean shareUrlBean3 = new ShareUrlBean("抓住“积”会，“分”享快乐。“兔”young“兔”simple。", "积会多多，返利多多~");
        ShareUrlBean shareUrlBean4 = new ShareUrlBean("靠父母，你最多是公主，靠自己，你就是女王！", "一键下载，积分管理，打折优惠不再发愁。");
        ShareUrlBean shareUrlBean5 = new ShareUrlBean("对于“它”的好，你关注的太少~", "赚钱返利，打折优惠，尽在积分兔子。");
        ShareUrlBean shareUrlBean6 = new ShareUrlBean("普通的改变，将改变普通。一切尽在积分兔子。", "点击领取你的新人红包。");
        ShareUrlBean shareUrlBean7 = new ShareUrlBean("一起省钱到老，连皱纹都是美好~", "积分兔子帮你吃到饱。");
        ShareUrlBean shareUrlBean8 = new ShareUrlBean("复杂的花花世界里，一个我就够了~", "积分兔子满足你一切需求。");
        ShareUrlBean shareUrlBean9 = new ShareUrlBean("与其漫无目的想赚钱的方法，不如下载积分兔子。", "点击领取你的新人红包。");
        ShareUrlBean shareUrlBean10 = new ShareUrlBean("加入积分兔子大家庭，不再精打细算过日子~", "买衣服，买包包，买买买！");
        ShareUrlBean shareUrlBean11 = new ShareUrlBean("不想每个月等发工资？来积分兔子靠自己赚更多的零花钱！", "自食其力也是一种幸福~");
        ShareUrlBean shareUrlBean12 = new ShareUrlBean("积分兔管家！管理一手抓！注册红包拿！快来领取吧！", "注册还有大红包拿呦！");
        ShareUrlBean shareUrlBean13 = new ShareUrlBean("什么？出差还能拿红包？", "快来下载积分兔。让您的里程变成现金。");
        ShareUrlBean shareUrlBean14 = new ShareUrlBean("确认过眼神，你是我要找的人。", "注册即得现金和红包！ ");
        ShareUrlBean shareUrlBean15 = new ShareUrlBean("送你兔子新人专属红包，解锁赚钱新姿势~", "快来加入赚钱小分队！");

        shareUrlList.add(shareUrlBean);
        shareUrlList.add(shareUrlBean1);
        shareUrlList.add(shareUrlBean2);
        shareUrlList.add(shareUrlBean3);
        shareUrlList.add(shareUrlBean4);
        shareUrlList.add(shareUrlBean5);
        shareUrlList.add(shareUrlBean6);
        shareUrlList.add(shareUrlBean7);
        shareUrlList.add(shareUrlBean8);
        shareUrlList.add(shareUrlBean9);
        shareUrlList.add(shareUrlBean10);
        shareUrlList.add(shareUrlBean11);
        shareUrlList.add(shareUrlBean12);
        shareUrlList.add(shareUrlBean13);
        shareUrlList.add(shareUrlBean14);
        shareUrlList.add(shareUrlBean15);
    }

    /**
     * Posts userId to the invite page endpoint and fills the counters. A failure only writes a log
     * line, so the views keep their layout defaults.
     */
    private void requestInviteData() {
        StringRequest invitePageRequest = new StringRequest(
                Request.Method.POST,
                ApiUrls.INVITE_PAGE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("invitePageRequest", response);
                        MyIviteBean myIviteBean = JsonUtils.fromJson(response, MyIviteBean.class);
                        // A reply that fails to parse gives null and is ignored, and so is one
                        // marked unsuccessful or one without a result object.
                        if (myIviteBean != null && myIviteBean.isSuccess()) {
                            MyIviteBean.ResultBean result = myIviteBean.getResult();
                            if (result != null) {
                                // Appending "" turns each value into a String, so the CharSequence
                                // overload of setText is used whatever type the getter returns.
                                accumulative_amount.setText(result.getAllMoney() + "");
                                tv_directe_num.setText(result.getFirstLevelCount() + "");
                                tv_indirect_num.setText(result.getSecondLevelCount() + "");
                                redpacketMoney = result.getRedpacketMoney();

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
            }
        }) {
            // Volley calls this when it builds the body, so userId is sent as a form parameter
            // read at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                return params;
            }
        };
        // A ten-second timeout with zero retries means a slow or failed request goes straight to
        // the error listener and is never resent.
        invitePageRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                0,
                1.0f));
        // Volley delivers both listeners on the main thread, which is why the response handler can
        // update views directly.
        volleySingleton.addToRequestQueue(invitePageRequest);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_view_all:
            case R.id.iv_view_all:
            case R.id.accumulative_amount:
                //奖励明细
                intent = new Intent(InviteActivity.this, RewardDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_share_QR_code:
                intent = new Intent(InviteActivity.this, QRCodeActivity.class);
                // The red-packet amount is passed as a double extra under the key
                // "redpacketMoney".
                intent.putExtra("redpacketMoney", redpacketMoney);
                startActivity(intent);
                // 点击QRCodeShare的事件
                MobclickAgent.onEvent(this, "InvitePage_ShareQRClick");
                break;
            case R.id.ll_share_url:
                 // 随机显示文案
                 Random random = new Random();
                 // nextInt(size) returns 0 to size-1, here 0 to 15, so the index always fits the
                 // list. The list is filled in onCreate, so it is never empty at this point.
                 int index = random.nextInt(shareUrlList.size());
                 ShareBoardConfig config = new ShareBoardConfig();
                 config.setTitleVisibility(false);//隐藏分享面板的标题
                 config.setIndicatorVisibility(false);//隐藏分享面板的指示器（横条）

                // 创建umeng对象
                UMImage image = new UMImage(InviteActivity.this, R.mipmap.ic_launcher);
                // The shared link carries the current userId as its query parameter.
                UMWeb web = new UMWeb("http://www.invite-share.example/invitePage.html?userId=" + userId);

                web.setTitle(shareUrlList.get(index).getTitle());
                web.setThumb(image);
                web.setDescription(shareUrlList.get(index).getDesc());

                // Opens the share board limited to these five platforms, with the config above
                // hiding its title and indicator. Results arrive later through shareListener, so
                // the analytics event below is logged when the board opens, not when a share
                // succeeds.
                new ShareAction(InviteActivity.this)
                    .withMedia(web)
                    .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA
                    ).setCallback(shareListener).open(config);

                // 点击shareUrl的事件
                MobclickAgent.onEvent(this, "InvitePage_ShareInviteUrlClick");
                break;
            case R.id.ll_directe_member:
                //直接会员
                intent = new Intent(InviteActivity.this, DirecteMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.reward_system:
                intent = new Intent(this, LinkWebViewActivity.class);
                intent.putExtra("url", ApiUrls.BASE_URL + "/rule/rewardrule.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Created along with the activity instance, so it already exists before any tap can reference
     * it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A success on WeChat or WeChat Moments only logs an event, while QQ, QZone and the
            // final else branch also show a toast. The else branch covers SINA and any other
            // platform that reports a result.
            if (platform == SHARE_MEDIA.WEIXIN) {
                // 微信好友
                MobclickAgent.onEvent(InviteActivity.this, "InvitePage_ShareUrl", "WeiXinSuccess");
            } else if (platform == SHARE_MEDIA.QQ) {
                // QQ
                ToastUtil.showToast(InviteActivity.this, "分享成功", Toast.LENGTH_LONG);
                MobclickAgent.onEvent(InviteActivity.this, "InvitePage_ShareUrl", "QQSuccess");
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // 微信朋友圈
                MobclickAgent.onEvent(InviteActivity.this, "InvitePage_ShareUrl", "WeiXinCircleSuccess");
            } else if (platform == SHARE_MEDIA.QZONE) {
                // QZone
                ToastUtil.showToast(InviteActivity.this, "分享成功", Toast.LENGTH_LONG);
                MobclickAgent.onEvent(InviteActivity.this, "InvitePage_ShareUrl", "QzoneSuccess");
            } else {
                // Sina
                ToastUtil.showToast(InviteActivity.this, "分享成功", Toast.LENGTH_LONG);
                MobclickAgent.onEvent(InviteActivity.this, "InvitePage_ShareUrl", "SinaSuccess");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures and cancels on the two WeChat platforms show nothing; every other platform
            // gets a toast.
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(InviteActivity.this, "分享失败", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(InviteActivity.this, "分享取消", Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * 重写 onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK, so share flows that return through another
        // app can finish and reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
