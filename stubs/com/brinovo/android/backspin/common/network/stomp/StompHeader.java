/*
 * Part of the STOMP client replacement (see Stomp): one frame header.
 */
package com.brinovo.android.backspin.common.network.stomp;

public class StompHeader {

    private final String mKey;
    private final String mValue;

    public StompHeader(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
