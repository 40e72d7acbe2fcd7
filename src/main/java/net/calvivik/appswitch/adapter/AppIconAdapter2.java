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
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.settings.BitmapLruCache;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.view.AppIconView;
import net.calvivik.lite.appswitch.R;

/**
 * One entry per icon pack, for a single app. Index 0 is always the app's own icon ("DEFAULT"),
 * followed by each installed pack that loaded.
 */
public final class AppIconAdapter2 extends RecyclerView.Adapter
{
  private final ArrayList iconPacks = new ArrayList();
  private final AppItem app;
  private BitmapLruCache iconCache;
  private EditAppDialog dialog;
  /**
   * -1 means nothing is highlighted, since no adapter position equals it.
   */
  private int selectedPosition = -1;
  
  public AppIconAdapter2(EditAppDialog paramEditAppDialog, AppItem paramAppItem, String paramString)
  {
    app = paramAppItem;
    dialog = paramEditAppDialog;
    iconPacks.add(new IconPackLoader("DEFAULT"));
    // A requested "DEFAULT" selects index 0. A null request leaves the selection at -1.
    if ("DEFAULT".equals(paramString)) {
      selectedPosition = 0;
    }
    Realm localRealm = Realm.getInstance(paramEditAppDialog.getContext());
    try
    {
      // Next list index. It advances only after a pack loads, so selectedPosition still matches
      // the list when a pack is skipped.
      int i = 1;
      RealmHelper localRealmHelper = InstanceHolder.instance;
      Iterator localIterator = RealmHelper.queryIconPacks(localRealm).iterator();
      while (localIterator.hasNext())
      {
        AppInstalled localAppInstalled = (AppInstalled)localIterator.next();
        try
        {
          iconPacks.add(new IconPackLoader(paramEditAppDialog.getContext(), localAppInstalled.getName(), localAppInstalled.getPackageId(), false));
          if ((paramString != null) && (paramString.equals(localAppInstalled.getPackageId()))) {
            selectedPosition = i;
          }
          i++;
        }
        catch (Exception localException)
        {
          // A pack that fails to load is reported and left out, and the remaining packs still
          // load.
          CrashReporter.report(localException);
        }
      }
    }
    finally
    {
      // The Realm is closed even if the query throws.
      localRealm.close();
    }
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    AppIconViewHolder appIconViewHolder = (AppIconViewHolder)paramViewHolder;
    // The cache is created on the first bind.
    if (iconCache == null) {
      iconCache = new BitmapLruCache(AppSwapApplication.getInstance());
    }
    if (appIconViewHolder == null) {
      AppSwapApplication.sendEvent("debug", "appIconViewHolder is null", app.packageId, 1L);
    } else if (app == null) {
      AppSwapApplication.sendEvent("debug", "AppIconAdapter.mApp is null", null, 1L);
    } else if (iconPacks == null) {
      AppSwapApplication.sendEvent("debug", "AppIconAdapter.mIconPacks is null", null, 1L);
    } else if (iconPacks.get(paramInt) == null) {
      AppSwapApplication.sendEvent("debug", "AppIconAdapter.mIconPacks.get(" + paramInt + ") is null", null, 1L);
    } else {
      AppItem localAppItem = app;
      IconPackLoader localIconPackLoader = (IconPackLoader)iconPacks.get(paramInt);
      BitmapLruCache localBitmapLruCache = iconCache;
      // Selection is recomputed on every bind, so a rebind after setSelectedPosition moves the
      // highlight.
      boolean bool = selectedPosition == paramInt;
      Object localObject1 = null;
      appIconViewHolder.iconPack = localIconPackLoader;
      appIconViewHolder.position = paramInt;
      try
      {
        // Keyed by the pack's package name alone. This adapter serves one app, so each pack maps
        // to one bitmap.
        String str = localIconPackLoader.packageName;
        if (localBitmapLruCache != null) {
          localObject1 = localBitmapLruCache.get(str);
        }
        if (localObject1 == null) {
          try
          {
            ActivityInfo localActivityInfo = AppSwapApplication.getInstance().getPackageManager().getActivityInfo(new ComponentName(localAppItem.packageId, localAppItem.activityName), 128);
            BitmapDrawable localBitmapDrawable;
            if ("DEFAULT" == localIconPackLoader.packageName) {
              localBitmapDrawable = localAppItem.loadIcon(AppSwapApplication.getInstance(), localActivityInfo);
            } else {
              // Non-default packs build from the app's own icon and color. clear() runs on the
              // loader after each build.
              localBitmapDrawable = localIconPackLoader.getIcon(AppSwapApplication.getInstance(), localActivityInfo, localAppItem.color, localAppItem.loadIcon(AppSwapApplication.getInstance(), localActivityInfo)).icon;
              localIconPackLoader.clear();
            }
            // Only a non-null bitmap is cached. A null one shows "error" and is not cached, so it
            // is tried again on the next bind.
            if (localBitmapDrawable.getBitmap() != null)
            {
              Bitmap localBitmap = localBitmapDrawable.getBitmap();
              appIconViewHolder.setIcon(localBitmap);
              appIconViewHolder.setLabel(localIconPackLoader.label, bool);
              if (localBitmapLruCache != null) {
                localBitmapLruCache.put(str, localBitmap);
              }
            }
            else
            {
              appIconViewHolder.setIcon(null);
              appIconViewHolder.setLabel("error", false);
              AppSwapApplication.sendEvent("debug", "iconadapter2", "null icon for " + localIconPackLoader.packageName + " " + localAppItem.packageId, 1L);
            }
          }
          catch (NullPointerException localNullPointerException)
          {
            // Any null on the load path shows the error state instead of failing the bind.
            appIconViewHolder.setLabel("error", false);
            appIconViewHolder.setIcon(null);
            AppSwapApplication.sendEvent("debug", "iconadapter1", "null icon for " + localIconPackLoader.packageName + " " + localAppItem.packageId, 1L);
            CrashReporter.report(localNullPointerException);
          }
        } else {
          appIconViewHolder.setIcon((Bitmap)localObject1);
          appIconViewHolder.setLabel(localIconPackLoader.label, bool);
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        // A missing activity is reported and its row is labeled "error", with no icon.
        CrashReporter.report(localNameNotFoundException);
        appIconViewHolder.setLabel("error", false);
        appIconViewHolder.setIcon(null);
      }
    }
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType)
  {
    // attachToRoot is false, so the parent supplies layout params only.
    AppIconView localAppIconView = (AppIconView)LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.app_icon, paramViewGroup, false);
    return new AppIconViewHolder(localAppIconView, dialog);
  }
  
  @Override
  public final int getItemCount()
  {
    return iconPacks.size();
  }
  
  /**
   * Pass -1 to clear the highlight. Every row is notified.
   */
  public final void setSelectedPosition(int paramInt)
  {
    selectedPosition = paramInt;
    notifyDataSetChanged();
  }
}
