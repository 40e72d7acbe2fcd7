// Stand-in for Play services' certificate-data base class (obfuscated name h, as the callers name it): holds a certificate's bytes.
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

abstract class h {
    final byte[] bytes;

    h(byte[] bytes) {
        this.bytes = bytes;
    }

    // The bytes of a literal, one per character.
    static byte[] an(String literal) {
        return literal.getBytes(StandardCharsets.ISO_8859_1);
    }
}
