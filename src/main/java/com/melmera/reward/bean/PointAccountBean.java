/*
 * Holds a success flag and an ArrayList of card account entries, each a nested ResultBean
 * gathering card identity, display data, several link fields, counts, a point balance, a category
 * and a pair of colours. Every accessor reads or writes one field and nothing is validated or
 * derived, so defaults matter: int and double fields read 0, boolean reads false, and String and
 * Float fields read null until set. The sample above shows only a subset of the keys the class can
 * hold.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PointAccountBean implements Serializable {

    /**
     * result : [{"cardId":2,"cardName":"中国农业银行","cardType":1,"rateRmb":0.2,"cardUrl":"http://baidu.com","createTime":1507252000000,"status":1},{"cardId":3,"cardName":"中国银行","cardType":1,"rateRmb":0.2,"cardUrl":"http://baidu.com","createTime":1507252000000,"status":1}]
     * success : true
     */

    private boolean success;
    /**
     * As in HomeAttention, field and setter use the concrete ArrayList type, so a List of another
     * kind must be copied into an ArrayList first.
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
     * Card entry; static nested, so it needs no enclosing PointAccountBean instance.
     */
    public static class ResultBean implements Serializable {
        /**
         * cardId : 2
         * cardName : 中国农业银行
         * cardType : 1
         * rateRmb : 0.2
         * cardUrl : http://baidu.com
         * createTime : 1507252000000
         * status : 1
         */

        private boolean isSelect;
        /**
         * cardId and userCardId are separate ints; the sample carries only cardId, so userCardId
         * reads 0 for such data.
         */
        private int cardId;
        private int userCardId;
        private String cardName;
        private String cardEnName;
        private int cardType;
        private String iconPath;
        /**
         * rateRmb is a double; the sample's 0.2 is held as the nearest binary fraction, so round
         * before showing it or testing for equality.
         */
        private double rateRmb;
        private String cardUrl;
        private String cardLoginUrl;
        /**
         * Needs a long: 13-digit values like the sample's exceed the int maximum of 2147483647.
         */
        private  long createTime;
        private int status;

        private String cardPointTag;
        private String pointUnit;
        private String cardUserTag;
        /**
         * level, productCount and activityCount are ints with no range check, so negative values
         * pass through unchanged.
         */
        private  int level;
        private int productCount;   // 产品数量
        private  int activityCount;
        /**
         * isexchange is an int, not a boolean, so callers compare numbers; it reads 0 when never
         * set.
         */
        private int isexchange;

        /**
         * The four link fields, jfcheckurl, jfenddateurl, transferUrl and mergeUrl, are plain
         * Strings with no format check, and each may be null.
         */
        private String jfcheckurl;
        private String jfenddateurl;

        private String transferUrl;

        private String mergeUrl;
        private String vipPower;
        // 权益积分
        private String cardAccountName;
        /**
         * cardAccountPoint is a boxed Float, so it is null until set and unboxing it into a float
         * then throws NullPointerException; HomeAttention keeps the same value as an int.
         */
        private Float cardAccountPoint;
        // 最大资信等级
        private String maxAsset;
        // 积分分类
        private int  category;

        // 颜色
        private String colorMin;
        /**
         * colorMin and colorMax are stored as raw Strings; nothing here parses or checks them.
         */
        private String colorMax;



        /**
         * back, brand and title have getters but no setters, so code outside this class cannot
         * assign them.
         */
        private String iconMarkPath;
        private String back;
        private String brand;
        private String title;

        public String getJfenddateurl() {
            return jfenddateurl;
        }

        public void setJfenddateurl(String jfenddateurl) {
            this.jfenddateurl = jfenddateurl;
        }

        public String getJfcheckurl() {
            return jfcheckurl;
        }

        public void setJfcheckurl(String jfcheckurl) {
            this.jfcheckurl = jfcheckurl;
        }

        public String getTransferUrl() {
            return transferUrl;
        }

        public void setTransferUrl(String transferUrl) {
            this.transferUrl = transferUrl;
        }

        public String getMergeUrl() {
            return mergeUrl;
        }

        public void setMergeUrl(String mergeUrl) {
            this.mergeUrl = mergeUrl;
        }

        public int getIsexchange() {
            return isexchange;
        }

        public void setIsexchange(int isexchange) {
            this.isexchange = isexchange;
        }

        /**
         * getSelect and setSelect wrap the private isSelect flag, which is not among the sample
         * keys and starts false.
         */
        public boolean getSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getIconMarkPath() {
            return iconMarkPath;
        }

        public void setIconMarkPath(String iconMarkPath) {
            this.iconMarkPath = iconMarkPath;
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

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public int getActivityCount() {
            return activityCount;
        }

        public void setActivityCount(int activityCount) {
            this.activityCount = activityCount;
        }

        public String getVipPower() {
            return vipPower;
        }

        public void setVipPower(String vipPower) {
            this.vipPower = vipPower;
        }

        public String getCardAccountName() {
            return cardAccountName;
        }

        public void setCardAccountName(String cardAccountName) {
            this.cardAccountName = cardAccountName;
        }

        public Float getCardAccountPoint() {
            return cardAccountPoint;
        }

        public void setCardAccountPoint(Float cardAccountPoint) {
            this.cardAccountPoint = cardAccountPoint;
        }

        public String getMaxAsset() {
            return maxAsset;
        }

        public void setMaxAsset(String maxAsset) {
            this.maxAsset = maxAsset;
        }

        /**
         * category reads 0 when never set, so 0 cannot be told apart from an absent value.
         */
        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public int getUserCardId() {
            return userCardId;
        }

        public void setUserCardId(int userCardId) {
            this.userCardId = userCardId;
        }

        public String getColorMin() {
            return colorMin;
        }

        public void setColorMin(String colorMin) {
            this.colorMin = colorMin;
        }

        public String getColorMax() {
            return colorMax;
        }

        public void setColorMax(String colorMax) {
            this.colorMax = colorMax;
        }

        public String getBack() {
            return back;
        }

        public String getBrand() {
            return brand;
        }

        public String getTitle() {
            return title;
        }
    }
}
