// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// makes the finished tasks the other stand-in classes hand out.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return Task.forResult(result);
    }

    public static <T> Task<T> forException(Exception exception) {
        return Task.forException(exception);
    }
}
