// Stand-in for Play services' certificate data whose bytes a subclass gives through hK() (obfuscated name ek, as the callers name it).
package com.google.android.gms.common;

abstract class ek extends h {
    ek(byte[] payload) {
        super(payload);
    }

    protected abstract byte[] hK();
}
