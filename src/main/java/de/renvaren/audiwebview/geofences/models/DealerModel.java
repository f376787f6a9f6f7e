/*
 * Describes one dealer: its position, a geofence defined by a radius and a dwell value, the user's
 * distance to it, a campaign time window and the campaigns attached to it. Identity, position and
 * geofence values are fixed at construction. The distance, the window and the campaign list can be
 * changed later. The list is shared by reference, so callers and this model see the same changes.
 */
package de.renvaren.audiwebview.geofences.models;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the model object which represents a dealer, its geofence and its campaigns.
 */
public class DealerModel {

    private String mId;
    private String mName;
    private double mLatitude;
    private double mLongitude;
    private float mDistanceToUser;
    private int mGeofenceRadius;
    private int mGeofenceDwell;
    private List<CampaignModel> mCampaignModelList;
    private long mCampaignStartUnixTimestamp;
    private long mCampaignEndUnixTimestamp;

    /**
     * The parameter order differs from the field order: geofenceDwell comes last, after both
     * campaign timestamps, so positional calls must follow this signature.
     */
    public DealerModel(String id, String name, double latitude, double longitude,
                       float distanceToUser, int geofenceRadius, long campaignStartUnixTimestamp,
                       long campaignEndUnixTimestamp, int geofenceDwell) {
        mId = id;
        mName = name;
        mLatitude = latitude;
        mLongitude = longitude;
        mDistanceToUser = distanceToUser;
        mGeofenceRadius = geofenceRadius;
        // Starting with an empty list lets addCampaignToList work without a prior call to
        // setCampaignModelList.
        mCampaignModelList = new ArrayList<>();
        mCampaignStartUnixTimestamp = campaignStartUnixTimestamp;
        mCampaignEndUnixTimestamp = campaignEndUnixTimestamp;
        mGeofenceDwell = geofenceDwell;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getDistanceToUser() {
        return mDistanceToUser;
    }

    public void setDistanceToUser(float distanceToUser) {
        mDistanceToUser = distanceToUser;
    }

    public int getGeofenceRadius() {
        return mGeofenceRadius;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * dealer's campaigns directly.
     */
    public List<CampaignModel> getCampaignList() {
        return mCampaignModelList;
    }

    public void addCampaignToList(@NonNull CampaignModel campaignModel) {
        // Appends without checking keys, so adding the same campaign twice leaves two entries.
        mCampaignModelList.add(campaignModel);
    }

    public void setCampaignModelList(List<CampaignModel> models) {
        // Replaces the list reference itself. Later adds go into the caller's list, and passing
        // null makes the next addCampaignToList throw a NullPointerException.
        mCampaignModelList = models;
    }

    public long getCampaignStartUnixTimestamp() {
        return mCampaignStartUnixTimestamp;
    }

    public long getCampaignEndUnixTimestamp() {
        return mCampaignEndUnixTimestamp;
    }

    public void setCampaignStartUnixTimestamp(long campaignStartUnixTimestamp) {
        mCampaignStartUnixTimestamp = campaignStartUnixTimestamp;
    }

    public void setCampaignEndUnixTimestamp(long campaignEndUnixTimestamp) {
        mCampaignEndUnixTimestamp = campaignEndUnixTimestamp;
    }

    public int getGeofenceDwell() {
        return mGeofenceDwell;
    }
}
