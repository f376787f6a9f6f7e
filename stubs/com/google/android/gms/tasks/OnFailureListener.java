// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// told the exception of a task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
