/*
 * Runs the grid's search. For each query it picks one matching rule, builds a new result list and
 * hands it to the adapter, which then redraws. Queries are trimmed first. A blank query yields
 * every app, fixed keys select apps by color, a pending keypad flag routes the text to T9Search,
 * and any other text is a case-insensitive substring match on each app's string form. For plain
 * text of three or more characters, the store and search shortcuts and, when few matches remain,
 * system apps are appended as fallbacks. Both the adapter's fields and each app's t9Query and
 * sortKey are changed in place.
 */
package net.calvivik.appswitch.adapter;

import android.graphics.Color;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.search.T9Search;
import net.calvivik.appswitch.settings.CrashReporter;

final class AppIconFilter extends Filter {
    final AppIconAdapter adapter;
    /**
     * -1 means no color filter. Any other value is the active Color constant, and it suppresses
     * every fallback and the shortcut sortKey updates.
     */
    private int colorFilter = -1;

    AppIconFilter(AppIconAdapter appIconAdapter) {
        this.adapter = appIconAdapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        String filter;
        boolean addFallbacks = false;
        if (constraint == null) {
            filter = null;
        } else {
            // A query made only of spaces trims to empty and is treated like null.
            filter = String.valueOf(constraint).trim();
        }
        FilterResults results = new FilterResults();
        // A null or blank query clears all search state, the keypad's flag too, and returns a copy
        // of every app. No fallbacks are added.
        if (filter == null || filter.length() == 0) {
            this.adapter.filtering = false;
            Iterator it = this.adapter.apps.iterator();
            while (it.hasNext()) {
                AppItem app = (AppItem) it.next();
                app.t9Query = null;
                app.sortKey = null;
            }
            ArrayList matched = new ArrayList();
            matched.addAll(this.adapter.apps);
            results.values = matched;
            results.count = this.adapter.apps.size();
        } else {
            // The color state is reset for each non-blank query, so an earlier color key cannot
            // block fallbacks for this one.
            this.colorFilter = -1;
            ArrayList matched = new ArrayList();
            boolean fallbacksWanted;
            // Color filter keys are compared by reference against the constants.
            if (filter == "RESET_COLOR_FILTER") {
                this.colorFilter = -1;
                matched.addAll(this.adapter.apps);
                fallbacksWanted = false;
            } else if (filter == "BLUE_FILTER") {
                // Each color branch keeps only apps whose color equals that Color value exactly.
                this.colorFilter = Color.BLUE;
                Iterator it = this.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppItem app = (AppItem) it.next();
                    if (app.color == Color.BLUE) {
                        matched.add(app);
                    }
                }
                fallbacksWanted = false;
            } else if (filter == "GREEN_FILTER") {
                this.colorFilter = Color.GREEN;
                Iterator it = this.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppItem app = (AppItem) it.next();
                    if (app.color == Color.GREEN) {
                        matched.add(app);
                    }
                }
                fallbacksWanted = false;
            } else if (filter == "RED_FILTER") {
                this.colorFilter = Color.RED;
                Iterator it = this.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppItem app = (AppItem) it.next();
                    if (app.color == Color.RED) {
                        matched.add(app);
                    }
                }
                fallbacksWanted = false;
            } else if (filter == "YELLOW_FILTER") {
                this.colorFilter = Color.YELLOW;
                Iterator it = this.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppItem app = (AppItem) it.next();
                    if (app.color == Color.YELLOW) {
                        matched.add(app);
                    }
                }
                fallbacksWanted = false;
            } else if (filter == "GRAY_FILTER") {
                this.colorFilter = Color.LTGRAY;
                Iterator it = this.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppItem app = (AppItem) it.next();
                    if (app.color == Color.LTGRAY) {
                        matched.add(app);
                    }
                }
                fallbacksWanted = false;
            } else if (this.adapter.filtering) {
                // Keypad search runs once per arming: the flag is cleared before searching.
                this.adapter.filtering = false;
                String query = filter.toLowerCase();
                AppSwapApplication instance;
                List source;
                // Queries of up to two characters search the whole list. Longer ones narrow the
                // current filtered list when there is one, so after "abc" matched four apps,
                // "abcd" searches only those four.
                if (query.length() <= 2) {
                    instance = AppSwapApplication.getInstance();
                    source = this.adapter.apps;
                } else {
                    instance = AppSwapApplication.getInstance();
                    if (this.adapter.filteredApps != null) {
                        source = this.adapter.filteredApps;
                    } else {
                        source = this.adapter.apps;
                    }
                }
                T9Search.search(instance, query, source, matched);
                fallbacksWanted = false;
            } else {
                String query = filter.toLowerCase();
                // Only plain text of three or more characters can get fallbacks. For example, "ma"
                // gets none but "map" may.
                fallbacksWanted = query.length() >= 3;
                Iterator it = this.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppItem app = (AppItem) it.next();
                    // Each app's search fields are cleared before matching, so only current
                    // matches carry this query as t9Query.
                    app.t9Query = null;
                    app.sortKey = null;
                    if (app.stringRepresentation != null && app.stringRepresentation.toLowerCase().contains(query)) {
                        matched.add(app);
                        app.t9Query = query;
                        if (app == ShortcutStore.playStoreApp) {
                            // A text match on the store shortcut cancels all fallbacks, so it is
                            // never listed twice.
                            fallbacksWanted = false;
                        }
                    }
                }
                // Matches are ordered by AppItem's own comparison.
                Collections.sort(matched);
            }
            // A query starting with "#" never gets fallbacks.
            if (fallbacksWanted && !filter.toLowerCase().startsWith("#")) {
                addFallbacks = true;
            }
            if (ShortcutStore.playStoreApp != null && this.colorFilter == -1) {
                if (addFallbacks) {
                    matched.add(ShortcutStore.playStoreApp);
                    // The fallback's sortKey holds the trimmed query as typed, not lowercased.
                    // Without fallbacks it is cleared.
                    ShortcutStore.playStoreApp.sortKey = filter;
                } else {
                    ShortcutStore.playStoreApp.sortKey = null;
                }
            }
            if (ShortcutStore.searchApp != null && this.colorFilter == -1) {
                if (addFallbacks) {
                    // The search shortcut may already have matched the text, so it is added only
                    // when absent.
                    if (!matched.contains(ShortcutStore.searchApp)) {
                        matched.add(ShortcutStore.searchApp);
                        ShortcutStore.searchApp.sortKey = filter;
                    }
                } else {
                    ShortcutStore.searchApp.sortKey = null;
                }
            }
            // System apps are appended when at most two entries exist after the shortcuts. For
            // example, no text matches plus both shortcuts gives two, so every system app is
            // added.
            if (addFallbacks && this.colorFilter == -1 && matched.size() <= 2) {
                Iterator it = this.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppItem app = (AppItem) it.next();
                    if (app.isSystemApp()) {
                        app.sortKey = filter;
                        matched.add(app);
                    }
                }
            }
            results.values = matched;
            results.count = matched.size();
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null) {
            // The result list becomes the adapter's filtered list. A null value becomes an empty
            // list, so the grid shows nothing rather than everything.
            this.adapter.filteredApps = (ArrayList) results.values;
            if (this.adapter.filteredApps == null) {
                this.adapter.filteredApps = new ArrayList();
                AppSwapApplication.sendEvent("debug", "publishResults.mApps.null", String.valueOf(constraint), 1L);
            }
            this.adapter.notifyDataSetChanged();
            return;
        }
        // With null results the adapter is left unchanged and only a report is sent.
        CrashReporter.report(new NullPointerException("results is null"));
    }
}
