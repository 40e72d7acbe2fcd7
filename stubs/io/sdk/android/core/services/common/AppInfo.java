// Stand-in for the Fabric SDK's app identity: the app id that settings are asked for, and the installer.
package io.sdk.android.core.services.common;

import android.content.Context;

public class AppInfo {
    public final String appId;
    private final Context context;

    public AppInfo(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public String getInstallerPackageName() {
        return ContextUtils.resolveInstallerId(context);
    }

    public String buildInstanceIdentifier(String instanceId, String appId) {
        return ContextUtils.formatId(instanceId, appId);
    }
}
