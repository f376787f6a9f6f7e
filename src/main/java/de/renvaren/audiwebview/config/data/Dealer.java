/*
 * Holds one dealer of a campaign: id, name and Geofence, read from JSON or built through the
 * constructor. equals and hashCode include the geofence, so a moved or resized geofence makes the
 * enclosing Campaign compare as different.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

import de.renvaren.audiwebview.utils.Utils;

public class Dealer {

    @SerializedName("id")
    private String mDealerId;
    @SerializedName("name")
    private String mDealerName;
    @SerializedName("geofence")
    private Geofence mGeoFence;

    public Dealer(String dealerID, String dealerName, Geofence geofence) {
        mDealerId = dealerID;
        mDealerName = dealerName;
        mGeoFence = geofence;
    }

    public String getId() {
        return mDealerId;
    }

    public String getName() {
        return mDealerName;
    }

    public Geofence getGeofence() {
        return mGeoFence;
    }

    @Override
    public boolean equals(Object o) {

        boolean isEqual = false;
        if (o == null || (!(o instanceof Dealer))) {
            return isEqual;
        }
        Dealer d = (Dealer) o;

        // The geofence comparison goes through Geofence.equals, which needs coordinates and radius
        // to match exactly.
        isEqual = Utils.stringEquals(d.getId(), getId())
                && Utils.stringEquals(d.getName(), getName())
                && d.getGeofence().equals(getGeofence())
        ;

        return isEqual;
    }

    @Override
    public int hashCode() {
        int seed = 7;

        final int multiplier = 7;
        int hashCode = seed;

        // Start at 7, then add the id, name and geofence hashes, multiplying by 7 before each
        // after the first. A null id or name hashes as the empty string.
        hashCode = hashCode + (getId() != null ? getId() : "").hashCode();
        hashCode = hashCode * multiplier + (getName() != null ? getName() : "").hashCode();
        hashCode = hashCode * multiplier + getGeofence().hashCode();

        return hashCode;
    }
}
