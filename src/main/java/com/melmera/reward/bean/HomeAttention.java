/*
 * Holds one result envelope as plain data: a success flag and an ArrayList of card entries, each a
 * nested ResultBean with identity, names, icon and link paths, a rate, status, tags, a creation
 * time and a point balance. Every accessor only reads or writes one field, so no value is checked
 * or derived here. Both levels implement Serializable, so a response and its list can pass through
 * Java serialization together.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAttention implements Serializable {

    private boolean success;
    /**
     * The field and its setter use the concrete ArrayList type rather than List, so a caller must
     * pass an ArrayList; it stays null until set, so check it before iterating.
     */
    private ArrayList<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    /**
     * One card entry; static nested, so it can be created and serialized without an enclosing
     * HomeAttention instance.
     */
    public static class ResultBean implements Serializable{

        private int cardId;
        private String cardName;
        private String cardEnName;
        private int cardType;
        private String iconPath;
        /**
         * rateRmb is a double, so a value such as 0.2 is held as the nearest binary fraction;
         * round before display or an equality test.
         */
        private double rateRmb;
        private String cardUrl;
        private String cardLoginUrl;
        /**
         * isSelect is public and also wrapped by getSelect and setSelect, so code may change it
         * either way; both paths touch the same field, which starts false.
         */
        public boolean isSelect;
        private  int status;
        private  String cardUserTag;
        private String cardPointTag;
        /**
         * createTime is a long here, while MessageBean keeps its createTime as a String, so the
         * two cannot be assigned to each other directly.
         */
        private  long createTime;

        private  String pointUnit;
        // 权益积分
        private String cardAccountName;
        /**
         * The point balance is an int here but a nullable Float in PointAccountBean, so copying
         * between them needs a conversion and a null check on the PointAccountBean side.
         */
        private int cardAccountPoint;


        public boolean getSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardEnName() {
            return cardEnName;
        }

        public void setCardEnName(String cardEnName) {
            this.cardEnName = cardEnName;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public double getRateRmb() {
            return rateRmb;
        }

        public void setRateRmb(double rateRmb) {
            this.rateRmb = rateRmb;
        }

        public String getCardUrl() {
            return cardUrl;
        }

        public void setCardUrl(String cardUrl) {
            this.cardUrl = cardUrl;
        }

        public String getCardLoginUrl() {
            return cardLoginUrl;
        }

        public void setCardLoginUrl(String cardLoginUrl) {
            this.cardLoginUrl = cardLoginUrl;
        }

        public String getCardUserTag() {
            return cardUserTag;
        }

        public void setCardUserTag(String cardUserTag) {
            this.cardUserTag = cardUserTag;
        }

        public String getCardPointTag() {
            return cardPointTag;
        }

        public void setCardPointTag(String cardPointTag) {
            this.cardPointTag = cardPointTag;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getPointUnit() {
            return pointUnit;
        }

        public void setPointUnit(String pointUnit) {
            this.pointUnit = pointUnit;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCardAccountName() {
            return cardAccountName;
        }

        public void setCardAccountName(String cardAccountName) {
            this.cardAccountName = cardAccountName;
        }

        public int getCardAccountPoint() {
            return cardAccountPoint;
        }

        public void setCardAccountPoint(int cardAccountPoint) {
            this.cardAccountPoint = cardAccountPoint;
        }
    }
}
