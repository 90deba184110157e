// Stand-in for SmartRefreshLayout's load-more listener (com.scwang.smartrefresh.layout.c.b_2, OnLoadmoreListener).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface b_2 {

    /** 上拉加载开始 */
    void a(l refreshLayout);
}
