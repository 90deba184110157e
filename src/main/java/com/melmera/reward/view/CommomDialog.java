/*
 * A confirm dialog built from R.layout.dialog_commom. Its texts are collected before it is shown
 * and applied once in onCreate. Callers construct it with content and a listener, chain the
 * optional setters, then show it. Either button reports to the listener with a flag saying whether
 * it was the submit button. The dialog never dismisses itself on a click, so the listener decides
 * whether to close it.
 */
package com.melmera.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melmera.reward.R;

/**
 * 通用确认对话框：标题（可选）、内容、取消和确定两个按钮
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView cancelTxt;
    private TextView submitTxt;

    /**
     * These texts are stored until onCreate, so setters called after the first show do not reach
     * the views.
     */
    private String content;
    private String title;
    private String cancelText;
    private String submitText;
    private CommonDialogConfirmListener listener;

    public CommomDialog(Context context, int themeResId, String content, CommonDialogConfirmListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommomDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        titleTxt = (TextView) findViewById(R.id.dialog_title);
        contentTxt = (TextView) findViewById(R.id.dialog_content);
        cancelTxt = (TextView) findViewById(R.id.dialog_cancel);
        submitTxt = (TextView) findViewById(R.id.dialog_submit);
        contentTxt.setText(content);
        // The title becomes visible only when it was set and is non-empty; otherwise it keeps the
        // visibility from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }
        // Button texts replace the layout's text only when non-empty.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTxt.setText(cancelText);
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
            // confirm is true only for dialog_submit, so the cancel button gives false. With no
            // listener a click does nothing and the dialog stays open.
            listener.onClick(this, v.getId() == R.id.dialog_submit);
        }
    }

    public interface CommonDialogConfirmListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
