package net.calvivik.appswitch.realm;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import net.calvivik.appswitch.app.AppSwapApplication;

/**
 * Adds columns missing from older schemas. Each add is guarded by a column lookup, so an
 * up-to-date file only gets its version raised.
 */
final class ColumnMigration implements RealmMigration {
    @Override // io.realm.RealmMigration
    public final long execute(Realm realm, long oldVersion) {
        Table categoryTable = realm.getTable(AppCategory.class);
        Table installedTable = realm.getTable(AppInstalled.class);
        Table tagTable = realm.getTable(AppTag.class);
        long categoryHiddenIndex = categoryTable.getColumnIndex("hidden");
        if (categoryHiddenIndex == -1) {
            categoryTable.addColumn(ColumnType.BOOLEAN, "hidden");
            new StringBuilder("Migrate category, add hidden (").append(categoryHiddenIndex).append(") in ").append(realm.getPath());
        }
        long tagHiddenIndex = tagTable.getColumnIndex("hidden");
        if (tagHiddenIndex == -1) {
            tagTable.addColumn(ColumnType.BOOLEAN, "hidden");
            new StringBuilder("Migrate tag, add hidden (").append(categoryHiddenIndex).append(") in ").append(realm.getPath());
        }
        long hiddenVersion = oldVersion + 1;
        new StringBuilder("Migrated ").append(realm.getPath()).append(" from ").append(oldVersion).append(" to ").append(hiddenVersion);
        AppSwapApplication.sendEvent("migrate", "realm", oldVersion + "_" + hiddenVersion, 1L);
        long contactIndex = installedTable.getColumnIndex("contact");
        if (contactIndex == -1) {
            installedTable.addColumn(ColumnType.BOOLEAN, "contact");
            new StringBuilder("Migrate appInstalled, add contact (").append(contactIndex).append(") in ").append(realm.getPath());
        }
        long lastTimeUpdatedIndex = installedTable.getColumnIndex("lastTimeUpdated");
        if (lastTimeUpdatedIndex == -1) {
            installedTable.addColumn(ColumnType.INTEGER, "lastTimeUpdated");
            new StringBuilder("Migrate appInstalled, add lastTimeUpdated (").append(lastTimeUpdatedIndex).append(") in ").append(realm.getPath());
        }
        long lastTimeContactedIndex = installedTable.getColumnIndex("lastTimeContacted");
        if (lastTimeContactedIndex == -1) {
            installedTable.addColumn(ColumnType.INTEGER, "lastTimeContacted");
            new StringBuilder("Migrate appInstalled, add lastTimeContacted (").append(lastTimeContactedIndex).append(") in ").append(realm.getPath());
        }
        long phoneNumberIndex = installedTable.getColumnIndex("phoneNumber");
        if (phoneNumberIndex == -1) {
            installedTable.addColumn(ColumnType.STRING, "phoneNumber");
            new StringBuilder("Migrate appInstalled, add phoneNumber (").append(phoneNumberIndex).append(") in ").append(realm.getPath());
        }
        long contactVersion = hiddenVersion + 1;
        new StringBuilder("Migrated ").append(realm.getPath()).append(" from ").append(oldVersion).append(" to ").append(contactVersion);
        AppSwapApplication.sendEvent("migrate", "realm", oldVersion + "_" + contactVersion, 1L);
        long t9NameIndex = installedTable.getColumnIndex("t9Name");
        if (t9NameIndex == -1) {
            installedTable.addColumn(ColumnType.STRING, "t9Name");
            new StringBuilder("Migrate appInstalled, add t9Name (").append(t9NameIndex).append(") in ").append(realm.getPath());
        }
        long stringRepresentationIndex = installedTable.getColumnIndex("stringRepresentation");
        if (stringRepresentationIndex == -1) {
            installedTable.addColumn(ColumnType.STRING, "stringRepresentation");
            new StringBuilder("Migrate appInstalled, add stringRepresentation (").append(stringRepresentationIndex).append(") in ").append(realm.getPath());
        }
        long searchVersion = contactVersion + 1;
        new StringBuilder("Migrated ").append(realm.getPath()).append(" from ").append(oldVersion).append(" to ").append(searchVersion);
        AppSwapApplication.sendEvent("migrate", "realm", oldVersion + "_" + searchVersion, 1L);
        return searchVersion;
    }
}
