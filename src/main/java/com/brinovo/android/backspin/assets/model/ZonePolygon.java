/*
 * Zone polygon on one level, made of ordered corners. It holds a transient back-reference to its
 * zone and takes its base identity from that zone.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;

public class ZonePolygon extends AssetsModel {
  public static final String TYPE = "ZonePolygon";

  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {}

  public static final String ZoneId = "zoneId";
  public static final String LevelNumber = "levelNumber";
  public static final String Corners = "corners";

  // -- Entity Properties --

  @SerializedName(LevelNumber)
  private int mLevelNumber;

  /**
   * Starts as an empty list that the constructor appends to.
   */
  @SerializedName(Corners)
  private Collection<ZonePolygonCorner> mCorners = new ArrayList<>();

  private transient Zone mZone;

  public ZonePolygon() { }

  public ZonePolygon(int levelNumber, Collection<ZonePolygonCorner> corners) {
    this();
    mLevelNumber = levelNumber;
    // Copies the corners into this polygon's own list rather than keeping the caller's collection.
    // A null argument throws from ArrayList.addAll.
    mCorners.addAll(corners);
  }

  public int getLevelNumber() {
    return mLevelNumber;
  }

  public Collection<ZonePolygonCorner> getCorners() {
    return mCorners;
  }

  // -- extra stuff --

  public Zone getZone() {
    return mZone;
  }

  /**
   * Besides storing the zone, this copies the zone's id, scope and modification time and sets the
   * type to "ZonePolygon". The polygon thus shares its zone's id, and polygons of one zone with
   * the same scope are equal to each other.
   */
  public void setZone(Zone zone) {
    mZone = zone;
    fillFrom(zone, TYPE);
  }
}
