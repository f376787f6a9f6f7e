/*
 * Holds the web part of the vtp block: a base URL and two further strings under "favorites" and
 * "savedSearches", all read from JSON as given. Getters and setters pass values through unchanged,
 * so a null from a missing key reaches the caller.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

public class VtpWebData {

    @SerializedName("baseUrl")
    String mBaseUrl;
    @SerializedName("favorites")
    String mFavorites;
    @SerializedName("savedSearches")
    String mSavedSearches;

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getFavorites() {
        return mFavorites;
    }

    public void setFavorites(String favorites) {
        mFavorites = favorites;
    }

    public String getSavedSearches() {
        return mSavedSearches;
    }

    public void setSavedSearches(String savedSearches) {
        mSavedSearches = savedSearches;
    }
}
