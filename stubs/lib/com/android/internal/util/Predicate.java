/*
 * Stand-in for com.android.internal.util.Predicate, which Fresco 0.9.0 uses and current Android no longer
 * has.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
