package io.realm;

import android.util.JsonReader;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmJson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each call by model class name to the static method of the matching proxy. Only the four
 * listed models are handled.
 */
class RealmJsonImpl implements RealmJson {
    @Override
    public void populateUsingJsonObject(RealmObject obj, JSONObject json) throws JSONException {
        String className;
        // Objects attached to a realm are proxies, so the model class is their superclass
        if (obj.realm != null) {
            className = obj.getClass().getSuperclass().getName();
        } else {
            className = obj.getClass().getName();
        }
        if (className.equals(net.calvivik.appswitch.realm.AppTag.class.getName())) {
            AppTagRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppTag) obj, json);
        } else if (className.equals(net.calvivik.appswitch.realm.AppCategory.class.getName())) {
            AppCategoryRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppCategory) obj, json);
        } else if (className.equals(net.calvivik.appswitch.realm.AppPackage.class.getName())) {
            AppPackageRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppPackage) obj, json);
        } else if (className.equals(net.calvivik.appswitch.realm.AppInstalled.class.getName())) {
            AppInstalledRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppInstalled) obj, json);
        } else {
            // Any class other than the four models ends here, including subclasses of them.
            throw new RealmException("Could not find the generated proxy class for " + className);
        }
    }

    @Override
    public void populateUsingJsonStream(RealmObject obj, JsonReader reader) throws IOException {
        String className;
        if (obj.realm != null) {
            className = obj.getClass().getSuperclass().getName();
        } else {
            className = obj.getClass().getName();
        }
        if (className.equals(net.calvivik.appswitch.realm.AppTag.class.getName())) {
            AppTagRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppTag) obj, reader);
        } else if (className.equals(net.calvivik.appswitch.realm.AppCategory.class.getName())) {
            AppCategoryRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppCategory) obj, reader);
        } else if (className.equals(net.calvivik.appswitch.realm.AppPackage.class.getName())) {
            AppPackageRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppPackage) obj, reader);
        } else if (className.equals(net.calvivik.appswitch.realm.AppInstalled.class.getName())) {
            AppInstalledRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppInstalled) obj, reader);
        } else {
            throw new RealmException("Could not find the generated proxy class for " + className);
        }
    }
}
