/*
 * Holds one style entry: a background resource id, a drawable id, a style name and a selected
 * flag, with plain getters and setters.
 */
package com.melmera.reward.bean;

import java.io.Serializable;

public class GiveGiftStyleBean implements Serializable {
    private int drawableId;
    private String styleName;
    private boolean isSelected;
    private int bgId;

    /**
     * Parameters take bgId first, then drawableId, unlike the field order; both are int, so
     * swapping them compiles and shows the wrong images.
     */
    public GiveGiftStyleBean(int bgId, int drawableId, String styleName, boolean isSelected) {
        this.bgId = bgId;
        this.drawableId = drawableId;
        this.styleName = styleName;
        this.isSelected = isSelected;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }
}
