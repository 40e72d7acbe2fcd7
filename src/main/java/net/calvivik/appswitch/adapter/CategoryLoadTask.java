package net.calvivik.appswitch.adapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.settings.RealmTransaction;
import net.calvivik.appswitch.settings.TaskExecutors;

final class CategoryLoadTask extends RealmTransaction
{
  final MenuAdapter adapter;
  
  CategoryLoadTask(MenuAdapter paramMenuAdapter)
  {
    adapter = paramMenuAdapter;
  }
  
  @Override
  public final void execute(Realm paramRealm)
  {
    ArrayList localArrayList = new ArrayList();
    HashMap localHashMap = new HashMap();
    RealmHelper localRealmHelper1 = InstanceHolder.instance;
    // Tag counts are refreshed in this same transaction before the categories are read.
    RealmHelper.refreshTagCounts(paramRealm);
    MenuAdapter.Item localGameItem = null;
    RealmHelper localRealmHelper2 = InstanceHolder.instance;
    for (AppCategory localAppCategory : (List<AppCategory>)RealmHelper.findCategoriesWithInstalled(paramRealm))
    {
      // Hidden categories are skipped. "contacts" is included only when contacts are enabled.
      if ((!localAppCategory.isHidden()) && ((AppSwapApplication.showContactAction) || (!localAppCategory.getCategory().equals("contacts"))))
      {
        // All "game" categories are merged into a single menu entry
        MenuAdapter.Item localItem;
        if ((localGameItem != null) && (localAppCategory.getCategory().equals("game"))) {
          localItem = localGameItem;
        } else {
          localItem = new MenuAdapter.Item();
        }
        // On the merged game entry, each later game category overwrites these fields while count
        // accumulates: games with 3 and 5 installed give 8.
        localItem.value = MenuAdapter.getCategoryTitle(localAppCategory.getCategory());
        localItem.count += localAppCategory.getInstalled();
        localItem.type = ("contacts".equals(localAppCategory.getCategory()) ? "i" : "G");
        localItem.category = localAppCategory.getCategory();
        localItem.hidden = localAppCategory.isHidden();
        localItem.subCategory = localAppCategory.getSubCategory();
        localItem.pinPosition = localAppCategory.getPinPosition();
        // -1 marks unpinned. Integer.MAX_VALUE places it after every real pin in an ascending
        // comparison.
        if (localItem.pinPosition == -1) {
          localItem.pinPosition = Integer.MAX_VALUE;
        }
        if ((localGameItem == null) && (localAppCategory.getCategory().equals("game"))) {
          localGameItem = localItem;
        }
        // Keeps the merged game entry from being added twice.
        if (!localArrayList.contains(localItem))
        {
          // Keyed by the lowercased title so TagLoadTask can match same-named tags regardless of
          // case.
          localHashMap.put(MenuAdapter.getCategoryTitle(localAppCategory.getCategory()).toLowerCase(), localItem);
          localArrayList.add(localItem);
        }
      }
    }
    // The list is completed and published on the main executor.
    TaskExecutors.postToMain(new TagLoadTask(this, localHashMap, localArrayList));
    AppQuery.requestForceRefresh();
  }
}
