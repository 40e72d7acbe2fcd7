// Stand-in for the old Realm Java API (io.realm.exceptions), in-memory: see io/realm/Realm.java.
package io.realm.exceptions;

/**
 * A table does not match its model class (validateTable failed).
 */
public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String detailMessage) {
        super(detailMessage);
    }
}
