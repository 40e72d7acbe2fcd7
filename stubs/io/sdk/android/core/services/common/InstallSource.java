// Stand-in for the Fabric SDK's install source: how the app came onto the device.
package io.sdk.android.core.services.common;

public enum InstallSource {
    DEVELOPER(1),
    STORE(2);

    public final int id;

    InstallSource(int id) {
        this.id = id;
    }

    // No installer package means it was put on by a developer's tools.
    public static InstallSource fromInstallerPackageName(String installerPackageName) {
        return installerPackageName == null ? DEVELOPER : STORE;
    }
}
