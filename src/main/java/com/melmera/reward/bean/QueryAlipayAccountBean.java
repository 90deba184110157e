/*
 * Holds a parsed Alipay account reply: a success flag and one ResultBean with idName, idNumber and
 * account strings. result and each string are null unless set.
 */
package com.melmera.reward.bean;

public class QueryAlipayAccountBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String idName;
        private String idNumber;
        private String account;

        public String getIdName() {
            return idName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getAccount() {
            return account;
        }
    }
}
