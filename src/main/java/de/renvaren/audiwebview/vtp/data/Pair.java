/*
 * Generic key/value node used across the JSON model: a pair holds a string value, a nested list of
 * pairs, or both, and lookupSubvalueByKey searches one level of such a list.
 */
package de.renvaren.audiwebview.vtp.data;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pair {

    @SerializedName("key")
    String mKey = "";
    @SerializedName("value")
    String mValue = null;

    @SerializedName("values")
    List<Pair> mValues = null;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public List<Pair> getValues() {
        return mValues;
    }

    public void setValues(List<Pair> values) {
        mValues = values;
    }

    @Override
    public String toString() {
        // Nested pairs print recursively; for key "position" with two child values the result is
        // {key=[position],values=[{key=[latitude],value=[48.1],}{key=[longitude],value=[11.5],}]}.
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("key=[");
        sb.append(getKey());
        sb.append("],");
        if (getValue() != null) {
            sb.append("value=[");
            sb.append(getValue());
            sb.append("],");
        }
        if (getValues() != null) {
            sb.append("values=[");
            for (Pair pair : getValues()) {
                sb.append(pair.toString());
            }
            sb.append("]");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Linear scan returning the first pair whose key equals the given key, or null if none
     * matches; only the given level is searched, so nested values need a second call on
     * getValues().
     */
    public static final Pair lookupSubvalueByKey(@NonNull List<Pair> pairs, @NonNull final String key) {
        for (Pair p : pairs) {
            if (key.equals(p.getKey())) {
                return p;
            }
        }
        return null;
    }
}
