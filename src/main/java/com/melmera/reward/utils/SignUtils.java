/*
 * sign returns the EncryptUtils digest of data and adds no key or salt.
 */
package com.melmera.reward.utils;

/**
 * 签名工具类（旧名），交给 EncryptUtils
 */
public class SignUtils {

    public static String sign(String data) {
        return EncryptUtils.encrypt(data);
    }
}
