/*
 * Holds a coupon list reply: a success flag and a list of coupon entries. Each ResultBean keeps
 * its server values as plain fields, with dates as text and codes as ints, alongside an isSelected
 * flag. Every field is reached through getters and setters with no checks or conversions.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.List;

public class CouponsBean implements Serializable {

    private boolean success;
    /**
     * Stored and returned as the same List object, not a copy; null until setResult is called.
     */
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

    /**
     * Serializable, and every field is a primitive, String or Float, all of which Java
     * serialization accepts.
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String couponName;
        private int couponType;
        private int couponWay;
        private int fullMoney;
        /**
         * Boxed Float unlike the other amounts, so minusMoneyMin and minusMoneyMax can be null
         * when unset; unboxing a null into float throws NullPointerException.
         */
        private Float minusMoneyMin;
        private Float minusMoneyMax;
        private String goodsScope;
        private int goodsGroupid;
        private int total;
        private int userGroupid;
        /**
         * startDate through effectiveEnd, inserttime and operTime are kept as strings, so any
         * ordering or expiry check must parse them first. String comparison matches date order
         * only for fixed-width, year-first formats.
         */
        private String startDate;
        private String endDate;
        private String effectiveStart;
        private String effectiveEnd;
        private int warningNum;
        private String warningEmail;
        private int warningSendtimes;
        private int remindDay;
        private String remark;
        private int couponStatus;
        private String operReason;
        private String inserttime;
        private int operUser;
        private String operTime;
        /**
         * An int while the min and max bounds are Float, so a fractional amount cannot be stored
         * here.
         */
        private int minusMoney;
        /**
         * The field is named isSelected but its accessors are isSelected and setSelected. A mapper
         * matching keys to field names sees "isSelected", while one matching accessors sees
         * "selected".
         */
        private boolean isSelected;
        private int userCouponTag;
        private String goodsScopeStr;
        private String couponTypeStr;
        /**
         * Separate from id; no getter or setter copies one into the other.
         */
        private int userCouponId;
        private int userCouponStatus;

        public int getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponId(int userCouponId) {
            this.userCouponId = userCouponId;
        }

        public String getGoodsScopeStr() {
            return goodsScopeStr;
        }

        public void setGoodsScopeStr(String goodsScopeStr) {
            this.goodsScopeStr = goodsScopeStr;
        }

        /**
         * Stored independently of couponType, so setting one never updates the other;
         * goodsScopeStr and goodsScope behave the same way.
         */
        public String getCouponTypeStr() {
            return couponTypeStr;
        }

        public void setCouponTypeStr(String couponTypeStr) {
            this.couponTypeStr = couponTypeStr;
        }

        public int getUserCouponTag() {
            return userCouponTag;
        }

        public void setUserCouponTag(int userCouponTag) {
            this.userCouponTag = userCouponTag;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public int getCouponWay() {
            return couponWay;
        }

        public void setCouponWay(int couponWay) {
            this.couponWay = couponWay;
        }

        public int getFullMoney() {
            return fullMoney;
        }

        public void setFullMoney(int fullMoney) {
            this.fullMoney = fullMoney;
        }

        /**
         * May return null; assigning the result to a float unboxes it and throws when it is null.
         */
        public Float getMinusMoneyMin() {
            return minusMoneyMin;
        }

        public void setMinusMoneyMin(Float minusMoneyMin) {
            this.minusMoneyMin = minusMoneyMin;
        }

        public Float getMinusMoneyMax() {
            return minusMoneyMax;
        }

        public void setMinusMoneyMax(Float minusMoneyMax) {
            this.minusMoneyMax = minusMoneyMax;
        }

        public String getGoodsScope() {
            return goodsScope;
        }

        public void setGoodsScope(String goodsScope) {
            this.goodsScope = goodsScope;
        }

        public int getGoodsGroupid() {
            return goodsGroupid;
        }

        public void setGoodsGroupid(int goodsGroupid) {
            this.goodsGroupid = goodsGroupid;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getUserGroupid() {
            return userGroupid;
        }

        public void setUserGroupid(int userGroupid) {
            this.userGroupid = userGroupid;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getEffectiveStart() {
            return effectiveStart;
        }

        public void setEffectiveStart(String effectiveStart) {
            this.effectiveStart = effectiveStart;
        }

        public String getEffectiveEnd() {
            return effectiveEnd;
        }

        public void setEffectiveEnd(String effectiveEnd) {
            this.effectiveEnd = effectiveEnd;
        }

        public int getWarningNum() {
            return warningNum;
        }

        public void setWarningNum(int warningNum) {
            this.warningNum = warningNum;
        }

        public String getWarningEmail() {
            return warningEmail;
        }

        public void setWarningEmail(String warningEmail) {
            this.warningEmail = warningEmail;
        }

        public int getWarningSendtimes() {
            return warningSendtimes;
        }

        public void setWarningSendtimes(int warningSendtimes) {
            this.warningSendtimes = warningSendtimes;
        }

        public int getRemindDay() {
            return remindDay;
        }

        public void setRemindDay(int remindDay) {
            this.remindDay = remindDay;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getOperReason() {
            return operReason;
        }

        public void setOperReason(String operReason) {
            this.operReason = operReason;
        }

        public String getInserttime() {
            return inserttime;
        }

        public void setInserttime(String inserttime) {
            this.inserttime = inserttime;
        }

        public int getOperUser() {
            return operUser;
        }

        public void setOperUser(int operUser) {
            this.operUser = operUser;
        }

        public String getOperTime() {
            return operTime;
        }

        public void setOperTime(String operTime) {
            this.operTime = operTime;
        }

        public int getMinusMoney() {
            return minusMoney;
        }

        public void setMinusMoney(int minusMoney) {
            this.minusMoney = minusMoney;
        }

        /**
         * Returns 0 when never set, the same default as every int field here, including
         * couponStatus.
         */
        public int getUserCouponStatus() {
            return userCouponStatus;
        }

        public void setUserCouponStatus(int userCouponStatus) {
            this.userCouponStatus = userCouponStatus;
        }
    }
}
