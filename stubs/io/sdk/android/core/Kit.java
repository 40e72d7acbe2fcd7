// Stand-in for the Fabric SDK's kit base class: a component (Crashlytics, CrashlyticsNdk) that Fabric.with starts with the application's context.
package io.sdk.android.core;

import android.content.Context;

public abstract class Kit {
    public Context context;

    // Fabric.with calls this once for each kit it is given.
    public void initialize(Context context) {
        this.context = context;
    }
}
