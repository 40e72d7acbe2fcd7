/*
 * Subclass of ek that passes its byte array to the superclass constructor and overrides hK.
 */
package com.google.android.gms.common;

final class ei extends ek {
    ei(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] hK() {
        // Calls h.an on every invocation rather than keeping the result in a field.
        return h.an("");
    }
}
