package com.brinovo.android.backspin.common.utils.collection;

/**
 * Declares a interface for comparing two items.
 *
 * @param <T> The type of the items to compare.
 */
public interface Comparer<T>
{
    /**
     * Checks if the two items are a match or not.
     *
     * @param a The first item to check.
     * @param b The second item to check.
     *
     * @return True if the items are a match, false otherwise.
     */
    boolean match(T a, T b);
}
