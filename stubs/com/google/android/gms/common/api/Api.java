// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
