/*
 * Holds a fixed set of names, filled once by the static block when the class loads. One entry is a
 * package/activity pair rather than a bare package name.
 */
package net.calvivik.appswitch;

import java.util.HashSet;
import java.util.Set;

public final class ExcludedPackages {

	public static final Set excludedPackages =  new HashSet<String>();
	static {
		excludedPackages.add("com.google.android.launcher");
		excludedPackages.add("com.android.systemui"); 
		excludedPackages.add("com.google.android.googlequicksearchbox/com.google.android.googlequicksearchbox.VoiceSearchActivity");
		excludedPackages.add("net.calvivik.lite.appswitch");
	}
}
