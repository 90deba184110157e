/*
 * Shows one redeemable item passed in the launching intent and lets the user list it for sale.
 * Depending on the item's special type and its two code labels, the form shows either an image
 * upload for a QR code or barcode, or one or two text code fields, plus an expiry date picker. The
 * TakePhoto callbacks store the picked image's bytes and decoded text in fields, and the picker
 * stores the chosen date string. The release button checks that the needed inputs are filled, then
 * requestSell sends two chained POSTs: the first fetches a server string, the second sends the
 * sale order signed with it. After a successful order, ContinueUploadActivity opens for a result,
 * and a result code of 1 resets the form to its placeholder texts.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;
import com.umeng.analytics.MobclickAgent;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.Integral2cashBean;
import com.melmera.reward.bean.SellSuccessBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.JsonUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.QrCodeUtil;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.DelayedLinkMovementMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换详情
 */
public class Integral2PointDetailActivity extends TakePhotoActivity implements View.OnClickListener {
    /**
     * The ButterKnife bindings below are filled by ButterKnife.bind in onCreate, so none of these
     * views can be used before that call.
     */
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.release)
    TextView release;
    @BindView(R.id.exchange_method)
    TextView exchange_method;
    @BindView(R.id.deal_des)
    TextView deal_des;
    @BindView(R.id.ll_redeem)
    LinearLayout ll_redeem;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.tv_redeem)
    TextView tv_redeem;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.tv_redeem_code)
    EditText tv_redeem_code;
    @BindView(R.id.tv_card_number)
    EditText tv_card_number;
    @BindView(R.id.upload_qrcode)
    ImageView upload_qrcode;
    @BindView(R.id.upload_success)
    TextView upload_success;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.ll_release)
    LinearLayout ll_release;
    @BindView(R.id.ll_underwriting)
    LinearLayout ll_underwriting;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.redeem_code)
    ImageView redeem_code_text;
    @BindView(R.id.iv_card_number)
    ImageView iv_card_number;
    @BindView(R.id.ll_qrcode)
    RelativeLayout ll_qrcode;
    @BindView(R.id.ll_endtime)
    LinearLayout ll_endtime;
    @BindView(R.id.ll_upload_qrcode)
    LinearLayout ll_upload_qrcode;
    @BindView(R.id.ll_redeem_code)
    RelativeLayout ll_redeem_code;
    @BindView(R.id.ll_card_number)
    RelativeLayout ll_card_number;
    @BindView(R.id.select_endtime)
    ImageView select_endtime;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    /**
     * Rebuilt on every tap of the upload row. The touch listener sets it back to null when it
     * closes the popup.
     */
    private PopupWindow bottomPopup;
    /**
     * Evaluated when the activity object is constructed. The camera option writes its capture to
     * reward_cut.jpg in this folder.
     */
    private String photoDirectory = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    private TakePhoto takePhoto;
    private String iconPath;
    private CropOptions cropOptions;
    /**
     * Read from the "data" extra in onCreate and used without a null check, so a launch without
     * that extra fails on the first getter call.
     */
    private Integral2cashBean.ResultBean goodsBean;
    /**
     * Set each time the date row is tapped. month is stored 1-based so it can be written into the
     * yyyy-MM-dd text that is parsed afterwards.
     */
    private int year, month, day;
    private Date startDate, endDate;
    private Calendar startCalendar, endCalendar;
    /**
     * endTimeText stays null until the picker returns a date that is not in the past. It is sent
     * as the endTime parameter of the order.
     */
    private String endTimeText, cachedText;
    private String pendingText;
    /**
     * Picked once per activity instance. The same index is used both to build the secrets and as
     * the "index" request parameter, so both requests name the same table entry.
     */
    private int randomIndex;
    /**
     * userId falls back to "-1" when no login value is stored. secret is computed once here from
     * userId and the chosen table entry, and the first request sends it.
     */
    private String userId, secret;
    /**
     * Holds the text decoded from the uploaded image. It stays empty until a decode is accepted in
     * takeSuccess.
     */
    String qrCodeText = "";
    private PopupWindow tipPopup;
    private Bitmap qrBitmap;
    private InputMethodManager inputMethodManager;
    private VolleySingleton volleyQueue;
    /**
     * Raw bytes of the last picked image, Base64-encoded into the order for the image mode. It is
     * null until an image is read, and again whenever reading the file fails.
     */
    private byte[] imageBytes;

    /**
     * Binds the views, sets up image compression and the request identity, then shapes the form to
     * match the item's mode and wires every listener to onClick.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_integral_detail);
        ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        takePhoto = getTakePhoto();
        // Caps compressed images at 1024 * 1024 = 1,048,576. The same config is applied again
        // before each pick.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(1024 * 1024)
                .create();
        takePhoto.onEnableCompress(config, true);
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        volleyQueue = RewardApplication.getInstance().getVolleySingleton();
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // nextInt gives an index in [0, hashCodes.length); an empty table would make nextInt throw
        // here.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);

        goodsBean = (Integral2cashBean.ResultBean) this.getIntent().getSerializableExtra("data");
        activity_title.setText(goodsBean.getGoodsName());
        exchange_method.setText(goodsBean.getExchangeInfo());
        applyLinkSpans(exchange_method);
        // Prefixes the buy price with the fullwidth yuan sign, so a price of 50 shows as ￥50.
        release.setText("\uffe5" + goodsBean.getBuyprice());
        // The mode is chosen here and checked again in the same order in onClick and requestSell,
        // so all three chains must change together. If the type is not 2 and both labels are
        // empty, no branch runs, the layout defaults stay, and the release button does nothing.
        if (goodsBean.getSpecialType() == 2) {//二维码
            ll_qrcode.setVisibility(View.VISIBLE);
            ll_redeem_code.setVisibility(View.GONE);
            ll_card_number.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(goodsBean.getCodename1()) && !TextUtils.isEmpty(goodsBean.getCodename2())) {
            ll_qrcode.setVisibility(View.GONE);
            ll_redeem_code.setVisibility(View.VISIBLE);
            ll_card_number.setVisibility(View.VISIBLE);
            tv_redeem.setText(goodsBean.getCodename1());
            tv_card.setText(goodsBean.getCodename2());
            tv_redeem_code.setHint("请输入" + goodsBean.getCodename1());
            tv_card_number.setHint("请输入" + goodsBean.getCodename2());
        } else if (!TextUtils.isEmpty(goodsBean.getCodename1()) && TextUtils.isEmpty(goodsBean.getCodename2())) {
            ll_qrcode.setVisibility(View.GONE);
            ll_redeem_code.setVisibility(View.VISIBLE);
            ll_card_number.setVisibility(View.GONE);
            tv_redeem.setText(goodsBean.getCodename1());
            tv_redeem_code.setHint("请输入" + goodsBean.getCodename1());
        } else if (TextUtils.isEmpty(goodsBean.getCodename1()) && !TextUtils.isEmpty(goodsBean.getCodename2())) {
            ll_qrcode.setVisibility(View.GONE);
            ll_redeem_code.setVisibility(View.GONE);
            ll_card_number.setVisibility(View.VISIBLE);
            tv_card.setText(goodsBean.getCodename2());
            tv_card_number.setHint("请输入" + goodsBean.getCodename2());
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The same two colours fill both gradients. The release button gets a diagonal gradient
        // with fully rounded ends, and the lower bar gets a horizontal one.
        int[] buttonColors = new int[]{0xFFFF5200, 0xFFFD8C56};
        GradientDrawable myGrad = new GradientDrawable(GradientDrawable.Orientation.TL_BR, buttonColors);
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The radius is converted from dp. For example, at density 3.0, 25 dp becomes (int)(75 +
        // 0.5) = 75 px.
        myGrad.setCornerRadius(dpToPx(this, 25));
        // setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < 16) {
            ll_release.setBackgroundDrawable(myGrad);
        } else {
            ll_release.setBackground(myGrad);
        }
        GradientDrawable leftGrad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, buttonColors);
        leftGrad.setShape(GradientDrawable.RECTANGLE);
        leftGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // This radius is passed as raw pixels without dp conversion, so it looks smaller on denser
        // screens.
        leftGrad.setCornerRadius(10);
        if (Build.VERSION.SDK_INT < 16) {
            ll_underwriting.setBackgroundDrawable(leftGrad);
        } else {
            ll_underwriting.setBackground(leftGrad);
        }
        tv_redeem_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is toggled when a code field gains focus and hidden when it loses
                // focus.
                if (hasFocus) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(tv_redeem_code.getWindowToken(), 0);
                }
            }
        });
        tv_redeem_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon next to a field is shown only while that field holds text.
                // Tapping the icon empties the field through onClick.
                if (TextUtils.isEmpty(s)) {
                    redeem_code_text.setVisibility(View.GONE);
                } else {
                    redeem_code_text.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(tv_redeem_code.getWindowToken(), 0);
                }
            }
        });
        tv_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    iv_card_number.setVisibility(View.GONE);
                } else {
                    iv_card_number.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // All these views share onClick, which tells them apart by view id.
        activity_back.setOnClickListener(this);
        ll_upload_qrcode.setOnClickListener(this);
        ll_endtime.setOnClickListener(this);
        ll_redeem.setOnClickListener(this);
        ll_card.setOnClickListener(this);
        ll_release.setOnClickListener(this);
        submit.setOnClickListener(this);
        redeem_code_text.setOnClickListener(this);
        iv_card_number.setOnClickListener(this);
    }

    /**
     * Turns every http or https link in the view's text into a UrlClickableSpan. The view's text
     * is replaced only when at least one URLSpan exists.
     */
    private void applyLinkSpans(TextView textView) {
        // The movement method is set before the text is read, so its click handling covers the
        // spans installed below.
        textView.setMovementMethod(new DelayedLinkMovementMethod());
        CharSequence text = textView.getText();
        // Text that is not a Spannable has no link spans to replace, so it is left as it is.
        if (!(text instanceof Spannable)) {
            return;
        }

        int end = text.length();
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);

        if (spans.length == 0)
            return;

        // The copy keeps the characters but clearSpans removes every span, so links with other
        // schemes and any styling are dropped. Only http and https links are put back.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.clearSpans();

        for (URLSpan span : spans) {
            String url = span.getURL();
            if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                UrlClickableSpan cs = new UrlClickableSpan(this, url);
                // Start and end are read from the original spans. This works because the builder
                // holds the same characters at the same offsets.
                ssb.setSpan(cs, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.iv_card_number:
                tv_card_number.setText("");
                break;
            case R.id.ll_endtime://选择有效时间
                // Calendar.MONTH is zero-based, so adding 1 turns a value of 2 into 3 to match the
                // MM field of the pattern. The parsed startDate is today at midnight.
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    startDate = sdf.parse(year + "-" + month + "-" + day);
                    // A fixed upper bound for the picker range. startCalendar and endCalendar
                    // limit which dates can be picked.
                    endDate = sdf.parse("2100-12-31");
                    startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    endCalendar = Calendar.getInstance();
                    endCalendar.setTime(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // A date earlier than now is rejected with a toast and leaves endTimeText
                        // and the label unchanged. Only an accepted date replaces the placeholder
                        // that the release check looks for.
                        if (date.getTime() < System.currentTimeMillis()) {
                            ToastUtil.showToast(Integral2PointDetailActivity.this, "所选时间无效", Toast.LENGTH_LONG);
                        } else {
                            endTimeText = formatDate(date);
                            tv_endtime.setText(endTimeText);
                        }
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).b("取消").a("确定").i(20).h(20).c(true).b(false)
                        .k(Color.BLACK).f(Color.BLACK).b(Color.BLUE).c(Color.BLUE).setDate(startCalendar).setRangDate(startCalendar, endCalendar)
                        .setLabel("年", "月", "日", "时", "分", "秒").d(false).build();
                // This overrides the initial date set in the builder, so the picker always opens
                // on today.
                pvTime.setDate(Calendar.getInstance());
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
                        // The capture target is reward_cut.jpg under photoDirectory, and missing
                        // parent folders are created first. The result of mkdirs is not checked.
                        File file = new File(photoDirectory + "reward_cut.jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file);
                        // Compression is enabled again before each pick, so the size cap applies
                        // to this image as well.
                        CompressConfig config = new CompressConfig.Builder()
                                .setMaxSize(1024 * 1024)
                                .create();
                        takePhoto.onEnableCompress(config, true);
                        takePhoto.onPickFromCapture(imageUri);
                        bottomPopup.dismiss();
                    }
                });
                second_tv.setText(getResources().getString(R.string.select_from_album));
                second_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file1 = new File(photoDirectory + "reward_cut.jpg");
                        if (!file1.getParentFile().exists()) {
                            file1.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file1);
                        CompressConfig config = new CompressConfig.Builder()
                                .setMaxSize(1024 * 1024)
                                .create();
                        takePhoto.onEnableCompress(config, true);
                        // The picked image comes back through takeSuccess, takeFail or takeCancel.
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
                // A focusable popup takes touch and back-key input while it is shown.
                bottomPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                bottomPopup.setAnimationStyle(R.style.AnimationBottomFade);// 动画效果
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                bottomPopup.setBackgroundDrawable(dw);//必须要有背景才能实现点击其他地方消失，点击menu键实现消失
                bottomPopup.showAtLocation(getLayoutInflater().inflate(R.layout.activity_personal_info, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                /**设置屏幕透明度**/
                setWindowAlpha(0.6f);

                /** 在dissmiss中恢复透明度 **/
                bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                //触摸弹窗内容时关闭popupWindow
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //判断是否正在显示
                        if (bottomPopup != null && bottomPopup.isShowing()) {
                            bottomPopup.dismiss();
                            bottomPopup = null;
                        }
                        return false;
                    }
                });
                break;
            case R.id.ll_release:
                // The release checks use the labels' placeholder texts as "not set" markers.
                // upload_success still reading its placeholder means no image has been decoded,
                // and tv_endtime reading its placeholder means no date has been chosen. These
                // strings must match the ones onActivityResult restores.
                if (goodsBean.getSpecialType() == 2) {//二维码
                    if (!upload_success.getText().toString().equals("请上传二维码或条形码图片")
                            && !tv_endtime.getText().toString().equals("请选择有效期")) {
                        requestSell();
                    } else {
                        ToastUtil.showToast(this, "请完善信息", Toast.LENGTH_SHORT);
                    }
                } else if (!TextUtils.isEmpty(goodsBean.getCodename1()) && !TextUtils.isEmpty(goodsBean.getCodename2())) {
                    // The two-label mode needs both code fields filled and a date chosen. The
                    // single-label modes below need only their own field and a date.
                    if (!tv_endtime.getText().toString().equals("请选择有效期")
                            && !TextUtils.isEmpty(tv_redeem_code.getText().toString())
                            && !TextUtils.isEmpty(tv_card_number.getText().toString())) {
                        requestSell();
                    } else {
                        ToastUtil.showToast(this, "请完善信息", Toast.LENGTH_SHORT);
                    }
                } else if (!TextUtils.isEmpty(goodsBean.getCodename1()) && TextUtils.isEmpty(goodsBean.getCodename2())) {
                    if (!tv_endtime.getText().toString().equals("请选择有效期")
                            && !TextUtils.isEmpty(tv_redeem_code.getText().toString())) {
                        requestSell();
                    } else {
                        ToastUtil.showToast(this, "请完善信息", Toast.LENGTH_SHORT);
                    }
                } else if (TextUtils.isEmpty(goodsBean.getCodename1()) && !TextUtils.isEmpty(goodsBean.getCodename2())) {
                    if (!tv_endtime.getText().toString().equals("请选择有效期")
                            && !TextUtils.isEmpty(tv_card_number.getText().toString())) {
                        requestSell();
                    } else {
                        ToastUtil.showToast(this, "请完善信息", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.redeem_code:
                tv_redeem_code.setText("");
                break;
            case R.id.submit:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void requestSell() {
        // Records the tap with the analytics library before any network call, so tap counts
        // include attempts that fail later.
        MobclickAgent.onEvent(Integral2PointDetailActivity.this, "Integral2PointDetailPage_sellGoodsClick");
        //服务器返回secret值
        StringRequest getCommonSecretRequest = new StringRequest(Request.Method.POST, ApiUrls.COMMON_STR_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("tag", "getCommonSecretRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when "success" is missing, and the
                            // catch below only prints it. A false flag also ends the flow
                            // silently, with no toast.
                            boolean successFlag = jsonObject.getBoolean("success");
                            if (successFlag) {
                                String result = jsonObject.getString("result");
                                //本地加密
                                final String commonSecret = EncryptUtils.encrypt(userId + result + FragmentActivity.hashCodes[randomIndex]);
                                StringRequest sellGoodsRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_STOCK_ORDER_URL, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        LogUtils.logError("tag", "sellGoodsRequest:" + response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            boolean successFlag = jsonObject.getBoolean("success");
                                            // The flag is checked on the raw JSON and then again
                                            // on the parsed bean. ContinueUploadActivity opens
                                            // only when both are true and parsing returned a bean.
                                            if (successFlag) {
                                                SellSuccessBean bean = JsonUtils.fromJson(response, SellSuccessBean.class);
                                                if (bean != null) {
                                                    if (bean.isSuccess()) {
                                                        Intent intent = new Intent(Integral2PointDetailActivity.this, ContinueUploadActivity.class);
                                                        intent.putExtra("from", "integral");
                                                        // Request code 1 is what onActivityResult matches to
                                                        // reset the form.
                                                        startActivityForResult(intent, 1);
                                                        MobclickAgent.onEvent(Integral2PointDetailActivity.this, "Integral2MoneyDetailPage_" + "SellClick");
                                                    }
                                                }
                                            } else {
                                                // getString throws when "message" is missing, and
                                                // the catch prints the exception. An empty message
                                                // shows no toast.
                                                String message = jsonObject.getString("message");
                                                if (!TextUtils.isEmpty(message)) {
                                                    ToastUtil.showToast(Integral2PointDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtils.logError("volleyerror", error.toString());
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("userId", "" + userId);
                                        map.put("endTime", endTimeText);
                                        map.put("specId", "" + goodsBean.getId());
                                        map.put("type", "2");
                                        if (goodsBean.getSpecialType() == 2) {//二维码
                                            // In the image mode the order carries the image bytes
                                            // as Base64 along with the text decoded from them.
                                            map.put("imgStr", Base64.encodeToString(imageBytes, Base64.DEFAULT));
                                            map.put("qrcodetext", qrCodeText);
                                        } else if (!TextUtils.isEmpty(goodsBean.getCodename1()) && !TextUtils.isEmpty(goodsBean.getCodename2())) {
                                            // With two labels the two codes are joined with a
                                            // comma, so "A1" and "B2" are sent as "A1,B2".
                                            map.put("code", tv_redeem_code.getText().toString() + ","
                                                    + tv_card_number.getText().toString());
                                        } else if (!TextUtils.isEmpty(goodsBean.getCodename1()) && TextUtils.isEmpty(goodsBean.getCodename2())) {
                                            map.put("code", tv_redeem_code.getText().toString());
                                        } else if (TextUtils.isEmpty(goodsBean.getCodename1()) && !TextUtils.isEmpty(goodsBean.getCodename2())) {
                                            map.put("code", tv_card_number.getText().toString());
                                        }
                                        map.put("index", String.valueOf(randomIndex));
                                        map.put("secret", commonSecret);
                                        return map;
                                    }
                                };
                                // Both requests use a 10,000 ms timeout with zero retries and a
                                // backoff of 1.0, so Volley never resends a request.
                                sellGoodsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                                volleyQueue.addToRequestQueue(sellGoodsRequest);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("volleyerror", error.toString());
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
        volleyQueue.addToRequestQueue(getCommonSecretRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 设置屏幕的透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // Window alpha ranges from 0 (fully transparent) to 1 (opaque). The popup code sets 0.6
        // while it is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Cancelling a pick leaves the form and the stored image fields unchanged.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * A failed pick also leaves the form unchanged, and the user sees no message.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    private InvokeParam invokeParam;

    /**
     * Called by TakePhoto before it starts a pick. WAIT means a permission request is pending, so
     * the param is kept for onRequestPermissionsResult.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 从相册选取图片或拍照成功后的回调
     *
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        iconPath = result.getImage().getCompressPath();
        LogUtils.logError("iconPath", iconPath);
        imageBytes = readFileBytes(new File(iconPath));
        upload_success.setText("请上传二维码或条形码图片");
        qrCodeText = "";
        QrCodeUtil.decodeImage(iconPath, new QrCodeUtil.QrCodeCallback() {
            @Override
            public void onDecoded(Bitmap bitmap, String rawResult) {
                // A non-empty result shorter than 100 characters is accepted: a 20-character code
                // passes, while a 150-character one gets the error toast. Setting "上传成功" is what
                // lets the release check pass.
                if (!TextUtils.isEmpty(rawResult) && rawResult.length() < 100) {
                    upload_success.setText("上传成功");
                    qrCodeText = rawResult.toString();
                    LogUtils.logError("qrcoderet", qrCodeText);
                } else {
                    ToastUtil.showToast(Integral2PointDetailActivity.this, "图片信息有误，请重新上传", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDecodeFailed() {
                ToastUtil.showToast(Integral2PointDetailActivity.this, "图片信息有误，请重新上传", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Copies the whole file into memory in 1024-byte reads until read returns -1. For example, a
     * 2,500-byte file is read as 1024, 1024 and 452 bytes. Returns null on any IOException,
     * including a missing file.
     */
    public static byte[] readFileBytes(File file) {
        int count;
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                count = fileInputStream.read(buffer);
                if (count != -1) {
                    byteArrayOutputStream.write(buffer, 0, count);
                } else {
                    break;
                }
            }
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
            // returns everything written.
            fileInputStream.close();
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        // The analytics library counts sessions from paired onResume and onPause calls, so both
        // overrides must stay.
        super.onResume();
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
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * The pattern pads month and day to two digits. The result is both shown in tv_endtime and
     * sent as endTime.
     */
    public String formatDate(Date date) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String timeStr = format.format(date);
        return timeStr;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 25 dp at density
     * 1.5 gives 37.5 + 0.5 = 38.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the order flow. Result code 1 resets the labels to the
        // placeholders that the release check treats as empty. imageBytes, qrCodeText and
        // endTimeText keep their old values, but the placeholders block release until new inputs
        // are given.
        if (requestCode == 1 && resultCode == 1) {
            tv_redeem_code.setText("");
            tv_card_number.setText("");
            upload_success.setText("请上传二维码或条形码图片");
            tv_endtime.setText("请选择有效期");
        }
    }

    // 字体大小不随系统设置缩放
    @Override
    public Resources getResources() {
        // Runs on every getResources call, including those made in onCreate. A fontScale of 1.3,
        // for example, is reset to 1 and written back through updateConfiguration before the
        // resources are returned.
        Resources resources = super.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        // 如果当前字体大小缩放系数不为1.0，重新将其设置为1
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        return resources;
    }
}
