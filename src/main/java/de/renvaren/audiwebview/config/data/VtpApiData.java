/*
 * Holds the API part of the vtp block: base URL, endpoint, language, mandator and a nested
 * Resources block, read by Gson and open to change through setters. Values are kept as given;
 * nothing here joins the base URL and endpoint or checks them.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

public class VtpApiData {

    @SerializedName("baseUrl")
    String mBaseUrl;

    @SerializedName("endpoint")
    String mEndpoint;

    @SerializedName("language")
    String mLanguage;

    @SerializedName("mandator")
    String mMandator;

    /**
     * Nested object, null when the JSON has no "resources" key.
     */
    @SerializedName("resources")
    Resources mResources;

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public void setEndpoint(String endpoint) {
        mEndpoint = endpoint;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public String getMandator() {
        return mMandator;
    }

    public void setMandator(String mandator) {
        mMandator = mandator;
    }

    public Resources getResources() {
        return mResources;
    }

    public void setResources(Resources resources) {
        mResources = resources;
    }
}
