/*
 * Holds a parsed reply listing ResultBean product rows behind a success flag. Each row carries
 * product and card ids and names, a price, a point count, a status, a tag and an attention flag;
 * only attention can be changed after parsing.
 */
package com.melmera.reward.bean;

import java.util.List;

public class ProductAttentionBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * productId, productType and cardId are primitive ints, so unset values read as 0.
         */
        private int productId;
        private int productType;
        private String productName;
        private String productUrl;
        private int cardId;
        private String cardName;
        private String createTime;
        /**
         * A double, so amounts carry binary rounding; format before showing or comparing.
         */
        private double price;
        private int point;
        private int status;
        private String tag;
        private boolean attention;

        public int getProductId() {
            return productId;
        }

        public int getProductType() {
            return productType;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public int getCardId() {
            return cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getPrice() {
            return price;
        }

        public int getPoint() {
            return point;
        }

        public int getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public boolean isAttention() {
            return attention;
        }

        /**
         * The only setter here: it changes the flag on this row object only, and sends no request.
         */
        public void setAttention(boolean attention) {
            this.attention = attention;
        }
    }
}
