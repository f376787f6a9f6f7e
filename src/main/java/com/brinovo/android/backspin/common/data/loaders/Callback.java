/*
 * Signals the end of a loading operation as either success or a DataError.
 */
package com.brinovo.android.backspin.common.data.loaders;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface Callback
{
    void onSuccess();

    void onError(DataError dataError);
}
