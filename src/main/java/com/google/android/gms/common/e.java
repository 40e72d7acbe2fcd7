/*
 * Checked exception that pairs its message with an Intent supplied by the thrower.
 */
package com.google.android.gms.common;

import android.content.Intent;

public class e extends Exception {
    /**
     * Assigned once in the constructor without a null check, so it may hold null.
     */
    private final Intent HY;

    public e(String message, Intent intent) {
        super(message);
        HY = intent;
    }
}
