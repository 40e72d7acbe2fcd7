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

/**
 * Merges tags into the category items, sorts them together and installs a new drawer adapter.
 */
final class LoadTagsTransaction
  extends RealmTask
{
  final LoadCategoriesTransaction parent;
  final Map tagMap;
  final ArrayList list;
  
  LoadTagsTransaction(LoadCategoriesTransaction paramLoadCategoriesTransaction, Map paramMap, ArrayList paramArrayList)
  {
    parent = paramLoadCategoriesTransaction;
    tagMap = paramMap;
    list = paramArrayList;
  }
  
  @Override
  public final void execute(Realm paramRealm)
  {
    for (AppTag localAppTag : (List<AppTag>)RealmActionReceiver.loadTags(paramRealm))
    {
      MenuAdapter.Item localItem;
      // A tag whose lowercased name matches a category title adds its count there: tag "Tools" on
      // 4 apps adds 4 to the item keyed "tools".
      if (!tagMap.containsKey(localAppTag.getTag().toLowerCase()))
      {
        localItem = new MenuAdapter.Item();
        localItem.value = localAppTag.getTag();
        localItem.count = localAppTag.getTagged();
        localItem.hidden = localAppTag.isHidden();
        localItem.type = "H";
        localItem.tag = localAppTag.getTag();
        localItem.pinPosition = localAppTag.getPinPosition();
        // Unpinned tags (-1) get Integer.MAX_VALUE, the same as unpinned categories.
        if (localItem.pinPosition == -1) {
          localItem.pinPosition = Integer.MAX_VALUE;
        }
        list.add(localItem);
      }
      else
      {
        localItem = (MenuAdapter.Item)tagMap.get(localAppTag.getTag().toLowerCase());
        localItem.count += localAppTag.getTagged();
      }
    }
    new StringBuilder("update list got ").append(list.size());
    // Sorted only after tags are merged, so categories and tags are ordered in one list.
    Collections.sort(list);
    parent.drawer.drawerMenu.setAdapter(new DrawerMenuAdapter(parent.drawer, list));
  }
}
