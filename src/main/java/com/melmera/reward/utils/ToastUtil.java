/*
 * Shows a toast built from a custom inflated layout instead of the default toast view.
 */
package com.melmera.reward.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melmera.reward.R;

public class ToastUtil {

    public static void showToast(Context context, String text, int duration) {
        // Inflate the Layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.toast_layout, null);
        // The layout must contain a TextView with the id toast_tv, or setText fails with a
        // NullPointerException.
        TextView tv = (TextView) layoutView.findViewById(R.id.toast_tv);
        tv.setText(text);

        Toast toast = new Toast(context);
        // The toast sits at the bottom centre, raised 300 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.setDuration(duration);
        toast.setView(layoutView);
        toast.show();
    }
}
