/*
 * Holds a list response of activities, each with its URL, name, ids, card, description, times,
 * tag, status and an attention flag. attention is the only field with a setter, so it is the one
 * value callers can change after the object exists.
 */
package com.melmera.reward.bean;

import java.util.List;

public class ActivityAttentionBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String activityUrl;
        private String activityName;
        private int activityId;
        private boolean attention;
        private String cardName;
        private int cardId;
        private String desc;
        /**
         * createTime and endTime are kept as raw strings; no date parsing happens here.
         */
        private String createTime;
        private String tag;
        private String endTime;
        /**
         * status is an int code whose values this class does not define.
         */
        private int status;

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getActivityName() {
            return activityName;
        }

        public int getActivityId() {
            return activityId;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public String getCardName() {
            return cardName;
        }

        public int getCardId() {
            return cardId;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTag() {
            return tag;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
