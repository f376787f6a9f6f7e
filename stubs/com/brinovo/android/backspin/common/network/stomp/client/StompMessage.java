/*
 * Part of the STOMP client replacement (see Stomp): one STOMP frame, with its text form.
 */
package com.brinovo.android.backspin.common.network.stomp.client;

import com.brinovo.android.backspin.common.network.stomp.StompHeader;

import java.util.ArrayList;
import java.util.List;

public class StompMessage {

    private final String mStompCommand;
    private final List<StompHeader> mHeaders;
    private final String mPayload;

    public StompMessage(String stompCommand, List<StompHeader> headers, String payload) {
        mStompCommand = stompCommand;
        mHeaders = headers;
        mPayload = payload;
    }

    public String getStompCommand() {
        return mStompCommand;
    }

    public List<StompHeader> getHeaders() {
        return mHeaders;
    }

    public String getPayload() {
        return mPayload;
    }

    /** @return the value of the first header with the key, or null */
    public String findHeader(String key) {
        for (StompHeader header : mHeaders) {
            if (header.getKey().equals(key)) return header.getValue();
        }
        return null;
    }

    /** @return the frame as sent: command, headers, blank line, body, NUL */
    public String compile() {
        StringBuilder frame = new StringBuilder(mStompCommand).append('\n');
        for (StompHeader header : mHeaders) {
            frame.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        frame.append('\n');
        if (mPayload != null) frame.append(mPayload);
        return frame.append('\u0000').toString();
    }

    /** Parses one frame (without its NUL); the first of repeated headers comes first in the list. */
    public static StompMessage from(String data) {
        String frame = data.replace("\r\n", "\n").replaceAll("^\n+", "");
        int headEnd = frame.indexOf("\n\n");
        String head = headEnd < 0 ? frame : frame.substring(0, headEnd);
        String body = headEnd < 0 ? "" : frame.substring(headEnd + 2);
        String[] lines = head.split("\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) headers.add(new StompHeader(lines[i].substring(0, colon), lines[i].substring(colon + 1)));
        }
        return new StompMessage(lines[0].trim(), headers, body);
    }
}
