/*
 * Holds a parsed reply listing ResultBean rows, each a pictureUrl and visitUrl pair, behind a
 * success flag; result and the strings are null unless set.
 */
package com.melmera.reward.bean;

import java.util.List;

public class StartupBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String pictureUrl;
        private String visitUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getVisitUrl() {
            return visitUrl;
        }
    }
}
