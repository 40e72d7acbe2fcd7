/*
 * Holds a two-element h array, an ef then an eg, built once at class initialization.
 */
package com.google.android.gms.common;

final class ee {
    static final h[] KR = {new ef(h.an("")), new eg(h.an(""))};
}
