/*
 * Holds an invite summary response: allMoney and redpacketMoney as doubles, and firstLevelCount
 * and secondLevelCount as ints. A nested WalletsBean type describes wallet entries with money,
 * amountName and insertTime.
 */
package com.melmera.reward.bean;

public class MyIviteBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private double allMoney;
        private int firstLevelCount;
        private int secondLevelCount;
        private double redpacketMoney;

        public double getAllMoney() {
            return allMoney;
        }

        public int getFirstLevelCount() {
            return firstLevelCount;
        }

        public int getSecondLevelCount() {
            return secondLevelCount;
        }

        public double getRedpacketMoney() {
            return redpacketMoney;
        }

        public static class WalletsBean {

            private double money;
            private String amountName;
            /**
             * insertTime is a long, unlike the string times of several other beans.
             */
            private long insertTime;

            public double getMoney() {
                return money;
            }

            public String getAmountName() {
                return amountName;
            }

            public long getInsertTime() {
                return insertTime;
            }
        }
    }
}
