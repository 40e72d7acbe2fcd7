// Stand-in for one of Play services' certificate-data classes (obfuscated name ej, as the callers name it): holds the bytes it is given.
package com.google.android.gms.common;

final class ej extends h {
    ej(byte[] bytes) {
        super(bytes);
    }
}
