/*
 * Picks a drawable background for a view from the length of its text. Text made only of letters
 * and all other text each have their own set of size steps. A small regex helper sits alongside.
 */
package com.melmera.reward.utils;

import android.content.Context;
import android.view.View;

import com.melmera.reward.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextBackgroundHelper {
    public static boolean matchesPattern(String regex, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // find looks for a match anywhere in input, so an unanchored regex such as "\d" is true
        // for "ab1". Anchor the regex with ^ and $ to test the whole string.
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据字符串长度设置不同的背景
     * 纯英文使用字母背景，其余使用汉字背景
     */
    public static void setTextBackground(Context context, View view, String str){
        // Only ASCII letters count. "Hello" matches, while "abc1", text with spaces, Chinese text
        // and the empty string do not, and take the second branch. A null str throws here.
        Matcher engMatcher = Pattern.compile("^[a-zA-Z]+$").matcher(str);
        int strLength = str.length();
        if (engMatcher.find()){//纯英文
            // Letter steps: up to 4 uses four_letter, 5 to 6 six_letter, 7 seven_letter, 8
            // eight_letter, and 9 or more nine_letter. "Hello", with 5 letters, gets six_letter.
            if (strLength <= 4) {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.four_letter));
            }else if (strLength <= 6){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.six_letter));
            }else if (strLength <= 7){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.seven_letter));
            }else if (strLength <= 8){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.eight_letter));
            }else {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.nine_letter));
            }
        }else {
            // Other text: 0 to 2 characters use two_hanzi, then there is one drawable each for 3,
            // 4, 5 and 6, and seven_hanzi for 7 or more. "abc1", with 4 characters, gets
            // four_hanzi.
            if (strLength <= 2){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.two_hanzi));
            }
            else if (strLength <= 3){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.three_hanzi));
            }else if (strLength <= 4){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.four_hanzi));
            }else if (strLength <= 5){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.five_hanzi));
            }
            else if (strLength <= 6){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.six_hanzi));
            }else {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.seven_hanzi));
            }
        }

    }

}
