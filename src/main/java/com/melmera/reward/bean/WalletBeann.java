/*
 * Holds a parsed wallet reply: a success flag and one ResultBean with status, payAccount,
 * incomeMoney and uncomeMoney.
 */
package com.melmera.reward.bean;

public class WalletBeann {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int status;
        private String payAccount;
        /**
         * Both amounts are doubles, so they carry binary rounding and read 0.0 when unset.
         */
        private double incomeMoney;
        private double uncomeMoney;

        public int getStatus() {
            return status;
        }

        public String getPayAccount() {
            return payAccount;
        }

        public double getIncomeMoney() {
            return incomeMoney;
        }

        public double getUncomeMoney() {
            return uncomeMoney;
        }
    }
}
