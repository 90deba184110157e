/*
 * Holds a success flag and a result ArrayList of plain strings, null unless set.
 */
package com.melmera.reward.bean;

import java.util.ArrayList;

public class SearchBean {

    private boolean success;
    private ArrayList<String> result;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<String> getResult() {
        return result;
    }
}
