/*
 * Holds a paged list response: page carries pageSize and a result list of activities, each with
 * URL, name, ids, picture, card, description, click count, tag and end time. All fields are
 * read-only through getters.
 */
package com.melmera.reward.bean;

import java.util.List;

public class BenefitBean {

    private boolean success;
    private PageBean page;

    public boolean isSuccess() {
        return success;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * Entries sit under page rather than directly in result, unlike the flat list beans.
     */
    public static class PageBean {

        /**
         * pageSize is reported alongside the list and is not checked against result's length here.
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

            private String activityUrl;
            private String activityName;
            private int activityId;
            private String picUrl;
            private String cardName;
            private int cardId;
            private String desc;
            /**
             * clickNum is an int count, while endTime stays a raw string.
             */
            private int clickNum;
            private String tag;
            private String endTime;

            public String getActivityUrl() {
                return activityUrl;
            }

            public String getActivityName() {
                return activityName;
            }

            public int getActivityId() {
                return activityId;
            }

            public String getPicUrl() {
                return picUrl;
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

            public int getClickNum() {
                return clickNum;
            }

            public String getTag() {
                return tag;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
