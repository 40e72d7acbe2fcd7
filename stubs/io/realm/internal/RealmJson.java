// Stand-in for the old Realm Java API (io.realm.internal), in-memory: see io/realm/Realm.java.
package io.realm.internal;

import android.util.JsonReader;

import io.realm.RealmObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a model object from JSON; io.realm.RealmJsonImpl dispatches to the proxies.
 */
public interface RealmJson {
    void populateUsingJsonObject(RealmObject obj, JSONObject json) throws JSONException;

    void populateUsingJsonStream(RealmObject obj, JsonReader reader) throws IOException;
}
