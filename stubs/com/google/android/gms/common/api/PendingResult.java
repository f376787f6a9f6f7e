// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// the result is there when it is made, so a callback is told at once and await does not block.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Called at once here, not posted.
        callback.onResult(mResult);
    }
}
