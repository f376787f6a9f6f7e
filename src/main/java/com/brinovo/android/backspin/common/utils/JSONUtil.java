/*
 * Reads a string or an array value from a JSONObject by key, logging failures through the network
 * logger and returning an empty string instead of throwing.
 */
package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    public static final String MODIFIED_AT = "modifiedAt";
    public static final String DTOS = "dtos";
    public static final String TYPE = "type";

    /**
     * A missing key makes getString throw JSONException, which leaves the empty string as the
     * result.
     */
    public static String getValue(String key, JSONObject jsonObject) {
        String toReturn = new String();

        try {
            toReturn = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.Network.e("error occurred: " + e);
        }

        return toReturn;
    }

    public static String getArrayValue(String key, JSONObject jsonObject) {
        String toReturn = new String();
        try {
            // The array comes back as JSON text, e.g. "[1,2]"; a missing key or a value that is
            // not an array gives the empty string.
            toReturn = jsonObject.getJSONArray(key).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.Network.e("error occurred: " + e);
        }
        return toReturn;
    }

}
