/*
 * View holder for one drawer menu row. A long press asks the drawer to start a drag. A tap toggles
 * the row's checkbox, saves the result as the item's hidden flag, sends a drawer event with the
 * item's category, and rebinds the row.
 */
package net.calvivik.appswitch.activity;

import android.view.View;
import android.widget.CheckBox;

import net.calvivik.appswitch.adapter.MenuItemViewHolder;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.lite.appswitch.R;

final class DrawerItemViewHolder
  extends MenuItemViewHolder
{
  final DrawerMenuAdapter adapter;
  
  DrawerItemViewHolder(DrawerMenuAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    return adapter.drawer.startDrag();
  }
  
  @Override
  public final void onClick(View view)
  {
    ((CheckBox)view.findViewById(R.id.menu_item_check)).toggle();
    // Hidden is the inverse of checked: once the toggle leaves the box checked, hidden is false
    // and the event state is display.
    adapter.items.get(position).hidden = !((CheckBox)view.findViewById(R.id.menu_item_check)).isChecked();
    String category = adapter.items.get(position).category;
    String state;
    if (adapter.items.get(position).hidden) {
      state = "hidden";
    } else {
      state = "display";
    }
    AppSwapApplication.sendEvent("drawer", category, state, 1L);
    adapter.notifyItemChanged(position);
  }
}
