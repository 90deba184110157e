/*
 * Holds a success flag and one ResultBean wrapping couponInfos, a list reusing
 * CouponsBean.ResultBean; reaching the coupons needs null checks on result and on couponInfos.
 */
package com.melmera.reward.bean;

import java.util.List;

public class UsableCouponsBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<CouponsBean.ResultBean> couponInfos;

        public List<CouponsBean.ResultBean> getCouponInfos() {
            return couponInfos;
        }
    }
}
