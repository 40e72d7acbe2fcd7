/*
 * Builds the side menu's category entries inside a Realm transaction and then posts TagLoadTask to
 * the main thread, which adds tags, sorts and installs the list into MenuAdapter. Tag counts are
 * refreshed first so that the later tag pass reads current numbers. The title-keyed map built here
 * is handed on so that tags can merge into categories by name.
 */
package net.calvivik.appswitch.adapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.settings.RealmTransaction;
import net.calvivik.appswitch.settings.TaskExecutors;

final class CategoryLoadTask extends RealmTransaction
{
  final MenuAdapter adapter;
  
  CategoryLoadTask(MenuAdapter menuAdapter)
  {
    adapter = menuAdapter;
  }
  
  @Override
  public final void execute(Realm realm)
  {
    ArrayList items = new ArrayList();
    HashMap itemsByTitle = new HashMap();
    RealmHelper.refreshTagCounts(realm);
    MenuAdapter.Item gameItem = null;
    for (AppCategory category : (List<AppCategory>)RealmHelper.findCategoriesWithInstalled(realm))
    {
      // Hidden categories are skipped, and "contacts" is kept only while the contact action is
      // enabled.
      if ((!category.isHidden()) && ((AppSwapApplication.showContactAction) || (!category.getCategory().equals("contacts"))))
      {
        // All "game" categories are merged into a single menu entry
        MenuAdapter.Item item;
        if ((gameItem != null) && (category.getCategory().equals("game"))) {
          item = gameItem;
        } else {
          item = new MenuAdapter.Item();
        }
        item.value = MenuAdapter.getCategoryTitle(category.getCategory());
        // A merged game item sums installed counts: game categories with 3 and 4 installed give 7.
        // Its other fields end up with the values of the last game category seen.
        item.count += category.getInstalled();
        item.type = ("contacts".equals(category.getCategory()) ? "i" : "G");
        item.category = category.getCategory();
        item.hidden = category.isHidden();
        item.subCategory = category.getSubCategory();
        item.pinPosition = category.getPinPosition();
        // An unpinned position of -1 is replaced by the largest int.
        if (item.pinPosition == -1) {
          item.pinPosition = Integer.MAX_VALUE;
        }
        if ((gameItem == null) && (category.getCategory().equals("game"))) {
          gameItem = item;
        }
        // The reused game item is already in the list, and this check keeps it from being added a
        // second time.
        if (!items.contains(item))
        {
          // Keys are lowercased so that TagLoadTask can match tag names whatever their case.
          itemsByTitle.put(MenuAdapter.getCategoryTitle(category.getCategory()).toLowerCase(), item);
          items.add(item);
        }
      }
    }
    TaskExecutors.postToMain(new TagLoadTask(this, itemsByTitle, items));
    AppQuery.requestForceRefresh();
  }
}
