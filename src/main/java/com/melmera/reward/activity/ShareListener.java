/*
 * Turns share outcomes into short toasts for success, failure and cancel, except for WEIXIN and
 * WEIXIN_CIRCLE, which get no toast; onStart does nothing.
 */
package com.melmera.reward.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmera.reward.utils.ToastUtil;

/**
 * 商品详情网页（OrderWebViewActivity）的分享结果：微信、朋友圈不提示，其它平台提示结果
 */
public class ShareListener implements UMShareListener {

    private OrderWebViewActivity activity;

    public ShareListener(OrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The same platform test is repeated in all three callbacks, so a platform left out of it
        // here still gets toasts.
        if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            ToastUtil.showToast(activity, "分享成功", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            ToastUtil.showToast(activity, "分享失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            ToastUtil.showToast(activity, "分享取消", Toast.LENGTH_SHORT);
        }
    }
}
