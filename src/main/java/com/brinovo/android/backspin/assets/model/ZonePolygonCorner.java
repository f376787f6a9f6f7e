/*
 * Single latitude/longitude corner of a zone polygon. It builds its LatLng lazily and takes its
 * base identity from the owning polygon.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ZonePolygonCorner extends AssetsModel {
  public static final String TYPE = "ZonePolygonCorner";

  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {}

  public static final String ZonePolygonId = "zonePolygonId";
  public static final String Latitude = "latitude";
  public static final String Longitude = "longitude";

  // -- Entity Properties --

  @SerializedName(Latitude)
  private double mLatitude;

  @SerializedName(Longitude)
  private double mLongitude;

  private transient ZonePolygon mZonePolygon;

  private transient LatLng mLatLng;

  public ZonePolygonCorner() { }

  /**
   * Only the coordinates are set. The id, scope and type come later from setZonePolygon.
   */
  public ZonePolygonCorner(double latitude, double longitude) {
    this();
    mLatitude = latitude;
    mLongitude = longitude;
  }

  /**
   * Builds the LatLng on the first call and returns the same instance afterwards. Any later change
   * to the coordinate fields is not reflected in that cached value.
   */
  public final LatLng getLatLng() {
    if (mLatLng == null) {
      mLatLng = new LatLng(mLatitude, mLongitude);
    }
    return mLatLng;
  }

  public final ZonePolygon getZonePolygon() {
    return mZonePolygon;
  }

  /**
   * Copies the polygon's id, scope and modification time and sets the type to "ZonePolygonCorner".
   * Because a polygon's id comes from its zone, each corner ends up with the zone's id, and the
   * corners of one polygon compare equal.
   */
  public final void setZonePolygon(ZonePolygon zpLink) {
    mZonePolygon = zpLink;
    fillFrom(zpLink, TYPE);
  }
}
