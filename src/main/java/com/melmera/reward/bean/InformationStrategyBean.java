/*
 * Holds a list response of articles, each with title, content, picUrl, createTime as a raw string
 * and views as an int count. Fields are read-only through getters.
 */
package com.melmera.reward.bean;

import java.util.List;

public class InformationStrategyBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String title;
        private String content;
        private String picUrl;
        private String createTime;
        private int views;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getViews() {
            return views;
        }
    }
}
