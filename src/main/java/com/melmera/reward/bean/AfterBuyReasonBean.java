package com.melmera.reward.bean;

public class AfterBuyReasonBean {

    private String reason;
    private boolean selected;

    public String getReason() {
        return reason;
    }

    public boolean isSelected() {
        return selected;
    }
}
