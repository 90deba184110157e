/*
 * Holds a parsed reply for one purchase: a success flag and a single ResultBean with the order
 * number, goods data, spec, quantity, prices, coupon, payment, gift, use and refund fields. Every
 * numeric field is a primitive, so nothing here unboxes to a NullPointerException, but an unset
 * value reads as 0 and looks like a real 0.
 */
package com.melmera.reward.bean;

public class UserBuyDetailBea {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Not Serializable, unlike OrderBean.ResultBean, so rows cannot pass through Java
     * serialization.
     */
    public static class ResultBean {

        private int id;
        private String orderno;
        private int goodsType;
        private String goodsName;
        private String goodsImage;
        private String specName;
        /**
         * An int count; price, payPrice and deductionPrice are doubles, so sums of them carry
         * binary rounding.
         */
        private int num;
        private double price;
        private double payPrice;
        private double deductionPrice;
        private String couponName;
        private int payType;
        private String payNo;
        /**
         * Times here are longs, unlike the String times of OrderBean.ResultBean; an unset time
         * reads as 0.
         */
        private long inserttime;
        private long payTime;
        private long productEndtime;
        private int orderStatus;
        /**
         * giftstatus, hasUsed and orderStatus are int codes with no boxed form, so a missing code
         * reads as 0.
         */
        private int giftstatus;
        private long giftSendtime;
        private long giftreceiveTime;
        /**
         * An int, not a boolean, so callers compare it against values rather than test it
         * directly.
         */
        private int hasUsed;
        private String usedInfo;
        /**
         * code1 and code2 are plain strings, null unless set.
         */
        private String code1;
        private String code2;
        private String goodsValue;
        private String refundTypeName;
        /**
         * refundTime follows the same long rule as the other times.
         */
        private long refundTime;
        private String refundTradeNo;
        private String trodeAccount;

        public int getId() {
            return id;
        }

        public String getOrderno() {
            return orderno;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getSpecName() {
            return specName;
        }

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public double getDeductionPrice() {
            return deductionPrice;
        }

        public String getCouponName() {
            return couponName;
        }

        public int getPayType() {
            return payType;
        }

        public String getPayNo() {
            return payNo;
        }

        public long getInserttime() {
            return inserttime;
        }

        public long getPayTime() {
            return payTime;
        }

        public long getProductEndtime() {
            return productEndtime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getGiftstatus() {
            return giftstatus;
        }

        public long getGiftSendtime() {
            return giftSendtime;
        }

        public long getGiftreceiveTime() {
            return giftreceiveTime;
        }

        public int getHasUsed() {
            return hasUsed;
        }

        public String getUsedInfo() {
            return usedInfo;
        }

        public String getCode1() {
            return code1;
        }

        public String getCode2() {
            return code2;
        }

        public String getGoodsValue() {
            return goodsValue;
        }

        public String getRefundTypeName() {
            return refundTypeName;
        }

        public long getRefundTime() {
            return refundTime;
        }

        public String getRefundTradeNo() {
            return refundTradeNo;
        }

        public String getTrodeAccount() {
            return trodeAccount;
        }
    }
}
