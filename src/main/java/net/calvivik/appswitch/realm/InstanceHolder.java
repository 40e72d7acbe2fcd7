/*
 * Holds one shared RealmHelper in a public static field created at class load.
 */
package net.calvivik.appswitch.realm;

public final class InstanceHolder {
    public static RealmHelper instance = new RealmHelper();
    
}
