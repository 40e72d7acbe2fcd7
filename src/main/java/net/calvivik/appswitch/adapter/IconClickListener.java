package net.calvivik.appswitch.adapter;

import android.view.View;

import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.iconpack.IconPackLoader;

final class IconClickListener
  implements View.OnClickListener
{
  final AppIconViewHolder holder;
  final EditAppDialog dialog;
  
  IconClickListener(AppIconViewHolder paramAppIconViewHolder, EditAppDialog paramEditAppDialog)
  {
    holder = paramAppIconViewHolder;
    dialog = paramEditAppDialog;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // A null customIconName matches no pack, so the click selects that pack.
    EditAppDialog localEditAppDialog = dialog;
    IconPackLoader localIconPackLoader = holder.iconPack;
    // Pack and position come from the holder's latest bind, not from when the listener was made.
    int i = holder.position;
    // Clicking the selected icon pack again clears the selection
    if ((localEditAppDialog.customIconName == localIconPackLoader.packageName) || (localIconPackLoader.packageName.equals(localEditAppDialog.customIconName)))
    {
      ((AppIconAdapter2)localEditAppDialog.iconList.getAdapter()).setSelectedPosition(-1);
      // A null customIconName always pairs with selected position -1.
      localEditAppDialog.customIconName = null;
    }
    else
    {
      ((AppIconAdapter2)localEditAppDialog.iconList.getAdapter()).setSelectedPosition(i);
      localEditAppDialog.customIconName = localIconPackLoader.packageName;
    }
    holder.iconView.invalidate();
  }
}
