/*
 * Holds a success flag and a result list reusing MyIviteBean.ResultBean.WalletsBean rows, null
 * unless set.
 */
package com.melmera.reward.bean;

import java.util.List;

public class RewardDetailBean {

    private boolean success;
    private List<MyIviteBean.ResultBean.WalletsBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<MyIviteBean.ResultBean.WalletsBean> getResult() {
        return result;
    }
}
