package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.data.error.DataError;

/**
 * Return value listener that indicates that an operation succeeded or failed.
 */
public interface DataLoadedResultListener<T> {

    /**
     * This method will be called when an operation successfully finished.
     *
     * @param object result
     */
    void onSuccess(T object);

    /**
     * This method will be called when an operation finished with an error.
     *
     * @param error error
     */
    void onError(DataError error);

}
