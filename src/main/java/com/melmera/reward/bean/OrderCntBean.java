/*
 * Carries eight order counters inside a success envelope, in the shape shown by the sample below:
 * four buy counters and four sell counters, each a plain int. The class only stores them; no total
 * or difference is computed.
 */
package com.melmera.reward.bean;

import java.io.Serializable;

public class OrderCntBean implements Serializable {

    /**
     * success : true
     * result : {"orderBuyTwo":0,"orderBuyOneNew":1,"orderSellOne":2,"orderSellFour":1,"orderBuyFour":0,"orderSellThree":3,"orderBuyThree":4,"orderSellTwo":9}
     */

    private boolean success;
    /**
     * result is a single object here, not a list, and is null until set.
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
     * Static nested, so it can be built and serialized without an enclosing OrderCntBean.
     */
    public static class ResultBean implements Serializable {
        /**
         * orderBuyTwo : 0
         * orderBuyOneNew : 1
         * orderSellOne : 2
         * orderSellFour : 1
         * orderBuyFour : 0
         * orderSellThree : 3
         * orderBuyThree : 4
         * orderSellTwo : 9
         */

        private int orderBuyTwo;
        /**
         * The field is orderBuyOneNew, matching the sample key, but its getter and setter are
         * named getOrderBuyOne and setOrderBuyOne; no field named orderBuyOne exists, so look for
         * the value under the New name.
         */
        private int orderBuyOneNew;
        private int orderSellOne;
        private int orderSellFour;
        private int orderBuyFour;
        private int orderSellThree;
        private int orderBuyThree;
        /**
         * Each counter reads 0 when never set, the same as a real zero such as orderBuyTwo in the
         * sample.
         */
        private int orderSellTwo;

        public int getOrderBuyTwo() {
            return orderBuyTwo;
        }

        public void setOrderBuyTwo(int orderBuyTwo) {
            this.orderBuyTwo = orderBuyTwo;
        }

        /**
         * Reads orderBuyOneNew; with the sample data this returns 1.
         */
        public int getOrderBuyOne() {
            return orderBuyOneNew;
        }

        public void setOrderBuyOne(int orderBuyOneNew) {
            this.orderBuyOneNew = orderBuyOneNew;
        }

        public int getOrderSellOne() {
            return orderSellOne;
        }

        public void setOrderSellOne(int orderSellOne) {
            this.orderSellOne = orderSellOne;
        }

        public int getOrderSellFour() {
            return orderSellFour;
        }

        public void setOrderSellFour(int orderSellFour) {
            this.orderSellFour = orderSellFour;
        }

        public int getOrderBuyFour() {
            return orderBuyFour;
        }

        public void setOrderBuyFour(int orderBuyFour) {
            this.orderBuyFour = orderBuyFour;
        }

        public int getOrderSellThree() {
            return orderSellThree;
        }

        public void setOrderSellThree(int orderSellThree) {
            this.orderSellThree = orderSellThree;
        }

        public int getOrderBuyThree() {
            return orderBuyThree;
        }

        public void setOrderBuyThree(int orderBuyThree) {
            this.orderBuyThree = orderBuyThree;
        }

        public int getOrderSellTwo() {
            return orderSellTwo;
        }

        public void setOrderSellTwo(int orderSellTwo) {
            this.orderSellTwo = orderSellTwo;
        }
    }
}
