/*
 * Holds the campaign block of the static content: minimum interval, geofence radius and dwell
 * values, and the list of Campaign entries, all read by Gson. The transient changed flag is not
 * read from or written to JSON and is left out of equals and hashCode. WebConfigLoader sets it
 * after comparing a remote copy with the local one. Equality and hashing go down through Campaign,
 * Dealer and Geofence.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CampaignData {

    @SerializedName("minInterval")
    private final int            mMinInterval;
    @SerializedName("geofenceRadius")
    private final int            mGeofenceRadius;
    @SerializedName("geofenceDwell")
    private final int            mGeofenceDwell;
    @SerializedName("campaigns")
    private       List<Campaign> mCampaigns = new ArrayList<>();

    /**
     * Transient, so Gson skips it. It stays false unless set through setCampaignDataChanged.
     */
    transient boolean mCampaignDataChanged = false;

    public CampaignData(int minInterval, int geofenceRadius, int geofenceDwell, List<Campaign> campaigns) {
        mMinInterval = minInterval;
        mGeofenceRadius = geofenceRadius;
        mGeofenceDwell = geofenceDwell;
        mCampaigns = campaigns;
    }

    public int getMinInterval() {
        return mMinInterval;
    }

    public int getGeofenceRadius() {
        return mGeofenceRadius;
    }

    public int getGeofenceDwell() {
        return mGeofenceDwell;
    }

    public List<Campaign> getCampaigns() {
        return mCampaigns;
    }

    public void setCampaignDataChanged(boolean campaignDataChanged) {
        mCampaignDataChanged = campaignDataChanged;
    }

    public boolean getCampaignDataChanged() {
        return mCampaignDataChanged;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o == null || (!(o instanceof CampaignData))) {
            return isEqual;
        }
        CampaignData c = (CampaignData) o;

        // Campaigns are compared in order through Campaign.equals. Null lists are equal only to
        // each other.
        Object[] objOne = c.getCampaigns() != null ? c.getCampaigns().toArray() : null;
        Object[] objTwo = getCampaigns() != null ? getCampaigns().toArray() : null;

        isEqual = c.getMinInterval() == getMinInterval()
                && c.getGeofenceDwell() == getGeofenceDwell()
                && c.getGeofenceRadius() == getGeofenceRadius()
                && Arrays.equals(objOne, objTwo);

        return isEqual;
    }

    @Override
    public int hashCode() {
        int seed = 7;

        final int multiplier = 7;
        int hashCode = seed;

        // The fields are added in the order minInterval, geofenceDwell, geofenceRadius, then each
        // campaign. Example: values 1, 2, 3 with no campaigns give ((7+1)*7+2)*7+3 = 409.
        hashCode = hashCode + getMinInterval();
        hashCode = hashCode * multiplier + getGeofenceDwell();
        hashCode = hashCode * multiplier + getGeofenceRadius();

        if (getCampaigns() != null) {
            for (Campaign c : getCampaigns()) {
                hashCode = hashCode * multiplier + c.hashCode();
            }
        }

        return hashCode;
    }
}
