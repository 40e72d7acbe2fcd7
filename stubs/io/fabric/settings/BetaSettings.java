// Stand-in for the part of Fabric's settings that holds the beta-distribution settings; nothing in the project reads it.
package io.fabric.settings;

public final class BetaSettings {
}
