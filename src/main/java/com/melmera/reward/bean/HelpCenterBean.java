/*
 * Pairs a title and content with a show_rule flag, the only field with a setter, which starts
 * false.
 */
package com.melmera.reward.bean;

public class HelpCenterBean {

    private String title;
    private String content;
    private boolean show_rule;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isShow_rule() {
        return show_rule;
    }

    public void setShow_rule(boolean show_rule) {
        this.show_rule = show_rule;
    }
}
