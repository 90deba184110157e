/*
 * Holds a grouped list response: each result has a typeName and a listCard of
 * PointAccountBean.ResultBean entries, so cards reuse that bean's type rather than being redefined
 * here.
 */
package com.melmera.reward.bean;

import java.util.List;

public class AttentionCardBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String typeName;
        private List<PointAccountBean.ResultBean> listCard;

        public String getTypeName() {
            return typeName;
        }

        public List<PointAccountBean.ResultBean> getListCard() {
            return listCard;
        }
    }
}
