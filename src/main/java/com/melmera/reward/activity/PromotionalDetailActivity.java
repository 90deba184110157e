/*
 * Shows one promotional goods item, identified by an ID taken from the launching intent, after
 * loading its details from the server with a Volley POST request. The main layout stays hidden
 * until a response with a non-empty stock batch list arrives; an empty list or a network error
 * shows a toast and closes the screen after one second. The chosen batch (selectedBatch) is shared
 * state: the single-select spec tags replace it, the plus and minus buttons check its stock, and
 * the buy button passes it with the quantity to the order confirmation screen. Login values read
 * in onResume decide whether buying and sharing go on or open the login screen. Sharing builds a
 * rounded QR code and a snapshot of a layout, shows both in a bottom dialog, then hands a snapshot
 * of that dialog area to the UMeng share SDK.
 */
package com.melmera.reward.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.PromotionalDetailBean;
import com.melmera.reward.bean.SellGoodsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.QrCodeUtil;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.DelayedLinkMovementMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PromotionalDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.image_view)
    ImageView image_view;

    @BindView(R.id.commodity_name)
    TextView commodity_name;

    @BindView(R.id.deal_detail)
    TextView deal_detail;

    @BindView(R.id.rabbit_price)
    TextView rabbit_price;

    @BindView(R.id.market_value)
    TextView market_value;

    @BindView(R.id.buy_now)
    TextView buy_now;

    @BindView(R.id.ll_view)
    LinearLayout ll_root;

    @BindView(R.id.ll_select_specification)
    LinearLayout ll_select_specification;

    /**
     * Built inside the response handler over specNames, so it is null until the first successful
     * response with stock batches.
     */
    private com.zhy.view.flowlayout.TagAdapter<String> tagAdapter;

    private VolleySingleton volley;
    /**
     * goodsId is set once in onCreate; userId, phoneNumber and signedKey are re-read in every
     * onResume.
     */
    private String goodsId, userId, phoneNumber, signedKey;

    @BindView(R.id.deduction_price)
    TextView deduction_price;

    @BindView(R.id.ll_cut)
    LinearLayout ll_cut;

    @BindView(R.id.use_desc)
    TextView use_desc;

    @BindView(R.id.num)
    TextView num;

    /**
     * Both are rebuilt on each tap of the share button.
     */
    private Bitmap qrCodeBitmap, cutBitmap;
    /**
     * The first element of the response's result list; buy_now and the tag click handler read it,
     * so it must be set before they run.
     */
    private SellGoodsBean.ResultBean goods;
    private int randomIndex;
    /**
     * Kept in the same order as stockBatches, so tag position i stands for stockBatches.get(i).
     */
    private ArrayList<String> specNames = new ArrayList<>();
    List<SellGoodsBean.ResultBean.GoodsStockBatchListBean> stockBatches;
    /**
     * Starts as the first batch, matching the tag preselected at index 0, and is replaced on each
     * tag click.
     */
    SellGoodsBean.ResultBean.GoodsStockBatchListBean selectedBatch;
    double ratio;
    /**
     * Created with the activity, so its delayed finish() calls run on the main thread; onDestroy
     * clears them.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_buy_detail);
        ButterKnife.bind(this);
        volley = RewardApplication.getInstance().getVolleySingleton();
        activity_title.setText("详情");
        //活动入口跳转
        Intent intent = getIntent();
        // A non-empty "type" extra means the ID comes from the "id" extra; otherwise it is read
        // from the data URI.
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) { //跳转没有传type参数
            Uri uri = intent.getData();
            if (uri != null) {
                // The URI query key is "goodId", not "id"; with no URI and no type, goodsId stays
                // null.
                goodsId = uri.getQueryParameter("goodId");
            }
        } else {
            goodsId = intent.getStringExtra("id");
        }
        //没有获取到数据前先隐藏主布局
        ll_root.setVisibility(View.GONE);
        //请求商品信息
        requestGoodsInfo();
        // The request is queued before these listeners are set, but Volley delivers its callbacks
        // later on the main thread, so the listeners are in place by then.
        activity_back.setOnClickListener(this);
        buy_now.setOnClickListener(this);
        share.setOnClickListener(this);
        ll_select_specification.setOnClickListener(this);
        deduction_price.setOnClickListener(this);
    }

    private void requestGoodsInfo() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.GOODS_INFO_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void  handleResponse(String response){
                LogUtils.log("tag", "getGoodsInfoListRequest:" + response);
                // A null, unsuccessful or empty result does nothing further, so the screen stays
                // blank with the main layout hidden.
                PromotionalDetailBean bean = JsonUtils.fromJson(response, PromotionalDetailBean.class);
                if (bean != null && bean.isSuccess()) {
                    List<SellGoodsBean.ResultBean> result = bean.getResult();
                    if (result != null && result.size() > 0) {
                        goods = result.get(0);
                        // The image path from the response is appended to IMAGE_BASE_URL; a failed
                        // load shows bg_error.
                        com.bumptech.glide.Glide.with(PromotionalDetailActivity.this).load(ApiUrls.IMAGE_BASE_URL + goods.getGoodsImage()).error(R.drawable.bg_error).into(image_view);
                        commodity_name.setText(goods.getGoodsName());
                        deduction_price.setText("金币抵扣" + goods.getCasePencent() + "%");
                        stockBatches = goods.getGoodsStockBatchList();
                        // Only a non-empty batch list shows the layout and the share icon;
                        // otherwise the else branch closes the screen.
                        if (null != stockBatches && stockBatches.size() > 0) {
                            ll_root.setVisibility(View.VISIBLE); //这个布局设置成可见
                            share.setVisibility(View.VISIBLE);
                            share.setColorFilter(Color.parseColor("#FF5200"));
                            selectedBatch = stockBatches.get(0);
                            for (SellGoodsBean.ResultBean.GoodsStockBatchListBean stockBatch : stockBatches) {
                                specNames.add(stockBatch.getSpecialname());
                            }
                            rabbit_price.setText(selectedBatch.getSellPrice() + "");
                            // setFlags replaces all paint flags with strike-through plus
                            // anti-aliasing, so the market price reads as struck out.
                            market_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            market_value.setText("￥" + selectedBatch.getMarketPrice());
                            deal_detail.setText("成交：" + goods.getVolume() + "单   在售：" + selectedBatch.getStockNum() + "个");
                            use_desc.setText(selectedBatch.getUsedInfo());
                            makeUrlSpansClickable(use_desc);
                            TagFlowLayout tagLayout = findViewById(R.id.specification_flowlayout);
                            // Each spec name is inflated into its own spe_tv TextView; the
                            // selection overrides only call super.
                            tagAdapter = new com.zhy.view.flowlayout.TagAdapter<String>(specNames) {
                                @Override
                                public View getView(FlowLayout parent, int position, String item) {
                                    TextView view = (TextView) LayoutInflater.from(PromotionalDetailActivity.this).inflate(R.layout.spe_tv, tagLayout, false);
                                    view.setText(item);
                                    return view;
                                }

                                @Override
                                public void onSelected(int position, View view) {
                                    super.onSelected(position, view);
                                }

                                @Override
                                public void unSelected(int position, View view) {
                                    super.unSelected(position, view);
                                }


                            };
                            // Index 0 is preselected and at most one tag can be selected, matching
                            // selectedBatch = stockBatches.get(0).
                            tagAdapter.setSelectedList(new int[]{0});
                            tagLayout.setMaxSelectCount(1);
                            tagLayout.setAdapter(tagAdapter);

                            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    // The tag position indexes stockBatches directly, since
                                    // specNames was filled in the same order.
                                    selectedBatch = stockBatches.get(position);
                                    rabbit_price.setText(selectedBatch.getSellPrice() + "");
                                    market_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    market_value.setText("￥" + selectedBatch.getMarketPrice());
                                    deal_detail.setText("成交：" + goods.getVolume() + "单   在售：" + selectedBatch.getStockNum() + "个");
                                    use_desc.setText(selectedBatch.getUsedInfo());
                                    makeUrlSpansClickable(use_desc);
                                    // The quantity resets to 1 whenever the spec changes, so it
                                    // never carries over a count above the new batch's stock.
                                    num.setText("1");
                                    return true;
                                }
                            });
                            TextView minus = findViewById(R.id.minus_sign);
                            minus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The quantity is parsed back from the TextView each time and
                                    // never drops below 1: "3" becomes "2", "1" stays "1".
                                    if (Integer.valueOf(num.getText().toString()) > 1) {
                                        num.setText(Integer.valueOf(num.getText().toString()) - 1 + "");
                                    }
                                }
                            });
                            TextView plus = findViewById(R.id.plus_sign);
                            plus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The toast shows only when the quantity already equals a
                                    // positive stock. With stock 5, "4" becomes "5"; at "5" the
                                    // toast shows and nothing changes; with stock 0 and quantity
                                    // "1" neither branch runs.
                                    if ((Integer.valueOf(num.getText().toString()) == selectedBatch.getStockNum()) && (selectedBatch.getStockNum() > 0)) {
                                        ToastUtil.showToast(PromotionalDetailActivity.this, "库存不足", Toast.LENGTH_SHORT);
                                    }

                                    if (Integer.valueOf(num.getText().toString()) < selectedBatch.getStockNum()) {
                                        num.setText(Integer.valueOf(num.getText().toString()) + 1 + "");
                                    }
                                }
                            });

                        } else {
                            ToastUtil.showToast(PromotionalDetailActivity.this, "商品太火爆了，小兔正在拼命备货中...", Toast.LENGTH_SHORT);
                            // The one-second delay lets the toast be seen before the screen
                            // closes.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any request failure, including a timeout, logs the error, shows a toast and
                // closes the screen after one second.
                LogUtils.log("volleyerror", volleyError.toString());
                ToastUtil.showToast(PromotionalDetailActivity.this, "网络错误", Toast.LENGTH_SHORT);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as form parameters: the goods ID, page 1 and a fixed goodsType of "3".
                params.put("goodsIdstrs", goodsId);
                params.put("pageNo", "1");
                params.put("goodsType", "3");
                return params;
            }
        };
        // A 10-second timeout with zero retries, so a single failure goes straight to the error
        // listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volley.addToRequestQueue(request);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so that returning from the login screen picks up the new login;
        // the defaults are "-1" and an empty phone number.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
        // signedKey is the encrypted concatenation of userId and an entry of
        // FragmentActivity.hashCodes picked at random on each resume.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        signedKey = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.buy_now:
                // An empty phone number counts as logged out, so the login screen opens instead of
                // the order screen.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(PromotionalDetailActivity.this, LoginActivity.class);
                    intent.putExtra("from", "newpersonalcenter");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PromotionalDetailActivity.this, ConfirmOrderActivity.class);
                    // The selected batch travels as an intent extra together with the image path,
                    // the name and the quantity as text.
                    intent.putExtra("data", selectedBatch);
                    intent.putExtra("picurl", goods.getGoodsImage());
                    intent.putExtra("goodsname", goods.getGoodsName());
                    intent.putExtra("num", num.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.share:
                if (TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(PromotionalDetailActivity.this, LoginActivity.class);
                    intent.putExtra("from", "newpersonalcenter");
                    startActivity(intent);
                } else {
                    // Encodes the invite page address with this userId into an 80dp square QR
                    // code, then rounds its corners with an 8-pixel radius.
                    qrCodeBitmap = toRoundedBitmap(QrCodeUtil.createQrCode("http://www.pointsapp.example/invitePage.html?userId=" + userId, dpToPx(this, 80.0f), dpToPx(this, 80.0f), null), 8);
                    //获取截图全部可见区域截图
                    ll_cut.setDrawingCacheEnabled(true);
                    // The layout is drawn into its drawing cache, and the bitmap is taken before
                    // the cache is destroyed on the following lines.
                    ll_cut.buildDrawingCache();
                    cutBitmap = Bitmap.createBitmap(ll_cut.getDrawingCache());
                    ll_cut.setDrawingCacheEnabled(false);
                    ll_cut.destroyDrawingCache();
                    View view = LayoutInflater.from(PromotionalDetailActivity.this).inflate(R.layout.share_popupwindow, null);
                    //新建个dialog底部展示
                    final Dialog dialog = new Dialog(PromotionalDetailActivity.this, R.style.dialog);
                    // The dialog is shown before the images are set; its content view is already
                    // attached, so setting them afterwards still updates it.
                    dialog.setContentView(view);
                    dialog.show();
                    ImageView iv_cut = view.findViewById(R.id.iv_cut);
                    iv_cut.setImageBitmap(cutBitmap);
                    ImageView iv_qrcode = view.findViewById(R.id.iv_qrcode);
                    iv_qrcode.setImageBitmap(qrCodeBitmap);
                    // 找到布局
                    //截图部分
                    final ViewGroup shareView = view.findViewById(R.id.rl_share_view);
                    //分享按钮的layout
                    final ViewGroup ivWeixinShare = view.findViewById(R.id.view_share_weixin);
                    final ViewGroup ivFriendShare = view.findViewById(R.id.view_share_weixinfriend);
                    final ViewGroup ivQqShare = view.findViewById(R.id.view_share_qq);
                    final ViewGroup ivSinaShare = view.findViewById(R.id.share_sina);
                    final ViewGroup ivQqZoneShare = view.findViewById(R.id.share_qqzone);

                    final TextView cancelShare = view.findViewById(R.id.share_cancel_btn);
                    // One listener serves all five platform buttons and the cancel button. It
                    // snapshots rl_share_view, which holds the layout snapshot and the QR code;
                    // each platform case shares that image through shareListener and then
                    // dismisses the dialog, and any other ID, including cancel, only dismisses.
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //进行截图
                            shareView.setDrawingCacheEnabled(true);
                            shareView.buildDrawingCache();
                            // 把一个View转换成图片
                            Bitmap mWeixinShareBitmap = Bitmap.createBitmap(shareView.getDrawingCache());
                            UMImage image;
                            switch (view.getId()) {
                                case R.id.view_share_weixin: //分享微信
                                    image = new UMImage(PromotionalDetailActivity.this, mWeixinShareBitmap);
                                    new ShareAction(PromotionalDetailActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                case R.id.view_share_weixinfriend: //分享朋友圈
                                    image = new UMImage(PromotionalDetailActivity.this, mWeixinShareBitmap);
                                    new ShareAction(PromotionalDetailActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                case R.id.view_share_qq: //分享qq
                                    image = new UMImage(PromotionalDetailActivity.this, mWeixinShareBitmap);
                                    new ShareAction(PromotionalDetailActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                case R.id.share_qqzone: //分享qq zone
                                    image = new UMImage(PromotionalDetailActivity.this, mWeixinShareBitmap);
                                    new ShareAction(PromotionalDetailActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                case R.id.share_sina: //分享sina
                                    image = new UMImage(PromotionalDetailActivity.this, mWeixinShareBitmap);
                                    new ShareAction(PromotionalDetailActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                default: //取消
                                    dialog.dismiss();
                                    break;

                            }
                        }
                    };
                    ivWeixinShare.setOnClickListener(clickListener);
                    ivFriendShare.setOnClickListener(clickListener);
                    ivQqShare.setOnClickListener(clickListener);
                    ivQqZoneShare.setOnClickListener(clickListener);
                    cancelShare.setOnClickListener(clickListener);
                    ivSinaShare.setOnClickListener(clickListener);
                    // The dialog window is stretched to full width, anchored to the bottom, and
                    // its decor padding is removed so the sheet reaches the screen edges.
                    Window window = dialog.getWindow();
                    View decor = window.getDecorView();
                    decor.setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wl.gravity = Gravity.BOTTOM;
                    window.setAttributes(wl);

                }

                break;
            case R.id.deduction_price:
                Intent intent = new Intent(PromotionalDetailActivity.this, GoldUseExplainActivity.class);
                intent.putExtra("from", "gold_explain");
                startActivity(intent);
                break;
        }
    }

    /**
     * A white rounded rectangle is drawn on a transparent ARGB_8888 canvas first; with SRC_IN the
     * source bitmap is then kept only where that shape is opaque, so the corners come out
     * transparent. At density 2 the 80dp code is 160×160 pixels, with 8-pixel corners.
     */
    public Bitmap toRoundedBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = Color.WHITE;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, (float) radius, (float) radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    //按当前手机的density把dp换算成px
    private int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 30dp at density 2.625 is 78.75,
        // which becomes 79 instead of 78.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The UMeng SDK needs this forwarded result to report share outcomes for platforms that
        // return through another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports outcomes with a toast for every platform except WeChat and WeChat Moments, which get
     * no toast for success, failure or cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(PromotionalDetailActivity.this, "分享成功", Toast.LENGTH_LONG);
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(PromotionalDetailActivity.this, "分享失败", Toast.LENGTH_LONG);
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(PromotionalDetailActivity.this, "分享取消", Toast.LENGTH_LONG);
            }
        }
    };

    /*把文本中的http/https链接换成自定义的可点击span*/
    private void makeUrlSpansClickable(TextView textView) {
        // The movement method is set before any early return, so links in the text respond to taps
        // even when no spans are replaced.
        textView.setMovementMethod(new DelayedLinkMovementMethod());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            // Only Spannable text can carry URLSpans; plain text is left as it is.
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            // 清掉原有的span，只保留重新设置的链接span
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(
                    text);
            // Clearing all spans also drops any styling spans on the copy; only the rebuilt link
            // spans remain.
            spannableBuilder.clearSpans();
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                // An index of 0 means the URL starts with the scheme; links with other schemes
                // lose their span.
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    UrlClickableSpan clickable = new UrlClickableSpan(this, url);
                    // Each new span covers exactly the range of the URLSpan it replaces, read from
                    // the original text.
                    spannableBuilder.setSpan(clickable, sp.getSpanStart(span),
                            sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableBuilder);
        }
    }


    /**
     * Only calls super; the share bitmaps are not released here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending delayed finish() so none runs after the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
