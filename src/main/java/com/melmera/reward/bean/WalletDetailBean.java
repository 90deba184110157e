/*
 * Holds a parsed reply listing ResultBean entries, each with amountType, orderId, amountName,
 * insertTime and money, behind a success flag.
 */
package com.melmera.reward.bean;

import java.util.List;

public class WalletDetailBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int amountType;
        private int orderId;
        private String amountName;
        /**
         * A long, unlike the String times in OrderBean.ResultBean; an unset value reads as 0.
         */
        private long insertTime;
        /**
         * A double amount, so it carries binary rounding.
         */
        private double money;

        public int getAmountType() {
            return amountType;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getAmountName() {
            return amountName;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public double getMoney() {
            return money;
        }
    }
}
