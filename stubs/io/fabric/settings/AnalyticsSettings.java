// Stand-in for the part of Fabric's settings that holds the analytics settings; nothing in the project reads it.
package io.fabric.settings;

public final class AnalyticsSettings {
}
