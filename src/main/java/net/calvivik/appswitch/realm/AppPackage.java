package net.calvivik.appswitch.realm;

import io.realm.RealmObject;

/**
 * A package id linked to its category, as read from the category data file or the store page.
 */
public class AppPackage extends RealmObject {
    private String packageId;
    private AppCategory category;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public AppCategory getCategory() {
        return category;
    }

    public void setCategory(AppCategory category) {
        this.category = category;
    }
}
