/*
 * Holds a list response of entries, each an id with a picture URL and a referenceUrl; it is plain
 * data with no paging logic.
 */
package com.melmera.reward.bean;

import java.util.List;

public class CommodityViewPager {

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
        private String referenceUrl;

        public int getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getReferenceUrl() {
            return referenceUrl;
        }
    }
}
