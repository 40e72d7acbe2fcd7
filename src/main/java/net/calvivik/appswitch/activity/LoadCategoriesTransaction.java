/*
 * Builds the drawer's category entries inside a Realm transaction. It refreshes tag counts, then
 * turns each category with installed apps into a menu item of type G, merging every category whose
 * name is game into one item. Items are also indexed by lower-cased title so the tag stage can add
 * counts to a matching category. The list and the index are then posted to the main thread in a
 * LoadTagsTransaction, which adds tags, sorts the list and installs the adapter.
 */
package net.calvivik.appswitch.activity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.settings.RealmTransaction;
import net.calvivik.appswitch.settings.TaskExecutors;

final class LoadCategoriesTransaction
  extends RealmTransaction
{
  final DrawerActivity drawer;
  
  LoadCategoriesTransaction(DrawerActivity drawer)
  {
    this.drawer = drawer;
  }
  
  @Override
  public final void execute(Realm realm)
  {
    ArrayList<MenuAdapter.Item> items = new ArrayList<>();
    Map<String, MenuAdapter.Item> itemsByTitle = new HashMap<>();
    InstanceHolder.instance.refreshTagCounts(realm);
    MenuAdapter.Item gameItem = null;
    for (AppCategory category : InstanceHolder.instance.findCategoriesWithInstalled(realm))
    {
      // All game sub-categories are merged into a single entry
      MenuAdapter.Item item;
      // The first game category creates the shared item, and each later one reuses it.
      if ((gameItem != null) && (category.getCategory().equals("game"))) {
        item = gameItem;
      } else {
        item = new MenuAdapter.Item();
      }
      // For the merged game item, value, hidden, subCategory and pinPosition are overwritten by
      // each later game category, so the last one read decides them.
      item.value = MenuAdapter.getCategoryTitle(category.getCategory());
      // The count is added rather than assigned: two game categories with 3 and 5 installed give
      // the merged item 8.
      item.count += category.getInstalled();
      item.type = "G";
      item.category = category.getCategory();
      item.hidden = category.isHidden();
      item.subCategory = category.getSubCategory();
      item.pinPosition = category.getPinPosition();
      // A pin position of -1 is replaced by Integer.MAX_VALUE, so it is larger than any real pin
      // position.
      if (item.pinPosition == -1) {
        item.pinPosition = Integer.MAX_VALUE;
      }
      if ((gameItem == null) && (category.getCategory().equals("game"))) {
        gameItem = item;
      }
      // The reused game item is already in the list, so it is not added or indexed a second time.
      if (!items.contains(item))
      {
        itemsByTitle.put(MenuAdapter.getCategoryTitle(category.getCategory()).toLowerCase(), item);
        items.add(item);
      }
    }
    TaskExecutors.postToMain(new LoadTagsTransaction(this, itemsByTitle, items));
  }
}
