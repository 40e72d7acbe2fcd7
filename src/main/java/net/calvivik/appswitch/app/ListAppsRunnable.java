/*
 * Background job that prepares the app list once startup loading finishes. It waits on the
 * application latch, then compares the current locale's display name with the one saved under
 * "last_locale". On a change it reloads every app's name inside one Realm transaction and saves
 * the new locale. It then posts ListAppsCompleteRunnable to the application's handler.
 */
package net.calvivik.appswitch.app;

import android.content.Context;
import android.preference.PreferenceManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppLoader;
import net.calvivik.appswitch.settings.CrashReporter;

final class ListAppsRunnable implements Runnable {

    final AppSwapApplication application;
    /**
     * The constructor always sets this to null, so the second wait below is skipped.
     */
    final CountDownLatch latch;
    final AppLoadCallback callback;

    ListAppsRunnable(AppSwapApplication application, AppLoadCallback callback) {
        this.application = application;
        this.latch = null;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            long waitStart = System.currentTimeMillis();
            (new StringBuilder("listApps Wait latch (")).append(application.latch.getCount()).append(")...");
            // Blocks until the latch reaches zero; both AppReadyTransaction and
            // ProcessInstalledAppsTransaction count it down.
            application.latch.await();
            (new StringBuilder("listApps Wait latch done (")).append(System.currentTimeMillis() - waitStart).append("ms)");

            boolean localeChanged = false;
            try {
                // If the key is missing, the default equals the current locale, so the locale
                // counts as unchanged.
                String lastLocale = PreferenceManager.getDefaultSharedPreferences(application).getString("last_locale", Locale.getDefault().getDisplayName());
                localeChanged = !Locale.getDefault().getDisplayName().equals(lastLocale);
            } catch (Exception e) {
                CrashReporter.report(e);
            }

            if (localeChanged) {
                Realm realm = Realm.getInstance(application);
                Realm loadRealm = Realm.getInstance(application, "directory.realm");
                AppSwapApplication.sendEvent("locale", "changed", Locale.getDefault().getDisplayName(), 1L);
                // Records whether beginTransaction ran, so the catch block cancels only a
                // transaction that is open.
                boolean inTransaction = false;

                try {
                    long namesStart = System.currentTimeMillis();
                    application.getSharedPreferences("App", Context.MODE_PRIVATE);

                    // Loading from the directory Realm yields the AppItems whose names are
                    // reloaded under the new locale.
                    ArrayList<AppItem> appItems = new ArrayList<>(AppLoader.loadApps(loadRealm, realm, null));
                    int count = 0;
                    realm.beginTransaction();
                    inTransaction = true;
                    int total = appItems.size();
                    for (AppItem appItem : appItems) {
                        count++;
                        AppLoader.reportProgress(count, total);
                        appItem.reloadName(application);
                    }

                    // Storing the new locale stops later runs from renaming again until the locale
                    // changes once more.
                    PreferenceManager.getDefaultSharedPreferences(application).edit().putString("last_locale", Locale.getDefault().getDisplayName()).commit();
                    (new StringBuilder("Process app names in ")).append(System.currentTimeMillis() - namesStart);
                    realm.commitTransaction();
                } catch (Exception e) {
                    CrashReporter.report(e);
                    if (inTransaction) realm.cancelTransaction();
                } finally {
                    realm.close();
                    loadRealm.close();
                }
            }

            if (latch != null) {
                latch.await();
            }

            application.mHandler.post(new ListAppsCompleteRunnable(this));
        } catch (InterruptedException e) {
            CrashReporter.report(e);
        }

    }

}
