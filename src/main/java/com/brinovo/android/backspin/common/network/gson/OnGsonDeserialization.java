package com.brinovo.android.backspin.common.network.gson;

/**
 * Implemented by models that need work done after Gson has filled them, such as setting the
 * transient parent links; {@link PostProcessingTypeAdapter} calls it.
 */
public interface OnGsonDeserialization {

    /**
     * Runs once per object read through a Gson that has the factory registered, after every field
     * is set. Nested objects that implement this have already had theirs called.
     */
    void onDeserialized();
}
