package com.brinovo.android.backspin.common.utils.collection;

/**
 * Provides an interface for searching an enumerable for specific items.
 *
 * @param <T> The type of the item.
 */
public interface Finder<T>
{
    /**
     * Checks if the item matches the search results.
     *
     * @param item The item that should be checked.
     *
     * @return True if the item matches, or false otherwise.
     */
    boolean match(T item);
}
