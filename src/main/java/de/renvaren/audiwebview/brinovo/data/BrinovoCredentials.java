/*
 * Holds a user record that Gson fills from JSON, matching each field to the key in its
 * SerializedName, and exposes the values through getters.
 */
package de.renvaren.audiwebview.brinovo.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class BrinovoCredentials {

    @SerializedName("id")
    int mId;

    @SerializedName("token")
    String mToken;

    @SerializedName("firstName")
    String mFirstName;

    @SerializedName("lastName")
    String mLastName;

    @SerializedName("email")
    String mEmail;

    /**
     * Gson builds this map from a JSON object of string pairs. A key missing from the JSON leaves
     * this and the other reference fields null, and leaves mId at 0.
     */
    @SerializedName("customFields")
    HashMap<String, String> mCustomFields;

    public int getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Returns the stored map itself, so changes a caller makes show up in this object.
     */
    public HashMap<String, String> getCustomFields() {
        return mCustomFields;
    }

}
