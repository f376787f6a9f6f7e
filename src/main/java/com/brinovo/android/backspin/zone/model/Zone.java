/*
 * Holds one polygon on one level and tests whether a position lies inside it. contains first
 * requires an exact level match and only then runs MapUtil's point-in-polygon test.
 */
package com.brinovo.android.backspin.zone.model;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.position.model.Position;

import java.util.List;

/**
 * A single zone that has points (lat, lng) and one level number.
 */
public class Zone {

  private int level;
  private List<LatLng> polygonPoints;

  public Zone(List<LatLng> points, int level) {
    this.level = level;
    this.polygonPoints = points;
    // Passes the caller's list itself, not a copy, so whatever MapUtil does to close it is visible
    // to the caller and through getPolygonPoints.
    MapUtil.ensurePolygonIsClosed(polygonPoints);
  }

  public boolean contains(Position position) {
    return contains(position.getIndoorLocation());
  }

  public boolean contains(IndoorLocation indoorLocation) {
    boolean containsLevel = level == indoorLocation.getLevel();
    if (!containsLevel) return false;

    LatLng point = indoorLocation.getLatLng();
    return MapUtil.isInPolygon(point, polygonPoints);
  }

  public List<LatLng> getPolygonPoints() {
    return polygonPoints;
  }

  public int getLevel() {
    return level;
  }

}
