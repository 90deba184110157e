// Stand-in for SmartRefreshLayout's classic header (com.scwang.smartrefresh.layout.header.ClassicsHeader):
// a plain strip with one line of text, shown by the refresh layout while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends RelativeLayout implements h {

    /** 下拉刷新 */
    public static String a = "下拉可以刷新";
    /** 正在刷新 */
    public static String b = "正在刷新...";
    /** 正在加载 */
    public static String c_3 = "正在加载...";
    /** 释放刷新 */
    public static String d = "释放立即刷新";
    /** 刷新成功 */
    public static String e = "刷新完成";
    /** 刷新失败 */
    public static String f = "刷新失败";
    /** 上次更新时间格式 */
    public static String g = "上次更新 M-d HH:mm";

    private final TextView titleText;
    private int finishDuration = 500;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleText.setPadding(0, padding, 0, padding);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(a);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleText, params);
    }

    /** 设置刷新结束文字的停留时间（毫秒） */
    public ClassicsHeader g(int duration) {
        finishDuration = duration;
        return this;
    }

    /**
     * Only the title text changes. The g last-update format is never used, unlike the library's
     * header, which also shows the last update time and arrow and progress icons.
     */
    @Override
    public void onStateChanged(l refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                setVisibility(GONE);
                break;
            case PullDownToRefresh:
                titleText.setText(a);
                setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                titleText.setText(d);
                break;
            case Refreshing:
                titleText.setText(b);
                setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(l refreshLayout, boolean success) {
        titleText.setText(success ? e : f);
        return finishDuration;
    }
}
