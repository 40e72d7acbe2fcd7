// Stand-in for com.android.internal.util.Predicate, the filter type of Fresco 0.9.0's caches, which the SDK 35 classes no longer hold.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
