/*
 * Holds a parsed reply listing ResultBean rows of cardName, exchangeRate and exchangeUrl strings
 * behind a success flag; result is null unless set.
 */
package com.melmera.reward.bean;

import java.util.List;

public class PointExchangeBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        // 字段只由 PointExchangeRecyclerViewAdapter 读取
        private String cardName;
        /**
         * A String, not a number, so callers get the rate text as received, with no parsing or
         * rounding.
         */
        private String exchangeRate;
        private String exchangeUrl;

        public String getCardName() {
            return cardName;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public String getExchangeUrl() {
            return exchangeUrl;
        }
    }
}
