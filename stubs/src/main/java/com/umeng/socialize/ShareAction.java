// Stand-in for Umeng share (com.umeng.socialize.ShareAction): no platform client is on this device and no
// platform can be reached, so nothing is shared: share() reports the share as started, as the SDK does,
// and then as cancelled; open() reports it as cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /** 分享到所选平台：没有客户端，报告取消 */
    public void share() {
        callback.onStart(platform);
        callback.onCancel(platform);
    }

    /** 打开分享面板：没有可用的平台，面板关闭，报告第一个平台取消 */
    public void open(ShareBoardConfig config) {
        callback.onCancel(displayList[0]);
    }
}
