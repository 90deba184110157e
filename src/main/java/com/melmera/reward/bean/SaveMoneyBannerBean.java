/*
 * Holds a parsed reply listing ResultBean banner rows behind a success flag. Each row has an id, a
 * picUrl, operTag and operStatus codes, a referenceUrl, two share titles and an embedded goods
 * row.
 */
package com.melmera.reward.bean;

import java.util.List;

public class SaveMoneyBannerBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String picUrl;
        /**
         * operTag and operStatus are primitive ints, so unset values read as 0.
         */
        private int operTag;
        /**
         * Reuses SellGoodsBean.ResultBean, which is Serializable though this row type is not, so
         * goodsInfo alone can be serialized.
         */
        private SellGoodsBean.ResultBean goodsInfo;
        private String referenceUrl;
        private int operStatus;
        private String shareFirstTitle;
        private String shareSecondTitle;

        public int getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getOperTag() {
            return operTag;
        }

        public SellGoodsBean.ResultBean getGoodsInfo() {
            return goodsInfo;
        }

        public String getReferenceUrl() {
            return referenceUrl;
        }

        public int getOperStatus() {
            return operStatus;
        }

        public String getShareFirstTitle() {
            return shareFirstTitle;
        }

        public String getShareSecondTitle() {
            return shareSecondTitle;
        }
    }
}
