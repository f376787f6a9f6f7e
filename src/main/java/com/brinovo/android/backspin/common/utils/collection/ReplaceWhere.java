/*
 * Decides whether the list element `existing` should be overwritten by `candidate` in replace.
 */
package com.brinovo.android.backspin.common.utils.collection;

public interface ReplaceWhere<T> {
    boolean match(T existing, T candidate);
}
