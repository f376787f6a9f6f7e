/*
 * Alarm that ties one asset to a set of zones with an enter or exit trigger and an active flag.
 * Zones are serialized only as link objects. The resolved Zone list and the Asset are transient,
 * so they are skipped in JSON and must be filled in separately.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ZoneAlarm extends AssetsModel {
  public static final String TYPE = "ZoneAlarm";

  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {}

  public static final String AssetId = "assetId";
  public static final String Active = "active";
  public static final String Trigger = "trigger";
  public static final String Zones = "zones";

  /**
   * Values expected in mTrigger. getTrigger returns the raw string, which is not checked against
   * these.
   */
  public static final String TRIGGER_ENTER = "ENTER";
  public static final String TRIGGER_EXIT = "EXIT";

  // -- Entity Properties --

  @SerializedName(AssetId)
  private String mAssetId;

  @SerializedName(Active)
  private boolean mActive;

  @SerializedName(Trigger)
  private String mTrigger;

  /**
   * Starts empty. The full constructor replaces it with the caller's collection, which may be
   * null.
   */
  @SerializedName(Zones)
  private Collection<ZoneAlarmZoneLink> mZoneLinks = new ArrayList<>();

  /**
   * Holds zones resolved from mZoneLinks, but nothing here fills it in. An empty list does not
   * mean the alarm has no zone links.
   */
  private transient List<Zone> mZones = new ArrayList<>();

  private transient Asset mAsset;

  public ZoneAlarm() { }

  /**
   * Sets the base id, scope and time directly but leaves mType null, which equals and hashCode
   * then compare as null.
   */
  public ZoneAlarm(String id, int scopeId, String modifiedAt, String assetId, boolean active,
                   String trigger, Collection<ZoneAlarmZoneLink> zoneLinks) {
    this();
    mId = id;
    mScopeId = scopeId;
    mModifiedAt = modifiedAt;
    mAssetId = assetId;
    mActive = active;
    mTrigger = trigger;
    mZoneLinks = zoneLinks;
  }

  public String getAssetId() {
    return mAssetId;
  }

  public boolean isActive() {
    return mActive;
  }

  public String getTrigger() {
    return mTrigger;
  }

  public Collection<ZoneAlarmZoneLink> getZoneLinks() {
    return mZoneLinks;
  }

  public Asset getAsset() {
    return mAsset;
  }

  /**
   * Only the object reference is stored. mAssetId is not checked against the asset's id.
   */
  public void setAsset(Asset asset) {
    mAsset = asset;
  }

  public List<Zone> getZones() {
    return mZones;
  }
}
