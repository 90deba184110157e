/*
 * Holds a points-deduction reply: a success flag and one result object whose amounts are all kept
 * as strings, with getters and setters only.
 */
package com.melmera.reward.bean;

import java.io.Serializable;

public class GoodsDeductionPointBean implements Serializable {

    /**
     * success : true
     * result : {"deduPoint":"1728","surplusPoint":0,"deduRatePoint":"10","totalPoint":"0","deduRatePrice":"0.01","deduMoney":"17.28"}
     */

    private boolean success;
    /**
     * A single object, not a list; null until setResult is called or when the reply omits it.
     */
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Serializable with only String fields, so nothing here parses or checks the amounts.
     */
    public static class ResultBean implements Serializable {
        /**
         * deduPoint : 1728
         * surplusPoint : 0
         * deduRatePoint : 10
         * totalPoint : 0
         * deduRatePrice : 0.01
         * deduMoney : 17.28
         */

        private String deduPoint;
        /**
         * Typed String although the sample shows surplusPoint as a bare number, so the reply's
         * number must be read as text. Callers parse each value before arithmetic, and
         * Double.parseDouble throws on null or non-numeric text.
         */
        private String surplusPoint;
        private String deduRatePoint;
        private String totalPoint;
        private String deduRatePrice;
        /**
         * In the sample, deduMoney equals deduPoint times deduRatePrice (1728 × 0.01 = 17.28), but
         * no code here computes or checks that relation.
         */
        private String deduMoney;
        /**
         * minusMoney does not appear in the sample above, so it stays null when the reply leaves
         * it out.
         */
        private String minusMoney;

        public String getMinusMoney() {
            return minusMoney;
        }

        public void setMinusMoney(String minusMoney) {
            this.minusMoney = minusMoney;
        }

        public String getDeduRatePoint() {
            return deduRatePoint;
        }

        public void setDeduRatePoint(String deduRatePoint) {
            this.deduRatePoint = deduRatePoint;
        }

        public String getDeduRatePrice() {
            return deduRatePrice;
        }

        public void setDeduRatePrice(String deduRatePrice) {
            this.deduRatePrice = deduRatePrice;
        }

        public String getSurplusPoint() {
            return surplusPoint;
        }

        public void setSurplusPoint(String surplusPoint) {
            this.surplusPoint = surplusPoint;
        }

        public String getDeduMoney() {
            return deduMoney;
        }

        public void setDeduMoney(String deduMoney) {
            this.deduMoney = deduMoney;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(String totalPoint) {
            this.totalPoint = totalPoint;
        }

        public String getDeduPoint() {
            return deduPoint;
        }

        public void setDeduPoint(String deduPoint) {
            this.deduPoint = deduPoint;
        }
    }
}
