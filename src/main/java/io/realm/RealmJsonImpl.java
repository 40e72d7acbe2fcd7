/*
 * Dispatches JSON population to the proxy class that matches an object's model type, with one
 * method for a parsed JSONObject and one for a streaming JsonReader. Both methods resolve the
 * model class name the same way and compare it against the four known model classes in turn. They
 * then hand the cast object to that proxy's static populate method. Any other class raises
 * RealmException.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmJson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RealmJsonImpl implements RealmJson {
    @Override
    public void populateUsingJsonObject(RealmObject object, JSONObject json) throws JSONException {
        String className;
        // Objects attached to a realm are proxies, so the model class is their superclass
        if (object.realm != null) {
            // For a managed AppTag the runtime class is AppTagRealmProxy, whose superclass name
            // matches the AppTag.class check below.
            className = object.getClass().getSuperclass().getName();
        } else {
            className = object.getClass().getName();
        }
        if (className.equals(net.calvivik.appswitch.realm.AppTag.class.getName())) {
            AppTagRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppTag) object, json);
        } else if (className.equals(net.calvivik.appswitch.realm.AppCategory.class.getName())) {
            AppCategoryRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppCategory) object, json);
        } else if (className.equals(net.calvivik.appswitch.realm.AppPackage.class.getName())) {
            AppPackageRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppPackage) object, json);
        } else if (className.equals(net.calvivik.appswitch.realm.AppInstalled.class.getName())) {
            AppInstalledRealmProxy.populateUsingJsonObject((net.calvivik.appswitch.realm.AppInstalled) object, json);
        } else {
            // Reached for any class other than the four listed, including a model class that has
            // no branch here.
            throw new RealmException("Could not find the generated proxy class for " + className);
        }
    }

    @Override
    public void populateUsingJsonStream(RealmObject object, JsonReader reader) throws IOException {
        String className;
        // Uses the same name resolution as populateUsingJsonObject, so the two methods must be
        // kept in step when a model is added.
        if (object.realm != null) {
            className = object.getClass().getSuperclass().getName();
        } else {
            className = object.getClass().getName();
        }
        if (className.equals(net.calvivik.appswitch.realm.AppTag.class.getName())) {
            AppTagRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppTag) object, reader);
        } else if (className.equals(net.calvivik.appswitch.realm.AppCategory.class.getName())) {
            AppCategoryRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppCategory) object, reader);
        } else if (className.equals(net.calvivik.appswitch.realm.AppPackage.class.getName())) {
            AppPackageRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppPackage) object, reader);
        } else if (className.equals(net.calvivik.appswitch.realm.AppInstalled.class.getName())) {
            AppInstalledRealmProxy.populateUsingJsonStream((net.calvivik.appswitch.realm.AppInstalled) object, reader);
        } else {
            throw new RealmException("Could not find the generated proxy class for " + className);
        }
    }
}
