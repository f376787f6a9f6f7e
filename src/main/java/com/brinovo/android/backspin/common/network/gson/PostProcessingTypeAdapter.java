package com.brinovo.android.backspin.common.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Delegates to Gson's own adapter and, after reading, calls
 * {@link OnGsonDeserialization#onDeserialized()} on objects that implement it.
 */
public class PostProcessingTypeAdapter implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The delegate is looked up past this factory; asking for the plain adapter would return
        // this same adapter and recurse without end.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Nested fields are read through adapters from the same Gson, so children run
                // their onDeserialized before the parent's runs below. A JSON null gives a null
                // value, which is returned untouched.
                T value = delegate.read(in);
                if (value instanceof OnGsonDeserialization) {
                    ((OnGsonDeserialization) value).onDeserialized();
                }
                return value;
            }
        };
    }
}
