/*
 * Form for listing a coupon for sale under the specification passed in the "data" extra. The
 * specification decides what the seller supplies: for specialType 2, a photo whose code QrCodeUtil
 * can decode; otherwise one or two text codes labelled by codename1 and codename2. An expiry date
 * is required in every case. Release validates the form, then requestSell chains a common-string
 * request with the ADD_STOCK_ORDER_URL submission, signed the same way UserSellActivity signs. On
 * success ContinueUploadActivity opens for a result, and result code 1 clears the form for another
 * listing.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.SellGoodsBean;
import com.melmera.reward.bean.SellSuccessBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.QrCodeUtil;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券出售：填写卡券信息（二维码图片 / 兑换码 / 卡号、有效期）并发布
 */
public class WantSellDetail2Activity extends TakePhotoActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.image_view)
    ImageView image_view;
    @BindView(R.id.commodity_name)
    TextView commodity_name;
    @BindView(R.id.sell_price)
    TextView sell_price;
    @BindView(R.id.deal_des)
    TextView deal_des;
    @BindView(R.id.upload_qrcode)
    ImageView upload_qrcode;
    @BindView(R.id.upload_success)
    TextView upload_success;
    @BindView(R.id.select_endtime)
    ImageView select_endtime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.redeem_code)
    ImageView redeem_code_text;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.tv_redeem_code)
    EditText tv_redeem_code;
    @BindView(R.id.release)
    TextView release;
    @BindView(R.id.ll_qrcode)
    RelativeLayout ll_qrcode;
    @BindView(R.id.ll_redeem_code)
    RelativeLayout ll_redeem_code;
    @BindView(R.id.ll_card_number)
    RelativeLayout ll_card_number;
    @BindView(R.id.iv_card_number)
    ImageView iv_card_number;
    @BindView(R.id.tv_card_number)
    EditText tv_card_number;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.ll_upload_qrcode)
    LinearLayout ll_upload_qrcode;
    @BindView(R.id.ll_redeem)
    LinearLayout ll_redeem;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.ll_endtime)
    LinearLayout ll_endtime;
    @BindView(R.id.tv_redeem)
    TextView tv_redeem;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.total_price)
    TextView total_price;
    @BindView(R.id.specification_tv)
    TextView specification_tv;

    //拍照保存目录
    private String photoDirectory = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    private TakePhoto takePhoto;
    /**
     * Rebuilt on every tap of the upload row; its dismiss listener restores the window alpha.
     */
    private PopupWindow bottomPopup;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can hand the
     * pending call back to PermissionManager.
     */
    private InvokeParam invokeParam;
    //选中的规格
    private SellGoodsBean.ResultBean.GoodsInfoIntegralListBean goodsBean;
    /**
     * Expiry as "yyyy-MM-dd" text. It is null until chosen and again after a form reset, and in
     * either case release is blocked.
     */
    private String endTimeText;
    /**
     * Decoded code text. An empty value means no valid image yet, and release for QR specs checks
     * this field rather than imageBytes.
     */
    private String qrCodeText = "";
    /**
     * Bytes of the compressed image, Base64-encoded into "imgStr" when a QR spec is submitted.
     */
    private byte[] imageBytes;
    private int randomIndex;
    private String userId, secret;
    private VolleySingleton volleySingleton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_sell_detail2);
        ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        takePhoto = getTakePhoto();
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        // encrypt(userId + hashCodes[randomIndex]); it signs only the first request of
        // requestSell, with randomIndex sent as "index".
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        // The extra is dereferenced right below, so every launch of this screen must supply it.
        goodsBean = (SellGoodsBean.ResultBean.GoodsInfoIntegralListBean) getIntent().getSerializableExtra("data");
        activity_title.setText("");
        Glide.with(this).load(ApiUrls.BASE_URL + getIntent().getStringExtra("picurl")).error(R.drawable.bg_error).into(image_view);
        commodity_name.setText(getIntent().getStringExtra("goodsname"));
        specification_tv.setText("" + goodsBean.getSpecialname());
        sell_price.setText("" + goodsBean.getBuyprice());
        // The total shows the buy price after the full-width currency sign U+FFE5.
        total_price.setText("\uffe5" + goodsBean.getBuyprice());
        // 按规格决定填写方式：二维码图片 / 兑换码 / 卡号
        if (goodsBean.getSpecialType() == 2) {//二维码
            ll_qrcode.setVisibility(View.VISIBLE);
            ll_redeem_code.setVisibility(View.GONE);
            ll_card_number.setVisibility(View.GONE);
        } else {
            ll_qrcode.setVisibility(View.GONE);
            // For non-QR specs a row appears only when its label is non-empty. For example,
            // codename1 set and codename2 empty shows just the redeem row.
            ll_redeem_code.setVisibility(TextUtils.isEmpty(goodsBean.getCodename1()) ? View.GONE : View.VISIBLE);
            ll_card_number.setVisibility(TextUtils.isEmpty(goodsBean.getCodename2()) ? View.GONE : View.VISIBLE);
            tv_redeem.setText(goodsBean.getCodename1());
            tv_card.setText(goodsBean.getCodename2());
            tv_redeem_code.setHint("请输入" + goodsBean.getCodename1());
            tv_card_number.setHint("请输入" + goodsBean.getCodename2());
        }
        tv_redeem_code.addTextChangedListener(new ClearIconWatcher(redeem_code_text));
        tv_card_number.addTextChangedListener(new ClearIconWatcher(iv_card_number));

        activity_back.setOnClickListener(this);
        ll_upload_qrcode.setOnClickListener(this);
        ll_endtime.setOnClickListener(this);
        release.setOnClickListener(this);
        submit.setOnClickListener(this);
        redeem_code_text.setOnClickListener(this);
        iv_card_number.setOnClickListener(this);
    }

    //输入框有内容时显示清除按钮
    private class ClearIconWatcher implements TextWatcher {
        private View clearIcon;

        ClearIconWatcher(View clearIcon) {
            this.clearIcon = clearIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so setting the text to "" through the clear icon also hides the
            // icon.
            clearIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.redeem_code:
                tv_redeem_code.setText("");
                break;
            case R.id.iv_card_number:
                tv_card_number.setText("");
                break;
            case R.id.submit:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.ll_endtime://选择有效期
                // The picker opens at the current time and is bounded by a fixed far-future end.
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(2100, Calendar.DECEMBER, 31);
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A choice earlier than the current instant is refused with a toast and
                        // keeps the previous expiry.
                        if (date.getTime() < System.currentTimeMillis()) {
                            ToastUtil.showToast(WantSellDetail2Activity.this, "所选时间无效", Toast.LENGTH_LONG);
                        } else {
                            endTimeText = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            tv_endtime.setText(endTimeText);
                        }
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).b("取消").a("确定").setDate(startCalendar)
                        .setRangDate(startCalendar, endCalendar).setLabel("年", "月", "日", "时", "分", "秒").build();
                pvTime.f();
                break;
            case R.id.ll_upload_qrcode://上传二维码
                View view = getLayoutInflater().inflate(R.layout.bottom_popupwindow, null);
                TextView first_tv = (TextView) view.findViewById(R.id.first_tv);
                TextView second_tv = (TextView) view.findViewById(R.id.second_tv);
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                first_tv.setText(getResources().getString(R.string.photograph));
                first_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The folder chain is created if it does not exist before the camera
                        // writes into it.
                        File file = new File(photoDirectory + "reward_cut.jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // Both sources enable compression with a 1024 * 1024 size cap before the
                        // pick, and takeSuccess reads the compressed path of the result.
                        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(1024 * 1024).create(), true);
                        takePhoto.onPickFromCapture(Uri.fromFile(file));
                        bottomPopup.dismiss();
                    }
                });
                second_tv.setText(getResources().getString(R.string.select_from_album));
                second_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(1024 * 1024).create(), true);
                        takePhoto.onPickFromGallery();
                        bottomPopup.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomPopup.dismiss();
                    }
                });
                // A focusable popup with a transparent background drawable, so a touch outside it
                // dismisses it as well.
                bottomPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                bottomPopup.setAnimationStyle(R.style.AnimationBottomFade);
                bottomPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                bottomPopup.showAtLocation(ll_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The window is dimmed to 0.6 once the popup is shown. Every dismissal (a choice,
                // cancel or an outside tap) returns it to 1 through the dismiss listener.
                setWindowAlpha(0.6f);
                break;
            case R.id.release://发布
                boolean filled;
                // A QR spec needs a decoded qrCodeText. Otherwise each labelled field must be
                // non-empty, so with only codename1 set a filled redeem field is enough and the
                // hidden card field is ignored.
                if (goodsBean.getSpecialType() == 2) {
                    filled = !TextUtils.isEmpty(qrCodeText);
                } else {
                    filled = (TextUtils.isEmpty(goodsBean.getCodename1()) || !TextUtils.isEmpty(tv_redeem_code.getText().toString()))
                            && (TextUtils.isEmpty(goodsBean.getCodename2()) || !TextUtils.isEmpty(tv_card_number.getText().toString()));
                }
                // The expiry is required for every spec type.
                if (filled && !TextUtils.isEmpty(endTimeText)) {
                    requestSell();
                } else {
                    ToastUtil.showToast(this, "请完善信息", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    //先取公共密钥，再提交出售订单
    private void requestSell() {
        MobclickAgent.onEvent(this, "WantSellDetail2Page_SellClick");
        // The button is disabled before the first request so repeated taps cannot submit twice.
        // Each success, error and parse-failure branch below enables it again.
        release.setEnabled(false);
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("tag", "getCommonSecretRequest");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // The submission is signed with encrypt(userId + common string +
                        // hashCodes[randomIndex]) and sent with the same index.
                        final String commonSecret = EncryptUtils.encrypt(userId + jsonObject.getString("result") + FragmentActivity.hashCodes[randomIndex]);
                        StringRequest sellGoodsRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_STOCK_ORDER_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.log("tag", "sellGoodsRequest:" + response);
                                release.setEnabled(true);
                                SellSuccessBean bean = JsonUtils.fromJson(response, SellSuccessBean.class);
                                // Success opens ContinueUploadActivity with request code 1, which
                                // onActivityResult matches. On failure the server's "message" is
                                // shown only when present.
                                if (bean != null && bean.isSuccess()) {
                                    Intent intent = new Intent(WantSellDetail2Activity.this, ContinueUploadActivity.class);
                                    intent.putExtra("from", "sell");
                                    startActivityForResult(intent, 1);
                                } else {
                                    try {
                                        String message = new JSONObject(response).getString("message");
                                        if (!TextUtils.isEmpty(message)) {
                                            ToastUtil.showToast(WantSellDetail2Activity.this, message, Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.log("volleyerror", error.toString());
                                release.setEnabled(true);
                                ToastUtil.showToast(WantSellDetail2Activity.this, "网络错误", Toast.LENGTH_LONG);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", userId);
                                map.put("endTime", endTimeText);
                                map.put("specId", "" + goodsBean.getId());
                                map.put("type", "1");
                                // Only QR specs send the image and its decoded text; the other
                                // branches send a "code" instead.
                                if (goodsBean.getSpecialType() == 2) {//二维码
                                    map.put("imgStr", Base64.encodeToString(imageBytes, Base64.DEFAULT));
                                    map.put("qrcodetext", qrCodeText);
                                } else if (!TextUtils.isEmpty(goodsBean.getCodename1()) && !TextUtils.isEmpty(goodsBean.getCodename2())) {
                                    map.put("code", tv_redeem_code.getText().toString() + "," + tv_card_number.getText().toString());
                                } else if (!TextUtils.isEmpty(goodsBean.getCodename1())) {
                                    map.put("code", tv_redeem_code.getText().toString());
                                } else {
                                    map.put("code", tv_card_number.getText().toString());
                                }
                                map.put("index", String.valueOf(randomIndex));
                                map.put("secret", commonSecret);
                                return map;
                            }
                        };
                        // One attempt with a 10-second timeout; a timed-out submission is not
                        // resent.
                        sellGoodsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        volleySingleton.addToRequestQueue(sellGoodsRequest);
                    } else {
                        // A false "success" from the common-string step only re-enables the
                        // button, with no message.
                        release.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    release.setEnabled(true);
                    ToastUtil.showToast(WantSellDetail2Activity.this, "请求失败", Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("volleyerror", error.toString());
                release.setEnabled(true);
                ToastUtil.showToast(WantSellDetail2Activity.this, "网络错误", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("type", "2");
                map.put("index", String.valueOf(randomIndex));
                map.put("secret", secret);
                return map;
            }
        };
        getCommonSecretRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(getCommonSecretRequest);
    }

    /**
     * Sets the alpha of the whole window through its layout params, where 1 is fully opaque.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Permission gate for takePhoto operations. It returns the checked state and keeps
        // invokeParam only while the answer is WAIT.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored invokeParam from invoke is passed on together with the permission outcome.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    //选取图片成功：读取图片并识别二维码
    @Override
    public void takeSuccess(TResult result) {
        String iconPath = result.getImage().getCompressPath();
        // The bytes are read before decoding, so imageBytes always holds the latest image, even
        // when decoding then fails; qrCodeText alone decides whether release accepts it.
        imageBytes = Integral2PointDetailActivity.readFileBytes(new File(iconPath));
        QrCodeUtil.decodeImage(iconPath, new QrCodeUtil.QrCodeCallback() {
            @Override
            public void onDecoded(Bitmap bitmap, String rawResult) {
                // Text is accepted only if it is non-empty and under 100 characters. A
                // 100-character result is rejected like a failed decode, and qrCodeText is
                // cleared.
                if (!TextUtils.isEmpty(rawResult) && rawResult.length() < 100) {
                    upload_success.setText("上传成功");
                    qrCodeText = rawResult;
                } else {
                    qrCodeText = "";
                    upload_success.setText("请上传二维码或条形码图片");
                    ToastUtil.showToast(WantSellDetail2Activity.this, "图片信息有误，请重新上传", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDecodeFailed() {
                qrCodeText = "";
                upload_success.setText("请上传二维码或条形码图片");
                ToastUtil.showToast(WantSellDetail2Activity.this, "图片信息有误，请重新上传", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    //继续上传：清空表单
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the ContinueUploadActivity launch. Result code 1 resets both inputs,
        // the status and expiry labels, and the stored text, bytes and date, so the next release
        // must be filled in again; goodsBean stays, so the same spec is listed again.
        if (requestCode == 1 && resultCode == 1) {
            tv_redeem_code.setText("");
            tv_card_number.setText("");
            upload_success.setText("请上传二维码或条形码图片");
            tv_endtime.setText("请选择有效期");
            qrCodeText = "";
            imageBytes = null;
            endTimeText = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page analytics are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate added to ActivityStack.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
