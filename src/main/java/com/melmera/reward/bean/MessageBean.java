/*
 * Holds a list of message entries behind a success flag; each nested ResultBean carries a message
 * type, card and related ids, a card name and icon path, a count, a referent name and a creation
 * time kept as text. All accessors read or write a single field without checks.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private int messageType;
        private int cardId;
        /**
         * relId is kept apart from cardId; nothing in this class links the two.
         */
        private int relId;
        private String cardName;
        private String iconPath;
        /**
         * cnt is an int, so it reads 0 both when the count was zero and when it was never set.
         */
        private int cnt;
        private String referentName;
        /**
         * createTime is stored as a String, so ordering by it is textual and any parsing is left
         * to the reader.
         */
        private String createTime;

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public int getRelId() {
            return relId;
        }

        public void setRelId(int relId) {
            this.relId = relId;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public String getReferentName() {
            return referentName;
        }

        public void setReferentName(String referentName) {
            this.referentName = referentName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }
    }
}
