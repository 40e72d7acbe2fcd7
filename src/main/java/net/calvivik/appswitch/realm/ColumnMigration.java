/*
 * Adds any missing columns to the category, tag and installed-app tables, checking each column by
 * name first so a table that already has it is left unchanged. The columns come in three groups:
 * hidden flags on categories and tags, contact fields on installed entries, and search text fields
 * on installed entries. After each group it sends a "migrate" event labelled old_new version, and
 * it returns the old version plus three whichever columns were actually added.
 * RealmHelper.migrateDatabases applies it to both the default.realm and directory.realm files.
 */
package net.calvivik.appswitch.realm;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import net.calvivik.appswitch.app.AppSwapApplication;

final class ColumnMigration implements RealmMigration {
    @Override
    public final long execute(Realm realm, long oldVersion) {
        Table categoryTable = realm.getTable(AppCategory.class);
        Table installedTable = realm.getTable(AppInstalled.class);
        Table tagTable = realm.getTable(AppTag.class);
        // An index of -1 is treated as "no column by this name", and only then is the column
        // added.
        long categoryHiddenIndex = categoryTable.getColumnIndex("hidden");
        if (categoryHiddenIndex == -1) {
            categoryTable.addColumn(ColumnType.BOOLEAN, "hidden");
        }
        long tagHiddenIndex = tagTable.getColumnIndex("hidden");
        if (tagHiddenIndex == -1) {
            tagTable.addColumn(ColumnType.BOOLEAN, "hidden");
        }
        // Version numbers step by one per group whether or not anything was added. Example:
        // oldVersion 4 sends "4_5", "4_6" and "4_7" and returns 7.
        long hiddenVersion = oldVersion + 1;
        AppSwapApplication.sendEvent("migrate", "realm", oldVersion + "_" + hiddenVersion, 1L);
        // contact is a boolean, the two time fields are integers and phoneNumber is a string. A
        // missing column gets its type here.
        long contactIndex = installedTable.getColumnIndex("contact");
        if (contactIndex == -1) {
            installedTable.addColumn(ColumnType.BOOLEAN, "contact");
        }
        long lastTimeUpdatedIndex = installedTable.getColumnIndex("lastTimeUpdated");
        if (lastTimeUpdatedIndex == -1) {
            installedTable.addColumn(ColumnType.INTEGER, "lastTimeUpdated");
        }
        long lastTimeContactedIndex = installedTable.getColumnIndex("lastTimeContacted");
        if (lastTimeContactedIndex == -1) {
            installedTable.addColumn(ColumnType.INTEGER, "lastTimeContacted");
        }
        long phoneNumberIndex = installedTable.getColumnIndex("phoneNumber");
        if (phoneNumberIndex == -1) {
            installedTable.addColumn(ColumnType.STRING, "phoneNumber");
        }
        long contactVersion = hiddenVersion + 1;
        AppSwapApplication.sendEvent("migrate", "realm", oldVersion + "_" + contactVersion, 1L);
        // t9Name and stringRepresentation are string columns that together form the search group.
        long t9NameIndex = installedTable.getColumnIndex("t9Name");
        if (t9NameIndex == -1) {
            installedTable.addColumn(ColumnType.STRING, "t9Name");
        }
        long stringRepresentationIndex = installedTable.getColumnIndex("stringRepresentation");
        if (stringRepresentationIndex == -1) {
            installedTable.addColumn(ColumnType.STRING, "stringRepresentation");
        }
        long searchVersion = contactVersion + 1;
        AppSwapApplication.sendEvent("migrate", "realm", oldVersion + "_" + searchVersion, 1L);
        return searchVersion;
    }
}
