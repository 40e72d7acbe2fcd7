// Stand-in for one of Play services' certificate-data classes (obfuscated name eg, as the callers name it): holds the bytes it is given.
package com.google.android.gms.common;

final class eg extends h {
    eg(byte[] bytes) {
        super(bytes);
    }
}
