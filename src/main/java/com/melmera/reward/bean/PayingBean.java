/*
 * Holds a parsed reply with a success flag and one ResultBean carrying deduPoint, deduPrice and
 * payPrice; result is null unless set.
 */
package com.melmera.reward.bean;

public class PayingBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * All three fields are primitives, so an unset value reads as 0.
     */
    public static class ResultBean {

        private int deduPoint;
        private double deduPrice;
        private double payPrice;

        public int getDeduPoint() {
            return deduPoint;
        }

        public double getDeduPrice() {
            return deduPrice;
        }

        public double getPayPrice() {
            return payPrice;
        }
    }
}
