/*
 * Holds a list response of invited members, each with photoPath, loginName and createTime;
 * createTime is a long here, unlike the string times in several other beans.
 */
package com.melmera.reward.bean;

import java.util.List;

public class InviteMemberBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String photoPath;
        private String loginName;
        private long createTime;

        public String getPhotoPath() {
            return photoPath;
        }

        public String getLoginName() {
            return loginName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
