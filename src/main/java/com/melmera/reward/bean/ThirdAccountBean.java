/*
 * Holds a parsed reply listing ResultBean rows of otherType, otherId and otherJson behind a
 * success flag.
 */
package com.melmera.reward.bean;

import java.util.List;

public class ThirdAccountBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int otherType;
        private String otherId;
        /**
         * A String: any JSON inside stays unparsed text, so callers must parse it themselves.
         */
        private String otherJson;

        public int getOtherType() {
            return otherType;
        }

        public String getOtherId() {
            return otherId;
        }

        public String getOtherJson() {
            return otherJson;
        }
    }
}
