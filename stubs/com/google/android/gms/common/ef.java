// Stand-in for one of Play services' certificate-data classes (obfuscated name ef, as the callers name it): holds the bytes it is given.
package com.google.android.gms.common;

final class ef extends h {
    ef(byte[] bytes) {
        super(bytes);
    }
}
