/*
 * Shows one goods item passed in the launching intent under "data". It fills the image, name,
 * prices, stock and usage text from the item's stock batches. The user picks one batch in a
 * single-select tag row and a quantity with minus and plus buttons limited by that batch's stock;
 * buying then opens the order confirmation screen with that batch and quantity. Login state is
 * read again on every onResume, and buying and sharing both go to the login screen while the phone
 * number is empty. Sharing puts a snapshot of ll_cut and a QR code into a bottom dialog, captures
 * that dialog as a bitmap and passes it to the Umeng share SDK, with results arriving in
 * shareListener.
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
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.SellGoodsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.QrCodeUtil;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.DelayedLinkMovementMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 求购 商品详情页面
 */

public class WantBuyDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.activity_title)
    TextView activity_title;//标题

    @BindView(R.id.share)
    ImageView share;//分享

    @BindView(R.id.image_view)
    ImageView image_view;//商品图片

    @BindView(R.id.commodity_name)
    TextView commodity_name;//商品名称

    @BindView(R.id.deal_detail)
    TextView deal_detail;//商品交易情况

    @BindView(R.id.rabbit_price)
    TextView rabbit_price;//售价

    @BindView(R.id.market_value)
    TextView market_value;//市场价格

    @BindView(R.id.buy_now)
    TextView buy_now;//立即购买

    @BindView(R.id.ll_select_specification)
    LinearLayout ll_select_specification;

    @BindView(R.id.deduction_price)
    TextView deduction_price;//金币减扣

    @BindView(R.id.ll_cut)
    LinearLayout ll_cut;//用于截图

    @BindView(R.id.use_desc)
    TextView use_desc;//说明

    @BindView(R.id.num)
    TextView num;//数量

    private PopupWindow popupWindow;
    /**
     * Batches in the order the bean holds them; the tag at position i selects the batch at index
     * i, because specificationNames is filled in the same order.
     */
    List<SellGoodsBean.ResultBean.GoodsStockBatchListBean> stockBatchList;//按批次列表
    /**
     * Batch whose price, stock and description are on screen and which is sent to the order
     * screen; it starts as the first batch and is reassigned on each tag click.
     */
    SellGoodsBean.ResultBean.GoodsStockBatchListBean selectedBatch;//选择的批次
    double amount;
    /**
     * Bean read from the intent extra "data" in onCreate; every view on the page is filled from
     * it.
     */
    private SellGoodsBean.ResultBean goodsBean;

    private TagAdapter<String> tagAdapter;
    /**
     * One tag label per batch, in batch order, taken from each batch's special name.
     */
    private ArrayList<String> specificationNames = new ArrayList<>();
    private VolleySingleton volleySingleton;
    private String userId,phoneNumber;
    /**
     * Random position in FragmentActivity.hashCodes, chosen again on every onResume and used to
     * build signToken.
     */
    private int randomIndex;
    private String signToken;

    /**
     * Snapshot of the ll_cut area from the last share tap, shown in the share dialog next to
     * qrBitmap.
     */
    private Bitmap cutBitmap;
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_buy_detail);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        share.setVisibility(View.VISIBLE);
        share.setColorFilter(Color.parseColor("#FF5200"));
        // Everything below reads from this bean, so the intent must carry a
        // SellGoodsBean.ResultBean under "data".
        goodsBean = (SellGoodsBean.ResultBean) getIntent().getSerializableExtra("data");
        activity_title.setText("详情");
        Glide.with(this).load(ApiUrls.BASE_URL + goodsBean.getGoodsImage()).error(R.drawable.bg_error).into(image_view);
        commodity_name.setText(goodsBean.getGoodsName());
        // The deduction label appears only for a positive percentage: 20 shows 金币抵扣20%, while zero
        // or a negative value hides it.
        if (goodsBean.getCasePencent()>0) {
            deduction_price.setVisibility(View.VISIBLE);
            deduction_price.setText("金币抵扣"+goodsBean.getCasePencent()+"%");
        }else {
            deduction_price.setVisibility(View.GONE);
        }
        stockBatchList = goodsBean.getGoodsStockBatchList();
        // Price, stock, usage text, tag row and quantity buttons are set up only when at least one
        // batch exists. Otherwise those views keep their layout content and selectedBatch stays
        // null.
        if (stockBatchList != null && stockBatchList.size() > 0) {
            selectedBatch = stockBatchList.get(0);
            for (SellGoodsBean.ResultBean.GoodsStockBatchListBean temp : stockBatchList) {
                specificationNames.add(temp.getSpecialname());
            }
            rabbit_price.setText(selectedBatch.getSellPrice() + "");
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
            // market price is shown crossed out; the tag click sets them again.
            market_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            market_value.setText("￥" + selectedBatch.getMarketPrice());
            deal_detail.setText("成交：" + goodsBean.getVolume() + "单" + "   在售：" + selectedBatch.getStockNum() + "个");

            use_desc.setText(selectedBatch.getUsedInfo());
            // Runs after setText because it reads the text back from the view to rebuild its
            // links.
            linkifyUrls(use_desc);
            final TagFlowLayout tagFlowLayout = (TagFlowLayout) findViewById(R.id.specification_flowlayout);
            tagAdapter = new TagAdapter<String>(specificationNames) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflated with the flow layout as parent so layout params apply, but not
                    // attached; the flow layout adds the returned view itself.
                    TextView tv = (TextView) LayoutInflater.from(WantBuyDetailActivity.this).inflate(R.layout.spe_tv, tagFlowLayout, false);
                    tv.setText(s);
                    return tv;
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
            // Pre-selecting tag 0 matches selectedBatch being the first batch, and a maximum of
            // one turns the tags into a single choice.
            tagAdapter.setSelectedList(0);
            tagFlowLayout.setMaxSelectCount(1);
            tagFlowLayout.setAdapter(tagAdapter);
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Refreshes every batch-dependent view for the clicked batch, the same fields
                    // onCreate filled for the first batch.
                    selectedBatch = stockBatchList.get(position);
                    rabbit_price.setText(selectedBatch.getSellPrice() + "");
                    market_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    market_value.setText("￥" + selectedBatch.getMarketPrice());
                    deal_detail.setText("成交：" + goodsBean.getVolume() + "单" + "   在售：" + selectedBatch.getStockNum() + "个");
                    use_desc.setText(selectedBatch.getUsedInfo());
                    linkifyUrls(use_desc);
                    // The quantity goes back to 1 so it starts inside the new batch's stock range.
                    num.setText("1");
                    return true;
                }
            });
            TextView minusSign = (TextView) findViewById(R.id.minus_sign);
            minusSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrement stops at 1: from 2 the text becomes "1", and from 1 nothing
                    // changes.
                    if (Integer.valueOf(num.getText().toString()) > 1) {
                        num.setText((Integer.valueOf(num.getText().toString()) - 1) + "");
                    }
                }
            });
            TextView plusSign = (TextView) findViewById(R.id.plus_sign);
            plusSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With stock 3, a count of 3 shows the toast and then fails the next check, so
                    // it stays 3, while a count of 2 becomes 3. With stock 0 there is no toast and
                    // no increment.
                    if (Integer.valueOf(num.getText().toString()) == selectedBatch.getStockNum() && selectedBatch.getStockNum() > 0) {
                        ToastUtil.showToast(WantBuyDetailActivity.this, "库存不足", Toast.LENGTH_SHORT);
                    }
                    if (Integer.valueOf(num.getText().toString()) < selectedBatch.getStockNum()) {
                        num.setText((Integer.valueOf(num.getText().toString()) + 1) + "");
                    }
                }
            });
        }
        // All five views route to onClick, which switches on the view id.
        activity_back.setOnClickListener(this);
        buy_now.setOnClickListener(this);
        share.setOnClickListener(this);
        ll_select_specification.setOnClickListener(this);
        deduction_price.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so coming back from the login screen
        // picks up the new login. userId defaults to "-1" and phoneNumber to empty, which onClick
        // treats as logged out.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        phoneNumber = SharedPrefsUtil.getLoginString(this, "phoneNumber", "");
        // A fresh random entry of FragmentActivity.hashCodes is combined with userId before
        // EncryptUtils.encrypt, so signToken differs between resumes.
        Random rand = new Random();
        randomIndex = rand.nextInt(FragmentActivity.hashCodes.length);
        signToken = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.buy_now:
                // An empty phone number means not logged in, so the user is sent to LoginActivity
                // instead of the order screen.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    intent2.putExtra("from", "newpersonalcenter");
                    startActivity(intent2);
                } else {
                    MobclickAgent.onEvent(this, "WantBuyDetail_BuyClick");
                    // The order screen receives the selected batch, the image path, the goods name
                    // and the quantity as a string, for example "2".
                    Intent intent2 = new Intent(this, ConfirmOrderActivity.class);
                    intent2.putExtra("data", selectedBatch);
                    intent2.putExtra("picurl", goodsBean.getGoodsImage());
                    intent2.putExtra("goodsname", goodsBean.getGoodsName());
                    intent2.putExtra("num",num.getText().toString()+"");
                    startActivity(intent2);
                }
                break;
            case R.id.share:
                if (TextUtils.isEmpty(phoneNumber)) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    intent2.putExtra("from", "newpersonalcenter");
                    startActivity(intent2);
                } else {
                    // The QR code encodes the invite page for this userId at 80dp square and then
                    // gets rounded corners with a radius of 8 pixels.
                    qrBitmap = toRoundedBitmap(QrCodeUtil.createQrCode("http://www.points-app.example/invitePage.html?userId=" + userId, dpToPx(this, 80), dpToPx(this, 80), null), 8);
                    // The copy is taken with createBitmap while the drawing cache still holds the
                    // rendered ll_cut, before the cache is disabled and destroyed.
                    ll_cut.setDrawingCacheEnabled(true);
                    ll_cut.buildDrawingCache();
                    cutBitmap = Bitmap.createBitmap(ll_cut.getDrawingCache());
                    ll_cut.setDrawingCacheEnabled(false);
                    ll_cut.destroyDrawingCache();
                    View view = LayoutInflater.from(WantBuyDetailActivity.this).inflate(R.layout.share_popupwindow, null);
                    // The dialog shows the snapshot and the QR code inside rl_share_view, and that
                    // view is what each share button captures.
                    final Dialog dialog = new Dialog(WantBuyDetailActivity.this, R.style.dialog);
                    dialog.setContentView(view);
                    dialog.show();
                    ImageView cutImage = (ImageView) view.findViewById(R.id.iv_cut);
                    ImageView qrImage = (ImageView) view.findViewById(R.id.iv_qrcode);
                    cutImage.setImageBitmap(cutBitmap);
                    qrImage.setImageBitmap(qrBitmap);
                    final ViewGroup shareView = (ViewGroup) view.findViewById(R.id.rl_share_view);
                    ViewGroup weixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
                    ViewGroup weixinCircle = (ViewGroup) view.findViewById(R.id.view_share_weixinfriend);
                    ViewGroup qq = (ViewGroup) view.findViewById(R.id.view_share_qq);
                    ViewGroup sina = (ViewGroup) view.findViewById(R.id.share_sina);
                    ViewGroup qzone = (ViewGroup) view.findViewById(R.id.share_qqzone);
                    TextView cancel_btn = (TextView) view.findViewById(R.id.share_cancel_btn);
                    // One listener serves every share button and the cancel button. It captures
                    // rl_share_view as a bitmap, logs the platform, shares the image through
                    // shareListener and always dismisses the dialog. Cancel falls to the default
                    // branch and only dismisses.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareView.setDrawingCacheEnabled(true);
                            shareView.buildDrawingCache();
                            Bitmap bitmap = Bitmap.createBitmap(shareView.getDrawingCache());
                            switch (v.getId()) {
                                case R.id.view_share_weixin:
                                    MobclickAgent.onEvent(WantBuyDetailActivity.this, "WantBuyDetail_ShareClick", "weixin");
                                    UMImage image = new UMImage(WantBuyDetailActivity.this, bitmap);
                                    new ShareAction(WantBuyDetailActivity.this).withMedia(image)
                                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                case R.id.view_share_weixinfriend:
                                    MobclickAgent.onEvent(WantBuyDetailActivity.this, "WantBuyDetail_ShareClick", "weixincircle");
                                    UMImage image2 = new UMImage(WantBuyDetailActivity.this, bitmap);
                                    new ShareAction(WantBuyDetailActivity.this).withMedia(image2)
                                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                case R.id.view_share_qq:
                                    MobclickAgent.onEvent(WantBuyDetailActivity.this, "WantBuyDetail_ShareClick", "qq");
                                    UMImage image3 = new UMImage(WantBuyDetailActivity.this, bitmap);
                                    new ShareAction(WantBuyDetailActivity.this).withMedia(image3)
                                            .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                                            .share();
                                    dialog.dismiss();
                                    break;
                                case R.id.share_qqzone:
                                    MobclickAgent.onEvent(WantBuyDetailActivity.this, "WantBuyDetail_ShareClick", "qqzone");
                                    UMImage image4 = new UMImage(WantBuyDetailActivity.this, bitmap);
                                    new ShareAction(WantBuyDetailActivity.this).withMedia(image4)
                                            .setPlatform(SHARE_MEDIA.QZONE)
                                            .setCallback(shareListener).share();
                                    dialog.dismiss();
                                    break;
                                case R.id.share_sina:
                                    MobclickAgent.onEvent(WantBuyDetailActivity.this, "WantBuyDetail_ShareClick", "sina");
                                    UMImage image6 = new UMImage(WantBuyDetailActivity.this, bitmap);
                                    new ShareAction(WantBuyDetailActivity.this).withMedia(image6)
                                            .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                                            .share();
                                    dialog.dismiss();
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    weixin.setOnClickListener(listener);
                    weixinCircle.setOnClickListener(listener);
                    qq.setOnClickListener(listener);
                    qzone.setOnClickListener(listener);
                    cancel_btn.setOnClickListener(listener);
                    sina.setOnClickListener(listener);
                    // Applied after show(): zero decor padding, full width and bottom gravity make
                    // the dialog span the screen width at the bottom.
                    Window mWindow = dialog.getWindow();
                    mWindow.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = mWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.gravity = Gravity.BOTTOM;
                    mWindow.setAttributes(lp);
                }
                break;
            case R.id.deduction_price:
                Intent intent3 = new Intent(this, GoldUseExplainActivity.class);
                intent3.putExtra("from", "gold_explain");
                startActivity(intent3);
                break;
        }
    }

    /**
     * Draws a white rounded rectangle on a transparent ARGB_8888 canvas the size of the source,
     * then draws the source with SRC_IN so only the pixels inside the rectangle remain. roundPx is
     * a radius in pixels, not dp. A new bitmap is returned and the source is not drawn on.
     */
    public Bitmap toRoundedBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dpToPx(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Receives share results. WEIXIN and WEIXIN_CIRCLE never get a toast, and every other platform
     * gets a success, failure or cancel toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(WantBuyDetailActivity.this, "分享成功", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(WantBuyDetailActivity.this, "分享失败", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(WantBuyDetailActivity.this, "分享取消", Toast.LENGTH_LONG);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share SDK can finish flows that return
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the text so only http and https URL spans remain, each replaced by a
     * UrlClickableSpan over the same range. All other spans, including other URL schemes, are
     * dropped. Text that is not a Spannable, or has no URLSpan, is left as it is.
     */
    private void linkifyUrls(TextView tv) {
        // The movement method is set before the text is read and stays set even when no links are
        // found.
        tv.setMovementMethod(new DelayedLinkMovementMethod());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0) {
                return;
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every copied span, so the loop re-adds only web links, using
            // positions taken from the original sp.
            style.clearSpans();
            for (URLSpan url : urls) {
                String real_url = url.getURL();
                if (real_url.indexOf("http://") == 0 || real_url.indexOf("https://") == 0) {
                    UrlClickableSpan span = new UrlClickableSpan(this, real_url);
                    style.setSpan(span, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(style);
        }
    }

    /**
     * Sets the alpha of the whole activity window, for example 0.5 for half-transparent and 1 for
     * opaque.
     */
    public void setWindowAlpha(float level) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = level;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses only when a popup has been assigned to popupWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
