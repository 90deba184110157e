/*
 * Holds a list of order records behind a success flag, one nested ResultBean per order with buyer
 * login, order number, quantity, goods and spec names, prices, status codes, gift send and receive
 * times and sharing data. A Gson annotation lets the gift send time arrive under either of two key
 * spellings. Every other accessor reads or writes one field with no checks.
 */
package com.melmera.reward.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserSellBean implements Serializable {

    /**
     * success : true
     * result : [{"id":3,"loginName":"user_a","orderno":"2000807175420257274","num":2,"specName":"玻璃瓶","goodsName":"9999","inserttime":1517836460000,"operRemark":"","giftreceivePhone":"13800000000","payPrice":333,"orderStatus":9,"giftsendTime":1517903852000,"giftreceiveTime":1517903856000,"giftstatus":2,"hasUsed":1},{"id":2,"loginName":"user_b","orderno":"2000807175420010075","num":1,"specName":"6666","goodsName":"玻璃瓶","inserttime":1517836402000,"operRemark":"","payPrice":6666,"orderStatus":1,"goodsImage":"ace.jpg"},{"id":1,"loginName":"user_b","orderno":"2000807174259837514","num":2,"specName":"6666","goodsName":"玻璃瓶","inserttime":1517836358000,"operRemark":"","payPrice":3333,"orderStatus":9,"giftsendTime":1517836445000,"giftreceiveTime":1517836452000,"goodsImage":"ace.jpg","giftstatus":2,"hasUsed":0}]
     */

    private boolean success;
    /**
     * The list keeps the order it was given; the sample runs ids 3, 2, 1 with falling insert
     * times, but nothing here sorts it.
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

    public static class ResultBean implements Serializable {
        /**
         * id : 3
         * loginName : user_a
         * orderno : 2000807175420257274
         * num : 2
         * specName : 玻璃瓶
         * goodsName : 9999
         * inserttime : 1517836460000
         * operRemark :
         * giftreceivePhone : 13800000000
         * payPrice : 333.0
         * orderStatus : 9
         * giftsendTime : 1517903852000
         * giftreceiveTime : 1517903856000
         * giftstatus : 2
         * hasUsed : 1
         */

        private int id;
        private String loginName;
        /**
         * orderno is held as text; the sample's 19-digit value would still fit in a long, whose
         * maximum is about 9.22 × 10^18, but comparisons on this field are textual.
         */
        private String orderno;
        private int num;
        private String specName;
        private String goodsName;
        /**
         * The time fields are longs because 13-digit values like 1517836460000 exceed the int
         * maximum of 2147483647.
         */
        private long inserttime;
        private String operRemark;
        private String giftreceivePhone;
        /**
         * payPrice is a double, so the sample's 333 becomes 333.0; it, price and marketPrice are
         * stored independently, and nothing here multiplies by num or checks one price against
         * another.
         */
        private double payPrice;
        /**
         * orderStatus and giftstatus are int codes; the sample pairs orderStatus 9 with giftstatus
         * 2, and the order with status 1 has no gift fields, so they read 0 when never set.
         */
        private int orderStatus;
        /**
         * Gson writes this field under giftSendtime and, when reading, accepts giftSendtime or the
         * sample's giftsendTime; if both keys appear in one object, the one read last wins.
         * Removing the alternate would leave the sample's key unmatched and the field at 0.
         */
        @SerializedName(value = "giftSendtime", alternate = {"giftsendTime"})
        private long giftSendtime;
        /**
         * giftreceiveTime has no alternate name, so only that exact key fills it.
         */
        private long giftreceiveTime;
        private String goodsImage;
        private int giftstatus;
        /**
         * hasUsed is an int flag; the sample shows 1 and 0, and it also reads 0 when absent.
         */
        private int hasUsed;
        private long payTime;
        private String shelltag;
        private long warningTime;
        /**
         * canShare, payTime, shelltag, warningTime, marketPrice, price and deductionPoint are not
         * in the sample; the numeric ones read 0 and shelltag reads null until set.
         */
        private int canShare;
        private double marketPrice;
        private double price;
        /**
         * deductionPoint is an int, separate from the double prices; nothing here converts points
         * to money.
         */
        private int deductionPoint;

        public int getDeductionPoint() {
            return deductionPoint;
        }

        public void setDeductionPoint(int deductionPoint) {
            this.deductionPoint = deductionPoint;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getGiftSendtime() {
            return giftSendtime;
        }

        public void setGiftSendtime(long giftSendtime) {
            this.giftSendtime = giftSendtime;
        }

        public long getGiftreceiveTime() {
            return giftreceiveTime;
        }

        public void setGiftreceiveTime(long giftreceiveTime) {
            this.giftreceiveTime = giftreceiveTime;
        }

        public int getCanShare() {
            return canShare;
        }

        public void setCanShare(int canShare) {
            this.canShare = canShare;
        }

        public String getGiftreceivePhone() {
            return giftreceivePhone;
        }

        public void setGiftreceivePhone(String giftreceivePhone) {
            this.giftreceivePhone = giftreceivePhone;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public int getGiftstatus() {
            return giftstatus;
        }

        public void setGiftstatus(int giftstatus) {
            this.giftstatus = giftstatus;
        }

        public int getHasUsed() {
            return hasUsed;
        }

        public void setHasUsed(int hasUsed) {
            this.hasUsed = hasUsed;
        }

        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public String getShelltag() {
            return shelltag;
        }

        public void setShelltag(String shelltag) {
            this.shelltag = shelltag;
        }

        public long getWarningTime() {
            return warningTime;
        }

        public void setWarningTime(long warningTime) {
            this.warningTime = warningTime;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public String getOperRemark() {
            return operRemark;
        }

        public void setOperRemark(String operRemark) {
            this.operRemark = operRemark;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public long getInserttime() {
            return inserttime;
        }

        public void setInserttime(long inserttime) {
            this.inserttime = inserttime;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }
    }
}
