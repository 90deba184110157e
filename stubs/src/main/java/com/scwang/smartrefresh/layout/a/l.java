// Stand-in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh.layout.a.l, RefreshLayout),
// with the members the app calls on it under their short names.
package com.scwang.smartrefresh.layout.a;

public interface l {

    /** 结束刷新（success 为 false 时显示刷新失败） */
    void A(boolean success);

    /** 结束加载并标记没有更多数据（之后不再上拉加载） */
    void A();

    /** 结束加载（success 为 false 时显示加载失败） */
    void z(boolean success);

    /** 清除“没有更多数据”的标记 */
    void B();

    /** 设置是否已加载完全部数据（true 时不再上拉加载） */
    void y(boolean finished);
}
