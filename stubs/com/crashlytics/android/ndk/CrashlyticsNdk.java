// Stand-in for com.crashlytics.android.ndk.CrashlyticsNdk, the native-crash kit: the app runs no native code of its own here, so there is nothing for it to catch.
package com.crashlytics.android.ndk;

import io.sdk.android.core.Kit;

public class CrashlyticsNdk extends Kit {
}
