package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A position report for one asset. Zone links come from JSON, while zones, asset and derived
 * locations are transient and filled in after parsing.
 */
public class AssetPosition extends AssetsModel {
  public static final String TYPE = "AssetPosition";

  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {
  }

  public static final String ObjectType = "objectType";
  public static final String ObjectId = "objectId";
  public static final String Latitude = "latitude";
  public static final String Longitude = "longitude";
  public static final String LevelNumber = "levelNumber";
  public static final String Accuracy = "accuracy";
  public static final String Timestamp = "timestamp";
  public static final String Zones = "zones";

  // -- Entity Properties --

  @SerializedName(ObjectType)
  private String mObjectType;

  @SerializedName(ObjectId)
  private String mAssetId;

  @SerializedName(Latitude)
  private double mLatitude;

  @SerializedName(Longitude)
  private double mLongitude;

  @SerializedName(LevelNumber)
  private int mLevelNumber;

  @SerializedName(Accuracy)
  private double mAccuracy;

  @SerializedName(Timestamp)
  private String mTimestamp;

  /**
   * Gson may overwrite this with null when the JSON has "zones": null, which getZoneLinks guards
   * against.
   */
  @SerializedName(Zones)
  private Collection<AssetPositionZoneLink> mZoneLinks = new ArrayList<>();

  /**
   * Transient, so Gson never fills it; it stays empty until a caller adds resolved zones.
   */
  private transient List<Zone> mZones = new ArrayList<>();

  private transient Asset mAsset;

  private transient LatLng mLatLng;

  private transient IndoorLocation mIndoorLocation;

  public AssetPosition() { }

  public AssetPosition(String objectType, String assetId, double latitude, double longitude, int levelNumber, double accuracy,
                       String timestamp, Collection<AssetPositionZoneLink> zoneLinks) {
    this();
    mObjectType = objectType;
    mAssetId = assetId;
    mLatitude = latitude;
    mLongitude = longitude;
    mLevelNumber = levelNumber;
    mAccuracy = accuracy;
    mTimestamp = timestamp;
    // Stores the caller's collection as is; a null here is turned into an empty list on the first
    // getZoneLinks call.
    mZoneLinks = zoneLinks;
  }

  /**
   * Get the latitude-longitude-level position of this asset position.
   *
   * @return Geographical location of the asset position.
   */
  public IndoorLocation getIndoorLocation() {
    // Built once and cached; it is not rebuilt if the level or coordinates change later.
    if (mIndoorLocation == null) {
      mIndoorLocation = new IndoorLocation(getLatLng(), mLevelNumber);
    }
    return mIndoorLocation;
  }

  /**
   * Get the latitude-longitude position of this asset position.
   *
   * @return Geographical coordinates of the asset position.
   */
  public LatLng getLatLng() {
    // Cached on first call, e.g. latitude 52.5 and longitude 13.4 give LatLng(52.5, 13.4) until
    // the object is discarded.
    if (mLatLng == null) {
      mLatLng = new LatLng(mLatitude, mLongitude);
    }
    return mLatLng;
  }

  /**
   * Get the level number of the asset position.
   *
   * @return Level number of the asset position.
   */
  public int getLevelNumber() {
    return mLevelNumber;
  }

  /**
   * Get the accuracy of the provided asset position.
   *
   * @return Accuracy of the asset position.
   */
  public double getAccuracy() {
    return mAccuracy;
  }

  /**
   * Get the time stamp of this asset position.
   *
   * @return Time stamp as String.
   */
  public String getTimestamp() {
    return mTimestamp;
  }

  /**
   * Get all the zone links that this asset position is linked to.<br/>
   * These can be used to identify all zones that an asset belongs to.
   *
   * @return All zone links that this asset belongs to.
   */
  public Collection<AssetPositionZoneLink> getZoneLinks() {
    if (mZoneLinks == null) {
      mZoneLinks = new ArrayList<>();
    }
    return mZoneLinks;
  }

  /**
   * Get all the zones that this asset belongs to.<br/>
   * This entity only holds linked zones that were filled in. An empty collection does not
   * necessarily mean that there are no linked zones.
   *
   * @return Zones that this asset belongs to.
   */
  public List<Zone> getZones() {
    return mZones;
  }

  // -- extra stuff --

  public String getAssetId() {
    return mAssetId;
  }

  public Asset getAsset() {
    return mAsset;
  }

  public void setAsset(Asset asset) {
    mAsset = asset;
  }

  /**
   * Copies id, scope and modification time from the asset and sets the type to AssetPosition, so
   * equals and hashCode now depend on the parent asset's id.
   */
  public void fillFromParentAsset(Asset asset) {
    mAsset = asset;
    fillFrom(asset, TYPE);
  }
}
