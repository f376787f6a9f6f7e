package com.brinovo.android.backspin.common.utils.collection;

/**
 * An interface for checking that all elements of an enumerable match a criteria.
 */
public interface All<T>
{
    /**
     * Checks if the item should receive a true value for match purposes.
     *
     * @param item The item to check.
     *
     * @return True if the item matches the check criteria, false otherwise.
     */
    boolean isTrue(T item);
}
