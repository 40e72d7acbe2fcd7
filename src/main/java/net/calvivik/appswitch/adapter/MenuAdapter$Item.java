package net.calvivik.appswitch.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ordering: lower pinPosition comes first, and ties are broken by value, so value must be
 * non-null.
 */
public class MenuAdapter$Item implements Parcelable, Comparable {
    public static final Creator CREATOR = new ItemCreator();
    public String category;
    public int count;
    public boolean hidden;
    public int pinPosition;
    public String subCategory;
    public String tag;
    public String type;
    public String value;

    @Override
    public int compareTo(Object o) {
        MenuAdapter$Item other = (MenuAdapter$Item) o;
        int result = this.pinPosition - other.pinPosition;
        return result == 0 ? this.value.compareTo(other.value) : result;
    }

    public MenuAdapter$Item() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. hidden and pinPosition are not
     * parceled and come back as false and 0.
     */
    public MenuAdapter$Item(Parcel in) {
        this.value = in.readString();
        this.type = in.readString();
        this.count = in.readInt();
        this.category = in.readString();
        this.subCategory = in.readString();
        this.tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.type);
        dest.writeInt(this.count);
        dest.writeString(this.category);
        dest.writeString(this.subCategory);
        dest.writeString(this.tag);
    }
}
