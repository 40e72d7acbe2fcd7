package net.calvivik.appswitch.activity;

import android.view.View;
import android.widget.CheckBox;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.adapter.MenuItemViewHolder;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.lite.appswitch.R;

final class DrawerItemViewHolder
  extends MenuItemViewHolder
{
  final DrawerMenuAdapter adapter;
  
  DrawerItemViewHolder(DrawerMenuAdapter paramDrawerMenuAdapter, View paramView)
  {
    super(paramView);
    adapter = paramDrawerMenuAdapter;
  }
  
  @Override
  public final boolean onLongClick(View paramView)
  {
    return adapter.drawer.startDrag();
  }
  
  /**
   * The checkbox shows visibility, so after the toggle hidden is set to the inverse of checked.
   */
  @Override
  public final void onClick(View paramView)
  {
    ((CheckBox)paramView.findViewById(R.id.menu_item_check)).toggle();
    ((MenuAdapter.Item)adapter.items.get(position)).hidden = (((CheckBox)paramView.findViewById(R.id.menu_item_check)).isChecked() ^ true);
    // Reports the item's category with "hidden" or "display" for its new state.
    String str2 = ((MenuAdapter.Item)adapter.items.get(position)).category;
    String str1;
    if (((MenuAdapter.Item)adapter.items.get(position)).hidden) {
      str1 = "hidden";
    } else {
      str1 = "display";
    }
    AppSwapApplication.sendEvent("drawer", str2, str1, 1L);
    adapter.notifyItemChanged(position);
  }
}
