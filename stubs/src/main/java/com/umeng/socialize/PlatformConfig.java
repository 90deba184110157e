// Stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig): no share or sign-in
// platform can be reached here, so the keys are accepted and not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
