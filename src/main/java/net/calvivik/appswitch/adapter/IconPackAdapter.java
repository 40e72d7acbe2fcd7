/*
 * Lists the icon packs a user can choose from for one app in EditAppDialog, with the app's own
 * icon as the first entry, and draws each row as that app's icon rendered by the pack. The
 * constructor reads the installed packs from Realm once and works out which row matches the
 * current custom icon. Binding loads the icon through PackageManager and the pack, and caches
 * bitmaps by package name. Taps go through IconClickListener, which calls setSelectedPosition to
 * move the highlight.
 */
package net.calvivik.appswitch.adapter;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.iconpack.IconPackLoader;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.settings.BitmapLruCache;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.view.AppIconView;
import net.calvivik.lite.appswitch.R;

public final class IconPackAdapter extends RecyclerView.Adapter
{
  /**
   * Holds IconPackLoader entries. Index 0 is always the "DEFAULT" entry, and indexes match adapter
   * positions.
   */
  private final ArrayList iconPacks = new ArrayList();
  private final AppItem app;
  private BitmapLruCache iconCache;
  private EditAppDialog dialog;
  /**
   * A value of -1 means no row is highlighted.
   */
  private int selectedPosition = -1;
  
  public IconPackAdapter(EditAppDialog editAppDialog, AppItem appItem, String customIcon)
  {
    app = appItem;
    dialog = editAppDialog;
    iconPacks.add(new IconPackLoader("DEFAULT"));
    if ("DEFAULT".equals(customIcon)) {
      // A customIcon of "DEFAULT" selects the built-in entry at position 0.
      selectedPosition = 0;
    }
    Realm realm = Realm.getInstance(editAppDialog.getContext());
    try
    {
      // Counts only packs that loaded, so a pack whose loader throws is skipped without shifting
      // later indexes. For example, if the second of three packs fails, the third lands at
      // position 2 and can be selected as 2.
      int packIndex = 1;
      Iterator iterator = RealmHelper.queryIconPacks(realm).iterator();
      while (iterator.hasNext())
      {
        AppInstalled packApp = (AppInstalled)iterator.next();
        try
        {
          iconPacks.add(new IconPackLoader(editAppDialog.getContext(), packApp.getName(), packApp.getPackageId(), false));
          if ((customIcon != null) && (customIcon.equals(packApp.getPackageId()))) {
            selectedPosition = packIndex;
          }
          packIndex++;
        }
        catch (Exception e)
        {
          CrashReporter.report(e);
        }
      }
    }
    finally
    {
      // The Realm instance is closed even if the query throws.
      realm.close();
    }
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    AppIconViewHolder appIconViewHolder = (AppIconViewHolder)holder;
    // The cache is created on the first bind.
    if (iconCache == null) {
      iconCache = new BitmapLruCache(AppSwapApplication.getInstance());
    }
    // Each guard only logs a debug event and leaves the row's views as they were.
    if (appIconViewHolder == null) {
      AppSwapApplication.sendEvent("debug", "appIconViewHolder is null", app.packageId, 1L);
    } else if (app == null) {
      AppSwapApplication.sendEvent("debug", "AppIconAdapter.mApp is null", null, 1L);
    } else if (iconPacks == null) {
      AppSwapApplication.sendEvent("debug", "AppIconAdapter.mIconPacks is null", null, 1L);
    } else if (iconPacks.get(position) == null) {
      AppSwapApplication.sendEvent("debug", "AppIconAdapter.mIconPacks.get(" + position + ") is null", null, 1L);
    } else {
      IconPackLoader iconPack = (IconPackLoader)iconPacks.get(position);
      // selected is passed to setLabel so that only the matching row gets the highlight
      // background.
      boolean selected = selectedPosition == position;
      Bitmap cachedBitmap = null;
      appIconViewHolder.iconPack = iconPack;
      appIconViewHolder.position = position;
      try
      {
        // The key is the pack's package name alone, so a hit returns whatever bitmap was last
        // stored under that name.
        String cacheKey = iconPack.packageName;
        if (iconCache != null) {
          cachedBitmap = iconCache.get(cacheKey);
        }
        if (cachedBitmap == null) {
          try
          {
            ActivityInfo activityInfo = AppSwapApplication.getInstance().getPackageManager().getActivityInfo(new ComponentName(app.packageId, app.activityName), PackageManager.GET_META_DATA);
            BitmapDrawable icon;
            // The default entry uses the app's own icon. Any other pack draws the icon from the
            // app colour and the app's own icon, and its loader is cleared afterwards.
            if ("DEFAULT" == iconPack.packageName) {
              icon = app.loadIcon(AppSwapApplication.getInstance(), activityInfo);
            } else {
              icon = iconPack.getIcon(AppSwapApplication.getInstance(), activityInfo, app.color, app.loadIcon(AppSwapApplication.getInstance(), activityInfo)).icon;
              iconPack.clear();
            }
            // Only a non-null bitmap is shown and cached. A null one gives an "error" row with no
            // highlight and a debug event.
            if (icon.getBitmap() != null)
            {
              Bitmap bitmap = icon.getBitmap();
              appIconViewHolder.setIcon(bitmap);
              appIconViewHolder.setLabel(iconPack.label, selected);
              if (iconCache != null) {
                iconCache.put(cacheKey, bitmap);
              }
            }
            else
            {
              appIconViewHolder.setIcon(null);
              appIconViewHolder.setLabel("error", false);
              AppSwapApplication.sendEvent("debug", "iconadapter2", "null icon for " + iconPack.packageName + " " + app.packageId, 1L);
            }
          }
          catch (NullPointerException e)
          {
            // A NullPointerException while loading is reported and the row shows "error". A
            // NameNotFoundException from getActivityInfo is not caught here and passes to the
            // outer catch.
            appIconViewHolder.setLabel("error", false);
            appIconViewHolder.setIcon(null);
            AppSwapApplication.sendEvent("debug", "iconadapter1", "null icon for " + iconPack.packageName + " " + app.packageId, 1L);
            CrashReporter.report(e);
          }
        } else {
          // A cached bitmap skips both PackageManager and the pack.
          appIconViewHolder.setIcon(cachedBitmap);
          appIconViewHolder.setLabel(iconPack.label, selected);
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // A missing activity is reported and its row is labeled "error", with no icon.
        CrashReporter.report(e);
        appIconViewHolder.setLabel("error", false);
        appIconViewHolder.setIcon(null);
      }
    }
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // The view is inflated without attaching it to the parent, as RecyclerView expects, and each
    // holder gets the dialog for its click listener.
    AppIconView iconView = (AppIconView)LayoutInflater.from(parent.getContext()).inflate(R.layout.app_icon, parent, false);
    return new AppIconViewHolder(iconView, dialog);
  }
  
  @Override
  public final int getItemCount()
  {
    return iconPacks.size();
  }
  
  public final void setSelectedPosition(int position)
  {
    selectedPosition = position;
    // notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
    // one.
    notifyDataSetChanged();
  }
}
