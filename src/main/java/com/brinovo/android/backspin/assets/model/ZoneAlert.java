/*
 * Recorded event of an asset entering or leaving zones. It keeps the raw asset id, timestamp and
 * trigger string, the position at the time of the event, and links to the zones involved. Zones
 * and Asset are transient, filled in after deserialization, and absent from JSON output.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ZoneAlert extends AssetsModel {
  public static final String TYPE = "ZoneAlert";

  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {}

  public static final String AssetId = "assetId";
  public static final String Timestamp = "timestamp";
  public static final String Trigger = "trigger";
  public static final String Zones = "zones";
  public static final String Position = "position";

  /**
   * Values expected in mTrigger. They match ZoneAlarm's trigger constants.
   */
  public static final String ENTER = "ENTER";
  public static final String EXIT = "EXIT";

  // -- Entity Properties --

  @SerializedName(AssetId)
  private String mAssetId;

  @SerializedName(Timestamp)
  private String mTimestamp;

  @SerializedName(Trigger)
  private String mTrigger;

  /**
   * Embedded position object, serialized whole, unlike the zones, which appear only as links.
   */
  @SerializedName(Position)
  protected AssetPosition mPosition;

  /**
   * Starts as an empty list. The full constructor overwrites it with the given links, null
   * included.
   */
  @SerializedName(Zones)
  private Collection<ZoneAlertZoneLink> mZoneLinks = new ArrayList<>();

  /**
   * Not populated here. It stays empty until outside code adds the resolved zones.
   */
  private transient List<Zone> mZones = new ArrayList<>();
  private transient Asset mAsset;

  public ZoneAlert() { }

  /**
   * Takes no scope id, modification time or type. These stay 0, null and null, and equals then
   * compares the alert on id and scope 0.
   */
  public ZoneAlert(String id, String assetId, String timestamp, String trigger, AssetPosition position, Collection<ZoneAlertZoneLink> links) {
    this();
    mId = id;
    mAssetId = assetId;
    mTimestamp = timestamp;
    mTrigger = trigger;
    mPosition = position;
    mZoneLinks = links;
  }

  public String getAssetId() {
    return mAssetId;
  }

  public Asset getAsset() {
    return mAsset;
  }

  public void setAsset(Asset asset) {
    mAsset = asset;
  }

  public String getTimestamp() {
    return mTimestamp;
  }

  public String getTrigger() {
    return mTrigger;
  }

  public Collection<ZoneAlertZoneLink> getZoneLinks() {
    return mZoneLinks;
  }

  public List<Zone> getZones() {
    return mZones;
  }

  public AssetPosition getPosition() {
    return mPosition;
  }
}
