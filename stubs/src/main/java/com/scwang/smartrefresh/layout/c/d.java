// Stand-in for SmartRefreshLayout's refresh listener (com.scwang.smartrefresh.layout.c.d, OnRefreshListener).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface d {

    /** 下拉刷新开始 */
    void b(l refreshLayout);
}
