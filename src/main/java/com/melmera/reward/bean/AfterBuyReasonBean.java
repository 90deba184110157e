/*
 * Pairs a reason string, fixed by the constructor, with a selected flag that starts false and can
 * be toggled through setSelected.
 */
package com.melmera.reward.bean;

public class AfterBuyReasonBean {

    private String reason;
    private boolean selected;

    public AfterBuyReasonBean(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
