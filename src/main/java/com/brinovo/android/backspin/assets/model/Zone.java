/*
 * Named zone made of polygons, serialized under the keys "name" and "polygons".
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;

public class Zone extends AssetsModel {
  public static final String TYPE = "Zone";

  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {}

  public static final String Name = "name";
  public static final String Polygons = "polygons";

  // -- Entity Properties --

  @SerializedName(Name)
  private String mName;

  /**
   * Starts as an empty list, so a deserialized zone with no polygons still returns a list rather
   * than null.
   */
  @SerializedName(Polygons)
  private Collection<ZonePolygon> mPolygons = new ArrayList<>();

  public Zone() { }

  /**
   * Stores the given collection itself in place of the default list, so a null argument makes
   * getPolygons return null. mType is not set here.
   */
  public Zone(String id, int scopeId, String modifiedAt, String name, Collection<ZonePolygon> polygons) {
    this();
    mId = id;
    mScopeId = scopeId;
    mModifiedAt = modifiedAt;
    mName = name;
    mPolygons = polygons;
  }

  public String getName() {
    return mName;
  }

  public Collection<ZonePolygon> getPolygons() {
    return mPolygons;
  }
}
