// Stand-in for SmartRefreshLayout's all-in-one listener (com.scwang.smartrefresh.layout.c.c, OnMultiPurposeListener):
// refresh, load-more, state changes and header/footer progress.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface c extends d, b_2 {

    /** 状态变化 */
    void a(l refreshLayout, RefreshState oldState, RefreshState newState);

    /** 头部被拖动 */
    void a(h header, float percent, int offset, int headerHeight, int extendHeight);

    /** 头部回弹 */
    void b(h header, float percent, int offset, int headerHeight, int extendHeight);

    /** 头部松手开始刷新 */
    void a(h header, int headerHeight, int extendHeight);

    /** 头部开始动画 */
    void b(h header, int headerHeight, int extendHeight);

    /** 头部刷新结束 */
    void a(h header, boolean success);

    /** 尾部被拖动 */
    void a(i footer, float percent, int offset, int footerHeight, int extendHeight);

    /** 尾部回弹 */
    void b(i footer, float percent, int offset, int footerHeight, int extendHeight);

    /** 尾部松手开始加载 */
    void a(i footer, int footerHeight, int extendHeight);

    /** 尾部开始动画 */
    void b(i footer, int footerHeight, int extendHeight);

    /** 尾部加载结束 */
    void a(i footer, boolean success);
}
