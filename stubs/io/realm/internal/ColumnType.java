// Stand-in for the old Realm Java API (io.realm.internal), in-memory: see io/realm/Realm.java.
package io.realm.internal;

public enum ColumnType {
    STRING, INTEGER, BOOLEAN, LINK
}
