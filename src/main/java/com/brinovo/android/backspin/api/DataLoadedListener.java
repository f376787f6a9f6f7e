package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.data.error.DataError;

/**
 * a simple listener that indicates that an operation succeeded or failed
 */
public interface DataLoadedListener {


    /**
     * This method will be called when an operation successfully finished.
     *
     */
    void onSuccess();

    /**
     * This method will be called when an operation finished with an error.
     *
     * @param error error
     */
    void onError(DataError error);

}
