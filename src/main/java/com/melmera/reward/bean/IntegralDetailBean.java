/*
 * Declares nested ResultBean and ListBean types that have no fields or methods.
 */
package com.melmera.reward.bean;

public class IntegralDetailBean {

    public static class ResultBean {

        public static class ListBean {
        }
    }
}
