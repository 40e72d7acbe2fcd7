// Stand-in for the part of Fabric's settings that holds the app data (icon and app record); nothing in the project reads it.
package io.fabric.settings;

public final class IconInfo {
}
