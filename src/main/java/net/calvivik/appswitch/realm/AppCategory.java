package net.calvivik.appswitch.realm;

import io.realm.RealmObject;

/**
 * A category and subcategory (games keep "game" with the genre as subcategory), with its count of
 * visible installed apps and its menu pin position.
 */
public class AppCategory extends RealmObject {
    private String category;
    private String subCategory;
    private int installed;
    private int pinPosition;
    private boolean hidden;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public int getInstalled() {
        return installed;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public int getPinPosition() {
        return pinPosition;
    }

    public void setPinPosition(int pinPosition) {
        this.pinPosition = pinPosition;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
