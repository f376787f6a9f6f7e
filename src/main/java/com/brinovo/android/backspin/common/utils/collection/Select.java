package com.brinovo.android.backspin.common.utils.collection;

/**
 * Declares a method for selecting a piece of data from a object.
 *
 * @param <T> The type of the object.
 * @param <U> The type of the piece of data.
 */
public interface Select<T, U>
{
    /**
     * Gets the value from the specified object.
     * @param item The item to get the value from.
     *
     * @return The value from the object.
     */
    U select(T item);
}
