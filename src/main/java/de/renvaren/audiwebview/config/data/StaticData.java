/*
 * Holds the static content of one language: regex patterns, campaign data, a list of legal and
 * info pages, two URLs and a default dealer id. getInfoData looks up a page by key, and the rest
 * are plain getters.
 */
package de.renvaren.audiwebview.config.data;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StaticData {

    @SerializedName("regexes")
    RegexData       mRegexData;
    @SerializedName("campaign")
    CampaignData    mCampaignData;
    @SerializedName("legal")
    ArrayList<Info> mInfoList;
    @SerializedName("infoURL")
    String          mInfoUrl;
    @SerializedName("warrantyURL")
    String          mWarrantyUrl;
    @SerializedName("defaultDealerID")
    String          mDefaultDealerId;

    public RegexData getRegexData() {
        return mRegexData;
    }

    public Info getInfoData(@NonNull String infoKey) {
        // Returns the first Info whose key equals infoKey, so duplicate keys resolve to the
        // earliest entry. Returns null when the list is absent or nothing matches. equals is
        // called on each entry's key, which must therefore be non-null.
        Info result = null;
        if (mInfoList != null) {
            for (Info info : mInfoList) {
                if (info.getKey().equals(infoKey)) {
                    return info;
                }
            }
        }
        return result;
    }

    public String getInfoUrl() {
        return mInfoUrl;
    }

    public String getWarrantyUrl() {
        return mWarrantyUrl;
    }

    public String getDefaultDealerId() {
        return mDefaultDealerId;
    }

    public CampaignData getCampaignData() {
        return mCampaignData;
    }
}
