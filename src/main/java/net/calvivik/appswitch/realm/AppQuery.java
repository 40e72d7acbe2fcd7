/*
 * Builds the filtered app list from one Realm shared by all AppQuery instances and opened on first
 * use. Each queryApps call detaches the previous AppList's change listener and attaches the new
 * one, so only the latest list resets its cache on changes; destroy detaches it without closing
 * the realm.
 */
package net.calvivik.appswitch.realm;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import net.calvivik.appswitch.app.AppSwapApplication;

public class AppQuery {
    private static Realm realm;
    private static AppList resultList;
    public Boolean contactFilter;
    public Boolean hiddenFilter;
    private Integer statusFilter;
    private static boolean forceRefresh = false;

    public static void destroy() {
        if (realm != null) {
            if (resultList != null) {
                realm.removeChangeListener(resultList);
                resultList = null;
            }
        }
    }

    /**
     * Returns the flag and clears it in finally, so after one requestForceRefresh the first call
     * gives true and the next gives false.
     */
    public static boolean consumeForceRefresh() {
        try {
            return forceRefresh;
        } finally {
            forceRefresh= false;
        }
    }

    public static void requestForceRefresh() {
        forceRefresh = true;
    }

    public final AppList queryApps() {
        if (realm == null) {
            synchronized (AppQuery.class) {
                if (realm == null) {
                    realm = Realm.getInstance(AppSwapApplication.getInstance());
                    realm.setAutoRefresh(true);
                    realm.addChangeListener(AppSwapApplication.getInstance());
                }
            }
        }
        if (resultList != null) {
            realm.removeChangeListener(resultList);
        }
        RealmQuery<AppInstalled> query = realm.where(AppInstalled.class);
        if (hiddenFilter != null) {
            query = query.equalTo("hidden", hiddenFilter);
        }
        if (!AppSwapApplication.showContactAction) {
            query = query.equalTo("contact", false);
        } else if (contactFilter != null) {
            query = query.equalTo("contact", contactFilter);
        }

        // Without a status filter, rows with status -2, which AppLoader sets for disabled
        // applications, are left out.
        if (statusFilter != null) {
            query.equalTo("status", statusFilter);
        } else {
            query.notEqualTo("status", -2);
        }

        RealmResults<AppInstalled> results = query.findAll();
        results.sort("index");

        resultList = new AppList(results);
        realm.addChangeListener(resultList);
        return resultList;
    }
}
