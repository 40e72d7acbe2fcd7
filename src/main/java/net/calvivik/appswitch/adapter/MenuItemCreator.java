/*
 * Rebuilds MenuAdapter.Item from a Parcel through its Parcel constructor and makes typed Item
 * arrays for Parcelable.Creator.
 */
package net.calvivik.appswitch.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuItemCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel in)
  {
    return new MenuAdapter.Item(in);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new MenuAdapter.Item[size];
  }
}
