/*
 * A single pass-through: matches returns TextBackgroundHelper.matchesPattern(regex, input) with
 * the argument order kept.
 */
package com.melmera.reward.utils;

/**
 * 正则工具类，交给 TextBackgroundHelper.matchesPattern
 */
public class RegexUtils {

    public static boolean matches(String regex, CharSequence input) {
        return TextBackgroundHelper.matchesPattern(regex, input);
    }
}
