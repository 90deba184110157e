// Stand-in for SmartRefreshLayout's classic footer (com.scwang.smartrefresh.layout.footer.ClassicsFooter):
// a plain strip with one line of text, shown by the refresh layout while it is pulled up or loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends RelativeLayout implements i {

    /** 上拉加载 */
    public static String a = "上拉加载更多";
    /** 释放加载 */
    public static String b = "释放立即加载";
    /** 正在加载 */
    public static String c_3 = "正在加载...";
    /** 正在刷新 */
    public static String d = "正在刷新...";
    /** 加载成功 */
    public static String e = "加载完成";
    /** 加载失败 */
    public static String f = "加载失败";
    /** 全部加载完成 */
    public static String g = "没有更多数据了";

    private final TextView titleText;
    private int finishDuration = 500;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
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

    /** 设置加载结束文字的停留时间（毫秒） */
    public ClassicsFooter g(int duration) {
        finishDuration = duration;
        return this;
    }

    /**
     * Only the title text changes. The g text is never shown, unlike the library's footer, which
     * shows its all-loaded text once load-more is marked finished.
     */
    @Override
    public void onStateChanged(l refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                setVisibility(GONE);
                break;
            case PullUpToLoad:
                titleText.setText(a);
                setVisibility(VISIBLE);
                break;
            case ReleaseToLoad:
                titleText.setText(b);
                break;
            case Loading:
                titleText.setText(c_3);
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
