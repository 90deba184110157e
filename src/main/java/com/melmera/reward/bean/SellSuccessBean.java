/*
 * Keeps only the reply's success flag, false unless set.
 */
package com.melmera.reward.bean;

public class SellSuccessBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
