/*
 * Holds a two-element h array, an ei then an ej, built once at class initialization.
 */
package com.google.android.gms.common;

final class eh {
    static final h[] KR = {new ei(h.an("")), new ej(h.an(""))};
}
