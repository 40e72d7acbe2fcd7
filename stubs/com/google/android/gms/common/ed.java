// Stand-in for one of Play services' certificate-data classes (obfuscated name ed, as the callers name it): holds the bytes it is given.
package com.google.android.gms.common;

final class ed extends h {
    ed(byte[] bytes) {
        super(bytes);
    }
}
