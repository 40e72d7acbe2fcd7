// Stand-in for one of Play services' certificate-data classes (obfuscated name ec, as the callers name it): holds the bytes it is given.
package com.google.android.gms.common;

final class ec extends h {
    ec(byte[] bytes) {
        super(bytes);
    }
}
