// Stand-in for SmartRefreshLayout's state enum (com.scwang.smartrefresh.layout.constant.RefreshState);
// the app only receives it in listener callbacks.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
