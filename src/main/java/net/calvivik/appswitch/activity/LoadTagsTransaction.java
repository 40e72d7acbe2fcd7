/*
 * Second stage of the drawer load, posted by LoadCategoriesTransaction. Each loaded tag either
 * adds its tagged count to the category item with the same lower-cased title, or becomes a new
 * item of type H. The combined list is then sorted and set as the drawer menu's adapter.
 */
package net.calvivik.appswitch.activity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.RealmTask;

final class LoadTagsTransaction
  extends RealmTask
{
  final LoadCategoriesTransaction parent;
  final Map<String, MenuAdapter.Item> itemsByTitle;
  final ArrayList<MenuAdapter.Item> list;
  
  LoadTagsTransaction(LoadCategoriesTransaction parent, Map<String, MenuAdapter.Item> itemsByTitle, ArrayList<MenuAdapter.Item> list)
  {
    this.parent = parent;
    this.itemsByTitle = itemsByTitle;
    this.list = list;
  }
  
  @Override
  public final void execute(Realm realm)
  {
    for (AppTag appTag : (List<AppTag>)RealmActionReceiver.loadTags(realm))
    {
      MenuAdapter.Item item;
      // Matching ignores case on both sides, so a tag Games and a category whose title lower-cases
      // to games share one item and their counts are added together.
      if (!itemsByTitle.containsKey(appTag.getTag().toLowerCase()))
      {
        item = new MenuAdapter.Item();
        item.value = appTag.getTag();
        item.count = appTag.getTagged();
        item.hidden = appTag.isHidden();
        item.type = "H";
        item.tag = appTag.getTag();
        item.pinPosition = appTag.getPinPosition();
        // As with categories, a pin position of -1 becomes Integer.MAX_VALUE.
        if (item.pinPosition == -1) {
          item.pinPosition = Integer.MAX_VALUE;
        }
        list.add(item);
      }
      else
      {
        item = itemsByTitle.get(appTag.getTag().toLowerCase());
        item.count += appTag.getTagged();
      }
    }
    // The list is sorted by Item's natural order. The new adapter holds this same list, so later
    // drag swaps change it in place.
    Collections.sort(list);
    parent.drawer.drawerMenu.setAdapter(new DrawerMenuAdapter(parent.drawer, list));
  }
}
