// Stand-in for the old Realm Java API (io.realm), in-memory: see Realm.java.
package io.realm;

public interface RealmMigration {
    /**
     * Runs inside a write transaction on the file being migrated and returns its new version.
     */
    long execute(Realm realm, long version);
}
