/*
 * Holds a parsed goods-list reply: a success flag and a list of ResultBean goods rows. Each row
 * carries prices, volume, casePencent and two nested lists of GoodsInfoIntegralListBean and
 * GoodsStockBatchListBean entries. The row and both nested types are Serializable, and other beans
 * reuse the row type as their result or goodsInfo.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.List;

public class SellGoodsBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Java serialization walks the two lists too, so both nested types must stay Serializable or
     * writing a row throws NotSerializableException.
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String goodsName;
        private String goodsImage;
        /**
         * buyPrice and marketPrice are doubles with binary rounding; format them before display.
         */
        private double buyPrice;
        private double marketPrice;
        private int volume;
        /**
         * A primitive int, so an unset value reads as 0.
         */
        private int casePencent;
        /**
         * Null unless set; an absent list stays null, not empty, so check before iterating.
         */
        private List<GoodsInfoIntegralListBean> goodsInfoIntegralList;
        private List<GoodsStockBatchListBean> goodsStockBatchList;

        public int getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public double getBuyPrice() {
            return buyPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public int getVolume() {
            return volume;
        }

        public int getCasePencent() {
            return casePencent;
        }

        public List<GoodsInfoIntegralListBean> getGoodsInfoIntegralList() {
            return goodsInfoIntegralList;
        }

        public List<GoodsStockBatchListBean> getGoodsStockBatchList() {
            return goodsStockBatchList;
        }

        public static class GoodsInfoIntegralListBean implements Serializable {

            /**
             * Its own id, separate from the goods row's id.
             */
            private int id;
            private String specialname;
            /**
             * Named buyprice in lower case, a field distinct from the row's buyPrice.
             */
            private double buyprice;
            private int specialType;
            private String codename1;
            private String codename2;

            public int getId() {
                return id;
            }

            public String getSpecialname() {
                return specialname;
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
        }

        public static class GoodsStockBatchListBean implements Serializable {

            private int id;
            private String specialname;
            private double sellPrice;
            private double marketPrice;
            /**
             * A primitive int, so an unset count reads as 0, the same as none in stock.
             */
            private int stockNum;
            private String usedInfo;

            public int getId() {
                return id;
            }

            public String getSpecialname() {
                return specialname;
            }

            public double getSellPrice() {
                return sellPrice;
            }

            public double getMarketPrice() {
                return marketPrice;
            }

            public int getStockNum() {
                return stockNum;
            }

            public String getUsedInfo() {
                return usedInfo;
            }
        }
    }
}
