/*
 * On click, builds a share of the page currently shown in the activity's webView. It uses the URL
 * from getUrl, the title from activity.name, the launcher icon as the thumbnail and the page title
 * as the description. It then opens the share board with five platforms, title and indicator
 * hidden, and sends results to activity.umShareListener.
 */
package com.melmera.reward.activity;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.melmera.reward.R;

/**
 * 商品详情网页（OrderWebViewActivity）的分享按钮：把当前网页分享出去
 */
public class ShareClickListener implements View.OnClickListener {

    private OrderWebViewActivity activity;

    public ShareClickListener(OrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        // getUrl is read at click time, so following links inside the view changes what gets
        // shared.
        UMWeb web = new UMWeb(activity.webView.getUrl());
        web.setTitle(activity.name);
        web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        web.setDescription(activity.webView.getTitle());
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(activity.umShareListener).open(config);
    }
}
