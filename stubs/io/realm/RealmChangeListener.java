// Stand-in for the old Realm Java API (io.realm), in-memory: see Realm.java.
package io.realm;

/**
 * Told on its Realm's looper thread after a commit to that Realm's file from any thread.
 */
public interface RealmChangeListener {
    void onChange();
}
