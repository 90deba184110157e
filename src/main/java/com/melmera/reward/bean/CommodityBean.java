/*
 * Holds a paged list response of products: page carries pageSize and a result list where each
 * product has ids, type, name, URLs, card, price, points with their unit, changeNum and tag.
 * Getters only, so values are read but never changed through this class.
 */
package com.melmera.reward.bean;

import java.util.List;

public class CommodityBean {

    private boolean success;
    private PageBean page;

    public boolean isSuccess() {
        return success;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        /**
         * pageSize is not tied to the result list's length in this class.
         */
        private int pageSize;
        private List<ResultBean> result;

        public int getPageSize() {
            return pageSize;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {

            /**
             * id and productId are separate fields; this class does not relate them.
             */
            private int id;
            private int productId;
            private int productType;
            private String productName;
            private String productUrl;
            private String picUrl;
            private int cardId;
            private String cardName;
            /**
             * price is a double while point is an int, and pointUnit is a separate string label
             * for point.
             */
            private double price;
            private int point;
            private String pointUnit;
            /**
             * changeNum is an int count with no bounds applied here.
             */
            private int changeNum;
            private String tag;

            public int getId() {
                return id;
            }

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

            public String getPicUrl() {
                return picUrl;
            }

            public int getCardId() {
                return cardId;
            }

            public String getCardName() {
                return cardName;
            }

            public double getPrice() {
                return price;
            }

            public int getPoint() {
                return point;
            }

            public String getPointUnit() {
                return pointUnit;
            }

            public int getChangeNum() {
                return changeNum;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
