/*
 * Holds a parsed order-list reply: a success flag and a list of ResultBean rows, one per order.
 * There are no setters or constructors, so fields are filled only by reflection, as a JSON parser
 * does, and are read through the getters. Only the row type is Serializable, so single rows can
 * pass through Java serialization while the wrapper cannot.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean {

    /**
     * Stays false unless set, as a boolean field defaults to false; check it before reading
     * result.
     */
    private boolean success;
    /**
     * Null unless set, so callers must check it before iterating.
     */
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Its fields are Strings, boxed Integers or primitives, so serializing a row needs no further
     * Serializable types.
     */
    public static class ResultBean implements Serializable {

        private String name;
        private String imgUrl;
        private String ownOrderNo;
        private String createTime;
        /**
         * Boxed Integer: null when unset, and unboxing a null into an int throws
         * NullPointerException, whereas the int and double fields default to 0.
         */
        private Integer orderStatus;
        private int paymentScore;
        private double paymentPrice;
        private int paymentNum;
        private String paymentTime;
        /**
         * Also boxed, so the same null rule as orderStatus applies.
         */
        private Integer paymentWay;
        private String cardNo;
        private String cardCode;
        private String userule;
        private String buyUrl;
        private String payUrl;
        private String giveNoName;
        private String leaveMessage;
        private String receivePhone;
        private String receiveTime;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOwnOrderNo() {
            return ownOrderNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getOrderStatus() {
            return orderStatus;
        }

        public int getPaymentScore() {
            return paymentScore;
        }

        public double getPaymentPrice() {
            return paymentPrice;
        }

        public int getPaymentNum() {
            return paymentNum;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public Integer getPaymentWay() {
            return paymentWay;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCardCode() {
            return cardCode;
        }

        public String getUserule() {
            return userule;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getGiveNoName() {
            return giveNoName;
        }

        public String getLeaveMessage() {
            return leaveMessage;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public String getReceiveTime() {
            return receiveTime;
        }
    }
}
