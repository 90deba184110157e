/*
 * Holds one record's detail response: id, insert time, account, transfer number and time, money
 * and coin. Times are raw strings and every field has a getter only.
 */
package com.melmera.reward.bean;

public class GoldRecycleDetailBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String insertTime;
        private String account;
        /**
         * transferNo is kept as a string, so any leading zeros or letters survive as given.
         */
        private String transferNo;
        private String transferTime;
        /**
         * money is a double and coin an int; no conversion between them happens here.
         */
        private double money;
        private int coin;

        public int getId() {
            return id;
        }

        public String getInsertTime() {
            return insertTime;
        }

        public String getAccount() {
            return account;
        }

        public String getTransferNo() {
            return transferNo;
        }

        public String getTransferTime() {
            return transferTime;
        }

        public double getMoney() {
            return money;
        }

        public int getCoin() {
            return coin;
        }
    }
}
