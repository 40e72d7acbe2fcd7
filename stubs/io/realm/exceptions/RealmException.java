// Stand-in for the old Realm Java API (io.realm.exceptions), in-memory: see io/realm/Realm.java.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
