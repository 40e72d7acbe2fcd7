// Stand-in for Fresco 0.9.0's NativeMemoryChunk, whose native library (libmemchunk, built for
// Android only) cannot load on the JVM that hosts the app here: the same chunk on the Java heap.
// Compiled after the AAR's classes are unpacked, it takes that class's place in target/classes.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {

    private final byte[] bytes;
    private boolean closed;

    public NativeMemoryChunk(int size) {
        bytes = new byte[size];
    }

    public NativeMemoryChunk() {
        bytes = new byte[0];
        closed = true;
    }

    public synchronized void close() {
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public int getSize() {
        return bytes.length;
    }

    public synchronized int write(int offset, byte[] source, int sourceOffset, int count) {
        int n = Math.max(0, Math.min(count, bytes.length - offset));
        System.arraycopy(source, sourceOffset, bytes, offset, n);
        return n;
    }

    public synchronized int read(int offset, byte[] target, int targetOffset, int count) {
        int n = Math.max(0, Math.min(count, bytes.length - offset));
        System.arraycopy(bytes, offset, target, targetOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        return bytes[offset];
    }

    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        synchronized (other) {
            System.arraycopy(bytes, offset, other.bytes, otherOffset, count);
        }
    }

    public long getNativePtr() {
        return System.identityHashCode(this);
    }
}
