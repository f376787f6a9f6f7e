/*
 * Holds one campaign entry as read by Gson from a campaigns array: key, result URL, name,
 * description, icon, start and end strings, geofence radius and a list of Dealer entries. equals
 * and hashCode take in every one of these fields and go down into Dealer. As a result, a change to
 * any campaign detail also changes CampaignData equality. Start and end dates are kept as raw
 * strings and compared as text.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

import de.renvaren.audiwebview.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Campaign {

    @SerializedName("key")
    private String       mKey;
    @SerializedName("resultURL")
    private String       mResultUrl;
    @SerializedName("campaignName")
    private String       mCampaignName;
    @SerializedName("campaignDescription")
    private String       mCampaignDescription;
    @SerializedName("icon")
    private String       mNotificationIcon;
    @SerializedName("start")
    private String       mStartDate;
    @SerializedName("end")
    private String       mEndDate;
    @SerializedName("geofenceRadius")
    private int          mGeofenceRadius;
    /**
     * Starts as an empty list, but the constructor replaces it with its argument, which may be
     * null. equals and hashCode both handle a null list.
     */
    @SerializedName("dealers")
    private List<Dealer> mDealers = new ArrayList<>();

    public Campaign(String campaignKey, String resultURL, String campaignName, String campaignDescription, String notificationIcon,
                    String startDate, String endDate, int geofenceRadius, List<Dealer> dealers) {

        mKey = campaignKey;
        mResultUrl = resultURL;
        mCampaignName = campaignName;
        mCampaignDescription = campaignDescription;
        mNotificationIcon = notificationIcon;
        mStartDate = startDate;
        mEndDate = endDate;
        mGeofenceRadius = geofenceRadius;
        mDealers = dealers;
    }

    public String getKey() {
        return mKey;
    }

    public String getResultURL() {
        return mResultUrl;
    }

    public String getCampaignName() {
        return mCampaignName;
    }

    public String getCampaignDescription() {
        return mCampaignDescription;
    }

    public String getNotificationIcon() {
        return mNotificationIcon;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public int getGeofenceRadius() {
        return mGeofenceRadius;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this campaign and its
     * hash.
     */
    public List<Dealer> getDealers() {
        return mDealers;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        // instanceof also accepts subclasses, while null and other types give false.
        if (o == null || (!(o instanceof Campaign))) {
            return isEqual;
        }
        Campaign c = (Campaign) o;


        // Dealer lists become arrays so Arrays.equals can compare them in order through
        // Dealer.equals. Two null lists count as equal, but a null list and an empty list do not.
        Object[] objOne = c.getDealers() != null ? c.getDealers().toArray() : null;
        Object[] objTwo = getDealers() != null ? getDealers().toArray() : null;

        isEqual = Utils.stringEquals(c.getKey(), getKey())
                && Utils.stringEquals(c.getResultURL(), getResultURL())
                && Utils.stringEquals(c.getCampaignName(), getCampaignName())
                && Utils.stringEquals(c.getCampaignDescription(), getCampaignDescription())
                && Utils.stringEquals(c.getNotificationIcon(), getNotificationIcon())
                && Utils.stringEquals(c.getStartDate(), getStartDate())
                && Utils.stringEquals(c.getEndDate(), getEndDate())
                && c.getGeofenceRadius() == getGeofenceRadius()
                && Arrays.equals(objOne, objTwo)
        ;

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Start at 7 and add the key's hash; for each later field, multiply by 7 and add that
        // field's hash. Null strings hash as the empty string, whose hash is 0. Example: all
        // strings null, radius 5 and no dealers gives 7, then 7^7 = 823543 after the six other
        // strings, then 823543*7+5 = 5764806. Larger values wrap around in int arithmetic.
        int seed = 7;

        final int multiplier = 7;
        int hashCode = seed;

        hashCode = hashCode + (getKey() != null ? getKey() : "").hashCode();
        hashCode = hashCode * multiplier + (getResultURL() != null ? getResultURL() : "").hashCode();
        hashCode = hashCode * multiplier + (getCampaignName() != null ? getCampaignName() : "").hashCode();
        hashCode = hashCode * multiplier + (getCampaignDescription() != null ? getCampaignDescription() : "").hashCode();
        hashCode = hashCode * multiplier + (getNotificationIcon() != null ? getNotificationIcon() : "").hashCode();
        hashCode = hashCode * multiplier + (getStartDate() != null ? getStartDate() : "").hashCode();
        hashCode = hashCode * multiplier + (getEndDate() != null ? getEndDate() : "").hashCode();
        hashCode = hashCode * multiplier + getGeofenceRadius();

        // Dealer order changes the result, matching the ordered comparison in equals. A null list
        // adds nothing, the same as an empty one.
        if (getDealers() != null) {
            for (Dealer d : getDealers()) {
                hashCode = hashCode * multiplier + d.hashCode();
            }
        }

        return hashCode;
    }
}
