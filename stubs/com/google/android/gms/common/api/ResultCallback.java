// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// receives the result of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
