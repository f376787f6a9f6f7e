/*
 * Turns each item into the text that join and toStringArray use.
 */
package com.brinovo.android.backspin.common.utils.collection;

public interface StringSelector<T> {
    String select(T object);
}
