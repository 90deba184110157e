/*
 * An update prompt showing a description, an upgrade button and, unless made non-cancellable, a
 * cancel button. Upgrade taps go to the listener, which receives the dialog and is left to dismiss
 * it. Any other click dismisses the dialog.
 */
package com.melmera.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmera.reward.R;

/**
 * 版本更新对话框：更新说明、升级按钮；可取消时另有取消按钮
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private String description;
    /**
     * Defaults to cancellable. onCreate reads it once to show or hide the cancel button.
     */
    private boolean canCancel = true;
    private UpdateListener listener;

    public UpdateDialog(Context context, int themeResId, String description, UpdateListener listener) {
        super(context, themeResId);
        this.description = description;
        this.listener = listener;
    }

    /**
     * 强制更新：不能取消
     */
    public UpdateDialog setForced(boolean forced) {
        return setCanCancel(!forced);
    }

    public UpdateDialog setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        // Also controls whether back can cancel. Called after the first show, it still updates
        // that, but not the cancel button's visibility.
        setCancelable(canCancel);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.update_description)).setText(description);
        TextView cancelTxt = (TextView) findViewById(R.id.update_cancel);
        cancelTxt.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        cancelTxt.setOnClickListener(this);
        findViewById(R.id.update_upgrade).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener an upgrade tap does nothing and the dialog stays open.
        if (v.getId() == R.id.update_upgrade) {
            if (listener != null) {
                listener.onUpgradeClick(this);
            }
        } else {
            dismiss();
        }
    }

    public interface UpdateListener {
        void onUpgradeClick(Dialog dialog);
    }
}
