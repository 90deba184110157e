/*
 * Holds a success flag and a result list reusing SellGoodsBean.ResultBean rows, null unless set.
 */
package com.melmera.reward.bean;

import java.util.List;

public class PromotionalDetailBean {

    private boolean success;
    private List<SellGoodsBean.ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<SellGoodsBean.ResultBean> getResult() {
        return result;
    }
}
