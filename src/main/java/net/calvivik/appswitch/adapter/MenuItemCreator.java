package net.calvivik.appswitch.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel counterpart of MenuAdapter.Item. The reading order is defined in Item's Parcel
 * constructor.
 */
final class MenuItemCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new MenuAdapter.Item(paramParcel);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new MenuAdapter.Item[paramInt];
  }
}
