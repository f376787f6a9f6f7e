// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// the outcome of a failed connection (the stand-in's client always connects).
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private final int mErrorCode;
    private final String mErrorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
