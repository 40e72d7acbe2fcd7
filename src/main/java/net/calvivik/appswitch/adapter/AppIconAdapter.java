/*
 * Supplies icon views to the grid, showing either the full app list or the list a filter run
 * published into this adapter. A null filtered list means "show all", and item count, binding and
 * getFirstApp all switch on that. The filter is created lazily and works directly on this
 * adapter's fields. Each new adapter replaces the static weak reference to the newest instance.
 */
package net.calvivik.appswitch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppList;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.search.T9Search;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.view.AppGridView;
import net.calvivik.appswitch.view.AppIconView;
import net.calvivik.lite.appswitch.R;

public class AppIconAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * This is a weak reference, so pointing at the newest adapter does not keep it alive.
     */
    private static WeakReference currentAdapter = null;
    private Filter filter;
    private AppGridView grid;
    /**
     * When true, the next non-blank query that is not a color key goes through T9 search. The
     * filter clears the flag as it does so.
     */
    public boolean filtering;
    AppList apps;
    /**
     * Null means no filter is active. Otherwise this list replaces apps for counting and binding.
     */
    ArrayList filteredApps;
    private final T9Search searcher;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            AppGridViewHolder appHolder = (AppGridViewHolder) holder;
            AppItem item = this.filteredApps == null ? (AppItem) this.apps.getItem(position) : (AppItem) this.filteredApps.get(position);
            // A missing item binds a placeholder and logs its position against the count, for
            // example "5/12".
            if (item == null) {
                AppSwapApplication.sendEvent("debug", "app is null", position + "/" + getItemCount(), 1L);
                appHolder.iconView.bind(ShortcutStore.EMPTY_APP, position);
                return;
            }
            appHolder.iconView.bind(item, position);
        } catch (IllegalStateException exception) {
            // Only an IllegalStateException whose message contains "Was it deleted" is reported
            // and replaced by the placeholder. Any other is rethrown.
            if (exception.getMessage().contains("Was it deleted")) {
                CrashReporter.report(exception);
                AppGridViewHolder appHolder = (AppGridViewHolder) holder;
                appHolder.iconView.bind(ShortcutStore.EMPTY_APP, position);
                return;
            }
            throw exception;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.grid == null) {
            // The first parent seen is kept as the grid and passed to every holder, so the adapter
            // expects a single AppGridView.
            this.grid = (AppGridView) parent;
        }
        return new AppGridViewHolder((AppIconView) LayoutInflater.from(parent.getContext()).inflate(R.layout.app_icon, parent, false), this.grid);
    }

    public AppIconAdapter(AppList appList) {
        this.apps = appList;
        this.filteredApps = null;
        this.searcher = new T9Search();
        // This must run before the adapter is attached to a grid. With observers already
        // registered it throws instead.
        setHasStableIds(false);
        currentAdapter = new WeakReference(this);
    }

    @Override
    public final int getItemCount() {
        return this.filteredApps == null ? this.apps.size() : this.filteredApps.size();
    }

    public final void resetFilter(boolean forced) {
        // Clears the filtered list and each app's t9Query and sortKey, so no search state carries
        // over. The grid is only notified when forced.
        this.filteredApps = null;
        Iterator it = this.apps.iterator();
        while (it.hasNext()) {
            AppItem app = (AppItem) it.next();
            app.t9Query = null;
            app.sortKey = null;
        }
        if (forced) {
            notifyDataSetChanged();
        }
    }

    public final void setApps(AppList appList, boolean forced) {
        // Unlike resetFilter, this leaves the per-app search fields as they are.
        this.apps = appList;
        this.filteredApps = null;
        if (forced) {
            notifyDataSetChanged();
        }
    }

    public final void refresh() {
        resetFilter(true);
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new AppIconFilter(this);
        }
        // The cache is populated on every call, not just when the filter is first created.
        this.apps.populateCache();
        return this.filter;
    }

    public final AppItem getFirstApp() {
        if (this.filteredApps == null) {
            return (AppItem) this.apps.getItem(0);
        }
        // When a filter matched nothing, this list is empty and get(0) throws
        // IndexOutOfBoundsException.
        return (AppItem) this.filteredApps.get(0);
    }
}
