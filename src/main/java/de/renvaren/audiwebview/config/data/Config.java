/*
 * Maps one entry of the remote "languages" array: the language string plus its vtp, staticContent
 * and brinovo blocks. Gson fills these through the package-private fields. There are getters only,
 * and any block missing from the JSON stays null.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("language")
    String      mLanguage;
    @SerializedName("vtp")
    VtpData     mVtpData;
    @SerializedName("staticContent")
    StaticData  mStaticData;
    @SerializedName("brinovo")
    BrinovoData mBrinovoData;

    public StaticData getStaticData() {
        return mStaticData;
    }

    public VtpData getVtpData() {
        return mVtpData;
    }

    public BrinovoData getBrinovoData() {
        return mBrinovoData;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
