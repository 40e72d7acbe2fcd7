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
    final RealmHelper owner;

    ColumnMigration(RealmHelper owner) {
        this.owner = owner;
    }

    @Override // io.realm.RealmMigration
    public final long execute(Realm realm, long j) {
        Table table = realm.getTable(AppCategory.class);
        Table table2 = realm.getTable(AppInstalled.class);
        Table table3 = realm.getTable(AppTag.class);
        long columnIndex = table.getColumnIndex("hidden");
        if (columnIndex == -1) {
            table.addColumn(ColumnType.BOOLEAN, "hidden");
            new StringBuilder("Migrate category, add hidden (").append(columnIndex).append(") in ").append(realm.getPath());
        }
        long columnIndex2 = table3.getColumnIndex("hidden");
        if (columnIndex2 == -1) {
            table3.addColumn(ColumnType.BOOLEAN, "hidden");
            new StringBuilder("Migrate tag, add hidden (").append(columnIndex).append(") in ").append(realm.getPath());
        }
        long j2 = j + 1;
        new StringBuilder("Migrated ").append(realm.getPath()).append(" from ").append(j).append(" to ").append(j2);
        AppSwapApplication.sendEvent("migrate", "realm", j + "_" + j2, 1L);
        long columnIndex3 = table2.getColumnIndex("contact");
        if (columnIndex3 == -1) {
            table2.addColumn(ColumnType.BOOLEAN, "contact");
            new StringBuilder("Migrate appInstalled, add contact (").append(columnIndex3).append(") in ").append(realm.getPath());
        }
        long columnIndex4 = table2.getColumnIndex("lastTimeUpdated");
        if (columnIndex4 == -1) {
            table2.addColumn(ColumnType.INTEGER, "lastTimeUpdated");
            new StringBuilder("Migrate appInstalled, add lastTimeUpdated (").append(columnIndex4).append(") in ").append(realm.getPath());
        }
        long columnIndex5 = table2.getColumnIndex("lastTimeContacted");
        if (columnIndex5 == -1) {
            table2.addColumn(ColumnType.INTEGER, "lastTimeContacted");
            new StringBuilder("Migrate appInstalled, add lastTimeContacted (").append(columnIndex5).append(") in ").append(realm.getPath());
        }
        long columnIndex6 = table2.getColumnIndex("phoneNumber");
        if (columnIndex6 == -1) {
            table2.addColumn(ColumnType.STRING, "phoneNumber");
            new StringBuilder("Migrate appInstalled, add phoneNumber (").append(columnIndex6).append(") in ").append(realm.getPath());
        }
        long j3 = j2 + 1;
        new StringBuilder("Migrated ").append(realm.getPath()).append(" from ").append(j).append(" to ").append(j3);
        AppSwapApplication.sendEvent("migrate", "realm", j + "_" + j3, 1L);
        long columnIndex7 = table2.getColumnIndex("t9Name");
        if (columnIndex7 == -1) {
            table2.addColumn(ColumnType.STRING, "t9Name");
            new StringBuilder("Migrate appInstalled, add t9Name (").append(columnIndex7).append(") in ").append(realm.getPath());
        }
        long columnIndex8 = table2.getColumnIndex("stringRepresentation");
        if (columnIndex8 == -1) {
            table2.addColumn(ColumnType.STRING, "stringRepresentation");
            new StringBuilder("Migrate appInstalled, add stringRepresentation (").append(columnIndex8).append(") in ").append(realm.getPath());
        }
        long j4 = j3 + 1;
        new StringBuilder("Migrated ").append(realm.getPath()).append(" from ").append(j).append(" to ").append(j4);
        AppSwapApplication.sendEvent("migrate", "realm", j + "_" + j4, 1L);
        return j4;
    }
}
