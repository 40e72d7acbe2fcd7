package net.calvivik.appswitch.adapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.RealmTask;

/**
 * Adds tags to the category list, then sorts it and publishes it to the adapter.
 */
final class TagLoadTask extends RealmTask
{
  final CategoryLoadTask outer;
  final Map tagMap;
  final ArrayList items;
  
  TagLoadTask(CategoryLoadTask paramCategoryLoadTask, Map paramMap, ArrayList paramArrayList)
  {
    outer = paramCategoryLoadTask;
    tagMap = paramMap;
    items = paramArrayList;
  }
  
  @Override
  public final void execute(Realm paramRealm)
  {
    for (AppTag localAppTag : (List<AppTag>)RealmActionReceiver.loadTags(paramRealm))
    {
      if (!localAppTag.isHidden()) {
        // Matching uses the lowercased tag name, so a tag "Games" meets a "games" title.
        if (tagMap.containsKey(localAppTag.getTag().toLowerCase()))
        {
          // A tag named like a category adds its count to that category
          MenuAdapter.Item localItem = (MenuAdapter.Item)tagMap.get(localAppTag.getTag().toLowerCase());
          localItem.count += localAppTag.getTagged();
        }
        else
        {
          MenuAdapter.Item localItem = new MenuAdapter.Item();
          localItem.value = localAppTag.getTag();
          // Always false here, because hidden tags were skipped above.
          localItem.hidden = localAppTag.isHidden();
          localItem.count = localAppTag.getTagged();
          localItem.type = "H";
          localItem.tag = localAppTag.getTag();
          localItem.pinPosition = localAppTag.getPinPosition();
          if (localItem.pinPosition == -1) {
            localItem.pinPosition = Integer.MAX_VALUE;
          }
          items.add(localItem);
        }
      }
    }
    new StringBuilder("update list got ").append(items.size());
    // Sorted before assignment, so the adapter never holds an unsorted list.
    Collections.sort(items);
    outer.adapter.items = items;
    outer.adapter.notifyDataSetChanged();
  }
}
