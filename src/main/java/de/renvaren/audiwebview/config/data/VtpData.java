/*
 * Groups the vtp block into its api and web parts, each a separate holder that Gson fills from the
 * "api" and "web" keys. The setters allow replacing either part.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

public class VtpData {

    @SerializedName("api")
    VtpApiData mApi;
    @SerializedName("web")
    VtpWebData mWeb;

    public VtpWebData getWeb() {
        return mWeb;
    }

    public void setWeb(VtpWebData web) {
        mWeb = web;
    }

    public VtpApiData getApi() {
        return mApi;
    }

    public void setApi(VtpApiData api) {
        mApi = api;
    }
}
