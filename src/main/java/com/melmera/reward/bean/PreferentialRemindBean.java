/*
 * Holds a parsed reply listing ResultBean rows, each a cardId with referentName and referentUrl
 * strings, behind a success flag.
 */
package com.melmera.reward.bean;

import java.util.List;

public class PreferentialRemindBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * A primitive int, so an unset id reads as 0 and cannot be told from a real id 0.
         */
        private int cardId;
        private String referentName;
        private String referentUrl;

        public int getCardId() {
            return cardId;
        }

        public String getReferentName() {
            return referentName;
        }

        public String getReferentUrl() {
            return referentUrl;
        }
    }
}
