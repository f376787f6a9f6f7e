package com.brinovo.android.backspin.common.utils.collection;

import java.util.List;

/**
 * Contains the results of comparing two different lists.
 * The add list contains only the new items.
 * The remove list contains only the old items.
 * @param <T> The type of the items being compared.
 */
public class CompareResult<T>
{
    private List<T> mAddedItems;
    private List<T> mRemovedItems;

    public CompareResult(List<T> addList, List<T> removalList) {
        // The given lists are stored as is. The getters return these same lists, so changes made
        // through them show here.
        mAddedItems = addList;
        mRemovedItems = removalList;
    }

    public List<T> getAddedItems() {
        return mAddedItems;
    }

    public List<T> getRemovedItems() {
        return mRemovedItems;
    }
}
