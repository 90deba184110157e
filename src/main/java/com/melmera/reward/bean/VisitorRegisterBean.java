/*
 * Holds a success flag and one ResultBean carrying userId; check result for null first, and an
 * unset userId reads as 0.
 */
package com.melmera.reward.bean;

public class VisitorRegisterBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int userId;

        public int getUserId() {
            return userId;
        }
    }
}
