/*
 * Second step of menu loading, posted to the main thread by CategoryLoadTask. It adds the visible
 * tags to the category items, sorts the combined list, and only then gives it to MenuAdapter and
 * refreshes the view. The map and list come from CategoryLoadTask and are changed in place.
 */
package net.calvivik.appswitch.adapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.RealmTask;

final class TagLoadTask extends RealmTask
{
  final CategoryLoadTask loadTask;
  final Map itemsByTitle;
  final ArrayList items;
  
  TagLoadTask(CategoryLoadTask categoryLoadTask, Map titleItems, ArrayList itemList)
  {
    loadTask = categoryLoadTask;
    itemsByTitle = titleItems;
    items = itemList;
  }
  
  @Override
  public final void execute(Realm realm)
  {
    for (AppTag tag : (List<AppTag>)RealmActionReceiver.loadTags(realm))
    {
      if (!tag.isHidden()) {
        // Matching uses lowercased names, so the tag "Music" joins a category whose title
        // lowercases to "music", and counts of 5 and 2 give 7.
        if (itemsByTitle.containsKey(tag.getTag().toLowerCase()))
        {
          // A tag named like a category adds its count to that category
          MenuAdapter.Item item = (MenuAdapter.Item)itemsByTitle.get(tag.getTag().toLowerCase());
          item.count += tag.getTagged();
        }
        else
        {
          // Tag items get type "H". hidden is always false here because hidden tags were skipped,
          // and an unpinned position of -1 becomes the largest int.
          MenuAdapter.Item item = new MenuAdapter.Item();
          item.value = tag.getTag();
          item.hidden = tag.isHidden();
          item.count = tag.getTagged();
          item.type = "H";
          item.tag = tag.getTag();
          item.pinPosition = tag.getPinPosition();
          if (item.pinPosition == -1) {
            item.pinPosition = Integer.MAX_VALUE;
          }
          items.add(item);
        }
      }
    }
    // The order comes from the items' own compareTo, and the adapter sees the list only after
    // sorting.
    Collections.sort(items);
    loadTask.adapter.items = items;
    loadTask.adapter.notifyDataSetChanged();
  }
}
