/*
 * Keeps one persisted row as plain fields behind bean getters and setters, with no logic of its
 * own. Realm maps each field to a column, and the category field to a link to a shared AppCategory
 * row. Writes through a managed instance must run inside a Realm write transaction. An instance
 * made with new stays an ordinary Java object until it is copied into the store.
 */
package net.calvivik.appswitch.realm;

import io.realm.RealmObject;

/**
 * One launchable entry: an app activity, an icon-pack or no-activity package, or a contact. Stored
 * in table class_AppInstalled; AppInstalledRealmProxy overrides every accessor.
 */
public class AppInstalled extends RealmObject {
    /**
     * Unset String columns read as null, not as an empty string, so callers comparing packageId or
     * activityName have to allow for null.
     */
    private String packageId;
    private String activityName;
    /**
     * A link, not a copy: several entries can point at one AppCategory row, so a change made
     * through one entry's category shows for every entry linked to it.
     */
    private AppCategory category;
    private int dominantColor;
    private boolean iconPack;
    private int versionCode;
    /**
     * These five are independent int counters that start at 0; nothing here ties appLaunch to the
     * four time-of-day counters, so any relation between them is kept by the code that increments
     * them.
     */
    private int appLaunch;
    private int appLaunchNight;
    private int appLaunchMorning;
    private int appLaunchDay;
    private int appLaunchEvening;
    private String name;
    private int color;
    private boolean system;
    private boolean systemUpdated;
    /**
     * These flags start false, so a fresh entry is shown, not pinned and not marked added or
     * updated until a setter says otherwise.
     */
    private boolean hidden;
    private boolean updated;
    private boolean added;
    private boolean pinned;
    /**
     * Starts at 0 whether or not the entry is pinned, so a value of 0 alone does not tell a pinned
     * entry from an unpinned one.
     */
    private int pinPosition;
    private String alternateName;
    /**
     * A single String column, not a list of AppTag links, so splitting it into separate tags
     * happens outside this class.
     */
    private String tags;
    private String customIcon;
    private String imagePath;
    private int index;
    private int status;
    /**
     * Contact data sits on the same class as the app fields, so a contact row keeps the app-only
     * fields at their defaults unless they are set.
     */
    private boolean contact;
    /**
     * Plain long columns; the class fixes no unit or clock for them.
     */
    private long lastTimeUpdated;
    private long lastTimeContacted;
    private String phoneNumber;
    private String t9Name;
    private String stringRepresentation;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Returns null when no category is linked; on a managed entry the returned category is itself
     * managed and reflects later writes to that row.
     */
    public AppCategory getCategory() {
        return category;
    }

    /**
     * Passing null removes only the link; the AppCategory row it pointed at stays in the store.
     */
    public void setCategory(AppCategory category) {
        this.category = category;
    }

    public int getDominantColor() {
        return dominantColor;
    }

    public void setDominantColor(int dominantColor) {
        this.dominantColor = dominantColor;
    }

    public boolean isIconPack() {
        return iconPack;
    }

    public void setIconPack(boolean iconPack) {
        this.iconPack = iconPack;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getAppLaunch() {
        return appLaunch;
    }

    public void setAppLaunch(int appLaunch) {
        this.appLaunch = appLaunch;
    }

    public int getAppLaunchNight() {
        return appLaunchNight;
    }

    public void setAppLaunchNight(int appLaunchNight) {
        this.appLaunchNight = appLaunchNight;
    }

    public int getAppLaunchMorning() {
        return appLaunchMorning;
    }

    public void setAppLaunchMorning(int appLaunchMorning) {
        this.appLaunchMorning = appLaunchMorning;
    }

    public int getAppLaunchDay() {
        return appLaunchDay;
    }

    public void setAppLaunchDay(int appLaunchDay) {
        this.appLaunchDay = appLaunchDay;
    }

    public int getAppLaunchEvening() {
        return appLaunchEvening;
    }

    public void setAppLaunchEvening(int appLaunchEvening) {
        this.appLaunchEvening = appLaunchEvening;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isSystemUpdated() {
        return systemUpdated;
    }

    public void setSystemUpdated(boolean systemUpdated) {
        this.systemUpdated = systemUpdated;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getPinPosition() {
        return pinPosition;
    }

    public void setPinPosition(int pinPosition) {
        this.pinPosition = pinPosition;
    }

    public String getAlternateName() {
        return alternateName;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isContact() {
        return contact;
    }

    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public long getLastTimeUpdated() {
        return lastTimeUpdated;
    }

    public void setLastTimeUpdated(long lastTimeUpdated) {
        this.lastTimeUpdated = lastTimeUpdated;
    }

    public long getLastTimeContacted() {
        return lastTimeContacted;
    }

    public void setLastTimeContacted(long lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getT9Name() {
        return t9Name;
    }

    public void setT9Name(String t9Name) {
        this.t9Name = t9Name;
    }

    public String getStringRepresentation() {
        return stringRepresentation;
    }

    public void setStringRepresentation(String stringRepresentation) {
        this.stringRepresentation = stringRepresentation;
    }
}
