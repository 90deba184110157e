// Stand-in for Umeng share's board settings (com.umeng.socialize.shareboard.ShareBoardConfig);
// the share stand-in shows no board, so the settings are only kept.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    private boolean titleVisibility = true;
    private boolean indicatorVisibility = true;

    public void setTitleVisibility(boolean visible) {
        titleVisibility = visible;
    }

    public void setIndicatorVisibility(boolean visible) {
        indicatorVisibility = visible;
    }
}
