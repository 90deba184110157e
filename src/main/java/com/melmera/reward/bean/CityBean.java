/*
 * Holds a list response of cities, each with a name and a firstLetter; the letter is given as a
 * string, not derived from the name here.
 */
package com.melmera.reward.bean;

import java.util.List;

public class CityBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        private String firstLetter;

        public String getName() {
            return name;
        }

        public String getFirstLetter() {
            return firstLetter;
        }
    }
}
