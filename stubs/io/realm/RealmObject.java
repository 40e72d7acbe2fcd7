// Stand-in for the old Realm Java API (io.realm), in-memory: see Realm.java.
package io.realm;

import io.realm.internal.Row;

/**
 * Base of the model classes. Objects from a Realm are proxies (io.realm.*RealmProxy) whose
 * accessors read and write their row.
 */
public abstract class RealmObject {
    protected Row row;
    protected Realm realm;

    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.checkIfValid();
        row.remove();
    }

    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
