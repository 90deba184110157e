/*
 * Turns server response codes, given as strings, into Chinese messages for the user. Any code not
 * listed, such as 1010, falls back to a generic request-failed message.
 */
package com.melmera.reward.utils;

import android.content.Context;

public class ResponseCodeMessage {
    public String codeToMessage(Context mContext,String code){
        String message = "";
        // A switch on a String throws NullPointerException when code is null, so callers must pass
        // a non-null code.
        switch (code){
            case "1000":
                message = "用户已经注册";
                break;
            case "1001":
                message = "用户未注册";
                break;
            case "1002":
                message = "用户名和手机号不匹配";
                break;
            case "1003":
                message = "注册失败";
                break;
            case "1004":
                message = "密码错误";
                break;
            case "1005":
                message = "修改密码失败";
                break;
            case "1006":
                message = "token失效，请重新登陆。";
                break;
            case "1007":
                message = "服务不可用，请稍后重试";
                break;
            case "1008":
                message = "验证码不匹配";
                break;
            case "1009":
                message = "参数不能为空";
                break;
            case "1013":
                message = "用户被停用";
                break;
            case "1014":
                message = "参数不正确";
                break;
            default:
                message = "请求失败";
        }
        return message;
    }
}
