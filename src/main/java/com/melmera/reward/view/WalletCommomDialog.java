/*
 * A prompt dialog built from R.layout.dialog_wallet_commom. Its optional icon, title and button
 * texts are gathered through chained setters and applied once in onCreate. Both buttons report to
 * the listener with a flag for whether submit was pressed. The dialog does not dismiss itself, so
 * closing is up to the listener. Each optional part is touched only when it was given; otherwise
 * the layout's own visibility and text stand.
 */
package com.melmera.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmera.reward.R;

/**
 * 钱包提示对话框：图标、标题（均可选）、内容；只设确定文字时只有一个按钮
 */
public class WalletCommomDialog extends Dialog implements View.OnClickListener {
    private ImageView iconImg;
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView cancelTxt;
    private TextView submitTxt;

    /**
     * Held until onCreate, so setters called after the first show do not reach the views.
     */
    private String content;
    private String title;
    private String cancelText;
    private String submitText;
    /**
     * 0 is the unset default and shows no icon; any other value goes to setImageResource.
     */
    private int imageResId;
    private OnDialogButtonClickListener listener;

    public WalletCommomDialog(Context context, int themeResId, String content, OnDialogButtonClickListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public WalletCommomDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public WalletCommomDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public WalletCommomDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public WalletCommomDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_commom);
        iconImg = (ImageView) findViewById(R.id.dialog_icon);
        titleTxt = (TextView) findViewById(R.id.dialog_title);
        contentTxt = (TextView) findViewById(R.id.dialog_content);
        cancelTxt = (TextView) findViewById(R.id.dialog_cancel);
        submitTxt = (TextView) findViewById(R.id.dialog_submit);
        contentTxt.setText(content);
        // The icon and title are made visible only when provided.
        if (imageResId != 0) {
            iconImg.setImageResource(imageResId);
            iconImg.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }
        // The cancel button is made visible only with a non-empty cancelText; without one it keeps
        // the layout's visibility.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTxt.setText(cancelText);
            cancelTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(submitText)) {
            submitTxt.setText(submitText);
        }
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // confirmed is true only for dialog_submit, so the cancel view gives false. With no
            // listener a click does nothing.
            listener.onDialogButtonClick(this, v.getId() == R.id.dialog_submit);
        }
    }

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(Dialog dialog, boolean confirmed);
    }
}
