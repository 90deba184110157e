// Stand-in for Tencent X5's start-up (com.tencent.smtt.sdk.QbSdk): the real engine contacts its maker's
// servers at start, which is not possible here; the X5 stand-ins use the system android.webkit engine,
// so there is nothing to initialise.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /** X5 内核初始化回调（调用方只传 null） */
    public interface PreInitCallback {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
