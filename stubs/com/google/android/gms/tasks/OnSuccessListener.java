// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// told the result of a task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
