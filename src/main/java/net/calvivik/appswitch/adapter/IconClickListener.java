/*
 * Toggles the edit dialog's icon pack choice when a pack row is tapped. It updates both the
 * dialog's chosen package name and the adapter's highlighted position. It reads the holder's
 * current pack and position at click time, so it stays correct after the holder is recycled.
 */
package net.calvivik.appswitch.adapter;

import android.view.View;

import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.iconpack.IconPackLoader;

final class IconClickListener
  implements View.OnClickListener
{
  final AppIconViewHolder holder;
  final EditAppDialog dialog;
  
  IconClickListener(AppIconViewHolder iconViewHolder, EditAppDialog editAppDialog)
  {
    holder = iconViewHolder;
    dialog = editAppDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    IconPackLoader iconPack = holder.iconPack;
    int position = holder.position;
    // Clicking the selected icon pack again clears the selection
    if ((dialog.customIconName == iconPack.packageName) || (iconPack.packageName.equals(dialog.customIconName)))
    {
      ((IconPackAdapter)dialog.iconList.getAdapter()).setSelectedPosition(-1);
      dialog.customIconName = null;
    }
    else
    {
      ((IconPackAdapter)dialog.iconList.getAdapter()).setSelectedPosition(position);
      dialog.customIconName = iconPack.packageName;
    }
    holder.iconView.invalidate();
  }
}
