/*
 * Maps one item to an int, as toIntArray does for each list element.
 */
package com.brinovo.android.backspin.common.utils.collection;

public interface IntSelector<T> {
    int select(T object);
}
