/*
 * Holds a points response whose result splits points into canUsePoint and frozenPoint, both ints
 * that stay 0 unless set.
 */
package com.melmera.reward.bean;

public class ArrivalIntegralBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int canUsePoint;
        private int frozenPoint;

        public int getCanUsePoint() {
            return canUsePoint;
        }

        public int getFrozenPoint() {
            return frozenPoint;
        }
    }
}
