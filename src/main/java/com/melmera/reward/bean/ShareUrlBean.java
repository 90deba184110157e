/*
 * Built directly with a title and desc, which only the getters expose afterwards, as there are no
 * setters.
 */
package com.melmera.reward.bean;

public class ShareUrlBean {

    private String title;
    private String desc;

    public ShareUrlBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
