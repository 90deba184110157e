/*
 * Holds a list response of exchange offers, each with id, goodsName, exchangeInfo, buyprice,
 * specialType, two codenames, pointNum with its unit and specialname. The entry class is
 * Serializable, so a whole offer can be passed as one Serializable value.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.List;

public class Integral2cashBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private int id;
        private String goodsName;
        private String exchangeInfo;
        /**
         * buyprice is a double and pointNum an int; no rate between them is computed here.
         */
        private double buyprice;
        private int specialType;
        /**
         * codename1 and codename2 are separate strings with no relation enforced in this class.
         */
        private String codename1;
        private String codename2;
        private int pointNum;
        private String unit;
        private String specialname;

        public int getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getExchangeInfo() {
            return exchangeInfo;
        }

        public double getBuyprice() {
            return buyprice;
        }

        public int getSpecialType() {
            return specialType;
        }

        public String getCodename1() {
            return codename1;
        }

        public String getCodename2() {
            return codename2;
        }

        public int getPointNum() {
            return pointNum;
        }

        public String getUnit() {
            return unit;
        }

        public String getSpecialname() {
            return specialname;
        }
    }
}
