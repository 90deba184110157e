// Stand-in for SmartRefreshLayout's load-more footer type (com.scwang.smartrefresh.layout.a.i, RefreshFooter):
// the callers only use it as a listener parameter type; the two methods are what the stand-in layout tells its footer.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface i {

    /** 布局状态变化时调用（用于显示对应文字） */
    void onStateChanged(l refreshLayout, RefreshState oldState, RefreshState newState);

    /** 加载结束时调用，返回结束文字保留的毫秒数 */
    int onFinish(l refreshLayout, boolean success);
}
