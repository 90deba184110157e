/*
 * Lets the user write a feedback message, optionally attach one photo from the camera or the
 * gallery, and post it to the feedback endpoint. onCreate prepares the request credentials
 * (userId, a random index into FragmentActivity.hashCodes and the encrypted secret built from
 * both) and the app version, then turns on compression in the TakePhoto helper. The photo popup
 * starts a capture or a gallery pick. The result arrives in takeSuccess, which stores the
 * compressed file path and its bytes in picPath and picBytes. On submit, those fields and the two
 * text inputs become the POST parameters, and a successful response is handed back to the caller
 * as a ChatMessageBean.ResultBean before the screen closes.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.MotionEvent;
import android.view.View;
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
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;
import com.melmera.reward.R;
import com.melmera.reward.bean.ChatMessageBean;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.EncryptUtils;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.melmera.reward.utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TakePhotoActivity, so picked or captured images arrive through takeSuccess, takeFail and
 * takeCancel, and permission checks go through invoke.
 */
public class FeedBack2Activity extends TakePhotoActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.edit_feedback)
    EditText edit_feedback;
    @BindView(R.id.ll_choose_pic)
    LinearLayout ll_choose_pic;
    @BindView(R.id.choose_pic)
    ImageView choose_pic;
    @BindView(R.id.tv_upload_pic)
    TextView tv_upload_pic;
    @BindView(R.id.ed_contact_method)
    EditText ed_contact_method;

    private PopupWindow popupWindow;
    private VolleySingleton volleySingleton;
    private TakePhoto takePhoto;
    /**
     * Holds a pending TakePhoto call only when its permission check returned WAIT, so
     * onRequestPermissionsResult can resume that same call once the user answers.
     */
    private InvokeParam invokeParam;
    /**
     * Compressed image path from the last successful pick; it goes back to the caller in the new
     * feedback entry and stays null when no picture was chosen.
     */
    private String picPath;
    /**
     * Raw bytes of that image file; they are Base64-encoded into the picString parameter only when
     * non-null and non-empty.
     */
    private byte[] picBytes;
    private String userId;
    /**
     * Chosen once per screen and sent as the index parameter, together with the secret derived
     * from the same hashCodes entry, so the two always refer to one entry.
     */
    private int randomIndex;
    private String secret;
    /**
     * Stays null if the package lookup fails; it is sent under the key versionCode.
     */
    private String versionName;
    private String contactWay;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback2);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();

        // Falls back to "-1" when no logged-in user id is stored, and that value is still used to
        // build the secret.
        userId = SharedPrefsUtil.getLoginString(this, "userId", "-1");
        // nextInt(length) returns 0 to length - 1; with five entries, for example, the index is
        // one of 0..4.
        randomIndex = new Random().nextInt(FragmentActivity.hashCodes.length);
        secret = EncryptUtils.encrypt(userId + FragmentActivity.hashCodes[randomIndex]);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        takePhoto = getTakePhoto();
        // Caps compressed images at 1024 * 1024 = 1048576; the same limit is set again before
        // every capture or gallery pick.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024 * 1024).create();
        takePhoto.onEnableCompress(config, true);

        activity_title.setText("意见反馈");
        edit_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Submit is enabled only above three characters: "abc" keeps it disabled, "abcd"
                // enables it. Spaces count here, although the submit handler trims them.
                if (s.length() > 3) {
                    tv_submit.setEnabled(true);
                    tv_submit.setBackgroundResource(R.drawable.bg_login_enable);
                } else {
                    tv_submit.setEnabled(false);
                    tv_submit.setBackgroundResource(R.drawable.bg_login);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // showSoftInput runs 200 ms later on a Timer thread rather than directly in onCreate,
        // while the window is still being set up.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(edit_feedback, 0);
            }
        }, 200);

        activity_back.setOnClickListener(this);
        ll_choose_pic.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.ll_choose_pic:
                // Hides the keyboard first so it does not cover the bottom popup.
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                View contentView = getLayoutInflater().inflate(R.layout.bottom_popupwindow, null);
                TextView firstTextView = (TextView) contentView.findViewById(R.id.first_tv);
                TextView secondTextView = (TextView) contentView.findViewById(R.id.second_tv);

                TextView cancelTextView = (TextView) contentView.findViewById(R.id.cancel);
                firstTextView.setText(getResources().getString(R.string.photograph));
                firstTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each capture writes to a new file named after the current millisecond
                        // under temp on external storage, and creates the temp folder first if it
                        // is missing.
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file);
                        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024 * 1024).create();
                        takePhoto.onEnableCompress(config, true);
                        takePhoto.onPickFromCapture(imageUri);
                        // The popup is dismissed only after the capture has been started; its
                        // dismiss listener then restores the window alpha.
                        popupWindow.dismiss();
                    }
                });
                secondTextView.setText(getResources().getString(R.string.select_from_album));
                secondTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024 * 1024).create();
                        takePhoto.onEnableCompress(config, true);
                        takePhoto.onPickFromGallery();
                        popupWindow.dismiss();
                    }
                });
                cancelTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // The final true makes the popup focusable, so it takes focus away from the edit
                // fields while it is shown.
                popupWindow = new PopupWindow(contentView,
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
                ColorDrawable dw = new ColorDrawable(0x00000000);
                popupWindow.setBackgroundDrawable(dw);
                View rootview = getWindow().getDecorView();
                popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims the activity to 0.6 alpha behind the popup; onDismiss sets it back to 1.
                setBackgroundAlpha(0.6f);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                // Any touch on the popup content dismisses it and clears the field. Returning
                // false does not consume the touch.
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;

                        }
                        return false;
                    }
                });
                break;
            case R.id.tv_submit:
                // Taps that FastClickUtils.isRepeatedKey reports as repeated are ignored, so a
                // quick double tap sends one request.
                if (!FastClickUtils.isRepeatedKey(R.id.star)) {
                    // Stored in a field because getParams and the success handler read it later;
                    // input that trims to empty gets the empty-content toast and no request.
                    feedbackContent = edit_feedback.getText().toString().trim();
                    contactWay = ed_contact_method.getText().toString().trim();
                    if (!TextUtils.isEmpty(feedbackContent)) {
                        StringRequest feedbackRequest = new StringRequest(Request.Method.POST, ApiUrls.ADD_FEEDBACK_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.logError("feedbackRequest", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A missing or non-boolean "success" key throws JSONException,
                                    // which is printed and then reported with the failure toast.
                                    boolean isSuccess = jsonObject.getBoolean("success");
                                    if (isSuccess) {
                                        // Builds the local chat entry from what was sent: type 1,
                                        // the current formatted time, the text and the local image
                                        // path, not anything returned by the server.
                                        ChatMessageBean.ResultBean feedback = new ChatMessageBean.ResultBean();
                                        feedback.setCreateTime(formatCurrentTime());
                                        feedback.setContent(feedbackContent);
                                        feedback.setClientPic(picPath);
                                        feedback.setType(1);
                                        Intent data = new Intent();
                                        data.putExtra("data", feedback);
                                        // Result code 1 is what FeedBackActivity.onActivityResult
                                        // checks, together with request code 1, before it appends
                                        // the entry.
                                        setResult(1, data);
                                        finish();
                                    } else {
                                        ToastUtil.showToast(FeedBack2Activity.this, "反馈失败", Toast.LENGTH_LONG);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(FeedBack2Activity.this, "反馈失败", Toast.LENGTH_LONG);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.logError("volleyerror", error.toString());
                                ToastUtil.showToast(FeedBack2Activity.this, "反馈失败", Toast.LENGTH_LONG);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("userId", userId);
                                map.put("content", feedbackContent);
                                // The version name string is sent under the key versionCode.
                                map.put("versionCode", versionName);
                                map.put("index", String.valueOf(randomIndex));
                                map.put("secret", secret);
                                if (picBytes != null && picBytes.length > 0) {
                                    // Base64.DEFAULT inserts line breaks into the encoded string;
                                    // the bytes are those of the compressed file read in
                                    // takeSuccess.
                                    map.put("picString", Base64.encodeToString(picBytes, Base64.DEFAULT));
                                }
                                if (!TextUtils.isEmpty(contactWay))
                                    map.put("contactWay", contactWay);
                                return map;
                            }
                        };

                        // 10000 ms timeout and 0 retries, so a slow server gives a failure toast
                        // instead of a second submission; the multiplier 1f has no effect with no
                        // retries.
                        feedbackRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
                        volleySingleton.addToRequestQueue(feedbackRequest);
                    } else
                        ToastUtil.showToast(this, "反馈内容不能为空", Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Written on each submit and read by the request's getParams and by its success handler.
     */
    private String feedbackContent;

    /**
     * Formats the current local time as year, month and day with Chinese unit characters, followed
     * by 24-hour hours and minutes.
     */
    public String formatCurrentTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(date);
    }

    /**
     * lp.alpha applies to the whole activity window: 1 is opaque and 0.6 is the dimmed state used
     * while the popup is open.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw grant results into a permission type and lets PermissionManager resume
        // or drop the call saved in invokeParam.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is outstanding, so the call is kept for
        // onRequestPermissionsResult. Other results are returned without saving it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed path, so both the upload and the returned entry use the compressed
        // image, not the original.
        picPath = result.getImage().getCompressPath();
        LogUtils.logError("iconPath", picPath);
        File file = new File(picPath);
        picBytes = readFileBytes(file);
        // Shows the picked image as the background of the picker area and hides the placeholder
        // icon and label.
        ll_choose_pic.setBackground(new BitmapDrawable(BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length)));
        choose_pic.setVisibility(View.GONE);
        tv_upload_pic.setVisibility(View.GONE);
    }

    /**
     * Failures leave picPath and picBytes unchanged, so an earlier picture stays attached.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * Cancelling also keeps any picture picked earlier.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * Reads the whole file through a 1024-byte buffer into a growing output stream and returns its
     * bytes, or null after an IOException.
     */
    public static byte[] readFileBytes(File file) {
        byte[] buffer = new byte[1024];
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            fis.close();
            outStream.close();
            // The buffer variable is reused to hold the result, so a 3000-byte file, for example,
            // is returned as one 3000-byte array rather than the 1024-byte buffer.
            buffer = outStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that may have been shown by the delayed call in onCreate.
        inputMethodManager.hideSoftInputFromWindow(edit_feedback.getWindowToken(), 0);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1)//非默认值
        {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
