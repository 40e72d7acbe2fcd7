/*
 * Holds a two-element h array, an ec then an ed, built once at class initialization.
 */
package com.google.android.gms.common;

final class eb {
    static final h[] KR = {new ec(h.an("")), new ed(h.an(""))};
}
