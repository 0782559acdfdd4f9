// Stand-in for android.internal Predicate, which Fresco 0.9.0 reads and android-all 15 lacks.
package com.android.internal.util;
public interface Predicate<T> { boolean apply(T t); }
