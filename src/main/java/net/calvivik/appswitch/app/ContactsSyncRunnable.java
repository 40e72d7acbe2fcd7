/*
 * Mirrors device contacts into Realm as AppInstalled rows flagged as contacts. It queries every
 * contact and writes or refreshes one row per contact that has a phone number, with one
 * transaction per contact that is committed only if at least one number was found. It keeps the
 * installed count of the "contacts" category in step and deletes rows for contacts that are no
 * longer returned. It then asks RealmActionReceiver to re-sort and refresh tags.
 */
package net.calvivik.appswitch.app;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.IconLoader;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class ContactsSyncRunnable implements Runnable {

    final AppSwapApplication application;
    /**
     * When true, existing contact rows are rewritten even if their update timestamp is unknown or
     * unchanged.
     */
    final boolean forceUpdate;

    ContactsSyncRunnable(AppSwapApplication application, boolean forceUpdate) {
        this.application = application;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        // One Realm instance serves the whole sync and is closed in the finally block.
        Realm realm = Realm.getInstance(AppSwapApplication.getInstance());
        Cursor contacts = null;

        try {

            contacts = application.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            /* cancel on failure */
            if(contacts == null) {
                return;
            }

            /* refuse to load more than 2000 contacts */
            if (contacts.getCount() > 2000) {
                // Returning here writes nothing and deletes no stale rows.
                ThemeUtils.toast(AppSwapApplication.getInstance(), R.string.too_many_contacts);
                contacts.close();
                return;
            }

            AppCategory category = InstanceHolder.instance.findCategory(realm, "contacts", null);
            // Candidates for removal are contact rows with status 0, keyed by packageId. Each one
            // still present in the cursor is taken out of the map below, and whatever remains is
            // deleted afterward.
            RealmResults<AppInstalled> installedApps = realm.where(AppInstalled.class).equalTo("status", 0).equalTo("contact", true).findAll();
            installedApps.sort("index");
            Map<String, AppInstalled> installedIndex = new HashMap<>(installedApps.size());
            for (AppInstalled app : installedApps) {
                installedIndex.put(app.getPackageId(), app);
            }

            while(contacts.moveToNext()) {
                String contactId = contacts.getString(contacts.getColumnIndex("_id"));
                // The id leaves the map before any skip, so a contact that is later skipped for an
                // empty id or a missing phone number keeps its existing row.
                installedIndex.remove(contactId);
                if(contactId == null || contactId.equals("")) {
                    AppSwapApplication.sendEvent("debug", "contactisnull", contactId, 1L);
                    continue;
                }

                int lastTimeContacted = contacts.getInt(contacts.getColumnIndex("last_time_contacted"));
                // Integer.MIN_VALUE marks an unknown update time. Before API 18 the column is not
                // read, so an existing row is only rewritten when forceUpdate is set.
                long lastTimeUpdated = Integer.MIN_VALUE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    lastTimeUpdated = contacts.getLong(contacts.getColumnIndex("contact_last_updated_timestamp"));
                }
                String name = contacts.getString(contacts.getColumnIndex("display_name"));
                // has_phone_number is read as a string and parsed. A value of 0 or less skips the
                // contact before any transaction opens.
                int hasPhoneNumber = Integer.parseInt(contacts.getString(contacts.getColumnIndex("has_phone_number")));
                if(hasPhoneNumber <= 0) {
                    continue;
                }

                AppInstalled app = realm.where(AppInstalled.class).equalTo("packageId", contactId).findFirst();
                if (app == null) {
                    // A contact with no row yet is always written, whatever its timestamps.
                    realm.beginTransaction();
                    app = realm.createObject(AppInstalled.class);
                    app.setPackageId(contactId);
                } else {
                    // Example: a stored timestamp of 100 with a cursor value of 100 skips the
                    // contact; a cursor value of 120 opens a transaction and rewrites the row.
                    if (app != null && !forceUpdate) {
                        // skip contacts whose update time is unknown or unchanged
                        if (!(lastTimeUpdated == Integer.MIN_VALUE || app.getLastTimeUpdated() == lastTimeUpdated)) {
                            realm.beginTransaction();
                        } else {
                            continue;
                        }
                    } else {
                        realm.beginTransaction();
                    }
                }
                app.setContact(true);
                app.setName(name);
                app.setLastTimeContacted(lastTimeContacted);
                app.setLastTimeUpdated(lastTimeUpdated);
                // The category is created on the first written contact. installed grows by one per
                // newly written contact, and a cancelled write rolls its increment back.
                if (category == null) {
                    category = realm.createObject(AppCategory.class);
                    category.setCategory("contacts");
                    category.setInstalled(1);
                } else if (app.getCategory() == null) {
                    category.setInstalled(category.getInstalled() + 1);
                }
                app.setCategory(category);

                StringBuilder numberBuilder = new StringBuilder();
                // Scans this contact's phone rows to pick one number to show and to collect all of
                // its numbers.
                Cursor phones = application.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
                String primaryPhone = null;
                String otherPhone = null;
                while(phones.moveToNext()) {
                    String number = phones.getString(phones.getColumnIndex("data1"));
                    // The first super-primary number becomes the primary. The first other number
                    // is kept as a fallback for when no super-primary one exists.
                    if(phones.getInt(phones.getColumnIndex("is_super_primary")) != 0) {
                        if (primaryPhone == null) {
                            primaryPhone = number;
                        }
                    } else if (otherPhone == null) {
                        otherPhone = number;
                    }

                    // Builds a comma-terminated list. Example: non-primary "555" then
                    // super-primary "777" gives "555,777," and a phone number of "777".
                    numberBuilder.append(number).append(",");
                }
                phones.close();

                // A length over 1 means at least one number was appended. The full list is stored
                // in activityName.
                if(numberBuilder.length() > 1) {
                    if (primaryPhone == null) {
                        primaryPhone = otherPhone;
                    }
                    app.setPhoneNumber(primaryPhone);
                    app.setActivityName(numberBuilder.toString());
                    (new StringBuilder("Built ")).append(app.getPackageId()).append(' ').append(app.getName()).append(' ').append(app.getActivityName()).append(' ').append(app.getLastTimeContacted()).append(' ').append(app.getLastTimeUpdated());
                    // The search string and icon are prepared while the transaction is still open,
                    // before the commit.
                    AppItem appItem = new AppItem(app);
                    appItem.refreshSearchString();
                    IconLoader.loadIcon(AppSwapApplication.getInstance(), appItem, null);
                    realm.commitTransaction();
                } else {
                    // A contact whose phone query returned no rows is rolled back, including a row
                    // created for it in this transaction.
                    realm.cancelTransaction();
                    // A category created in the cancelled write is gone with it.
                    category = InstanceHolder.instance.findCategory(realm, "contacts", null);
                }
            }

            contacts.close();
            // Removes leftover rows in one transaction and decrements each row's category count.
            // Any exception rolls back the whole batch.
            if (installedIndex.size() > 0) {
                realm.beginTransaction();
                try {
                    for (AppInstalled deletedApp : installedIndex.values()) {
                        (new StringBuilder("Remove contact ")).append(deletedApp.getPackageId()).append(':').append(deletedApp.getName());
                        if (deletedApp.getCategory() != null) deletedApp.getCategory().setInstalled(deletedApp.getCategory().getInstalled() - 1);
                        deletedApp.removeFromRealm();
                    }
                    realm.commitTransaction();
                } catch (Exception e) {
                    CrashReporter.report(e);
                    realm.cancelTransaction();
                }
            }

            // Sorting and tag requests follow every sync that gets past the cursor checks, even
            // one that changed nothing.
            RealmActionReceiver.markSortPending();
            RealmActionReceiver.requestSortOrReset();
            RealmActionReceiver.requestTags();
        } catch (Exception e) {
            CrashReporter.report(e);
        } finally {
            if (contacts != null) contacts.close();
            realm.close();
        }

    }

}
