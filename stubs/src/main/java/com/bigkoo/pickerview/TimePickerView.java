// Stand-in for Android-PickerView's date picker (com.bigkoo.pickerview.TimePickerView): a bottom dialog with a
// cancel and a submit text button over an android.widget.DatePicker; submit reports the picked day to the
// listener. Builder members keep the names the app calls (readable and short ones); the wheel-only settings
// (labels, cyclic, centre label, wheel text size and colour) have no counterpart in DatePicker and are only kept.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * Read by nothing in this stub: the picker always shows year, month and day, unlike the
         * library, where the type chooses which wheels appear.
         */
        private Type type;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int contentSize = 18;
        private int titleSize = 18;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        /**
         * Kept only: this stub shows no title between the two buttons, unlike the library, so the
         * title colour has nothing to paint.
         */
        private int titleColor = 0xFF000000;
        private int textColorCenter = 0xFF000000;
        private int submitColor = 0xFF0000FF;
        private int cancelColor = 0xFF0000FF;
        private String[] labels;
        private boolean centerLabel = true;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** setType */
        public Builder a(Type type) {
            return setType(type);
        }

        /** 取消按钮文字 */
        public Builder b(String text) {
            cancelText = text;
            return this;
        }

        /** 确认按钮文字 */
        public Builder a(String text) {
            submitText = text;
            return this;
        }

        /** 滚轮文字大小 */
        public Builder i(int size) {
            contentSize = size;
            return this;
        }

        /** 标题栏（按钮）文字大小 */
        public Builder h(int size) {
            titleSize = size;
            return this;
        }

        /** 点外面可取消 */
        public Builder c(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** 循环滚动 */
        public Builder b(boolean isCyclic) {
            cyclic = isCyclic;
            return this;
        }

        /** 标题文字颜色 */
        public Builder k(int color) {
            titleColor = color;
            return this;
        }

        /** 选中项文字颜色 */
        public Builder f(int color) {
            textColorCenter = color;
            return this;
        }

        /** 确认按钮颜色 */
        public Builder b(int color) {
            submitColor = color;
            return this;
        }

        /** 取消按钮颜色 */
        public Builder c(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** setLabel */
        public Builder a(String year, String month, String day, String hours, String minutes, String seconds) {
            return setLabel(year, month, day, hours, minutes, seconds);
        }

        /** 只在中间项显示单位 */
        public Builder d(boolean isCenterLabel) {
            centerLabel = isCenterLabel;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        /** build */
        public TimePickerView a() {
            return build();
        }
    }

    private final Dialog dialog;
    private final DatePicker datePicker;

    private TimePickerView(final Builder builder) {
        Context context = builder.context;
        // The library, unless told to act as a dialog, adds its view to the activity's decor view;
        // this stub always opens a Dialog, so outside taps and dismissal follow Dialog rules.
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        cancel.setPadding(padding, padding, padding, padding);
        final TextView submit = new TextView(context);
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        submit.setPadding(padding, padding, padding, padding);
        submit.setGravity(Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        datePicker = new DatePicker(context);
        if (builder.startDate != null && builder.endDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        if (builder.date != null) {
            setDate(builder.date);
        }
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dialog.dismiss();
                builder.listener.onTimeSelect(picked.getTime(), submit);
            }
        });

        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** setDate */
    public void a(Calendar date) {
        setDate(date);
    }

    /** 显示 */
    public void f() {
        dialog.show();
    }
}
