/*
 * Scoped model of a plan image placed on the map by a rotation and a north-east/south-west corner
 * pair, with relative paths for a single image and for tiles plus a tile zoom range. Corner and
 * centre LatLng values are built lazily and cached in transient fields. The URL builders hand the
 * server URL and the relative paths to ModelHelperKt, which produces the absolute image, tile-set
 * and single-tile URLs.
 */
package com.brinovo.android.backspin.common.model.navigation;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.brinovo.android.backspin.common.utils.StringUtil;

public class LevelPlan extends ScopeModel {

    private double rotationInDegrees;
    private double northEastLatitude;
    private double northEastLongitude;
    private double southWestLatitude;
    private double southWestLongitude;
    private String relativeImageUrl;
    private String relativeTilesUrl;
    private int tilesZoomRangeMin;
    private int tilesZoomRangeMax;
    /**
     * These caches are transient, so Gson skips them and a deserialized instance starts with them
     * null until the first getter call.
     */
    private transient LatLng northEastLatLng;
    private transient LatLng southWestLatLng;
    private transient LatLng centerLatLng;
    /**
     * Assigned only by the full constructor. An instance built with the no-arg constructor, as
     * deserialization may produce, keeps it null, and that null is passed unchanged to every URL
     * helper.
     */
    private transient String mServerUrl;

    // Empty constructor
    public LevelPlan() {
    }

    /**
     * Chains to the no-arg constructor, then stores every argument, including the server URL that
     * the URL builders need.
     */
    public LevelPlan(String serverUrl, int id, String modifiedAt, double rotationInDegrees, double northEastLatitude, double northEastLongitude, double southWestLatitude, double southWestLongitude,
              String relativeImageUrl, String relativeTilesUrl, int tilesZoomRangeMin, int tilesZoomRangeMax) {
        this();
        this.id = id;
        this.modifiedAt = modifiedAt;
        this.mServerUrl = serverUrl;
        this.rotationInDegrees = rotationInDegrees;
        this.northEastLatitude = northEastLatitude;
        this.northEastLongitude = northEastLongitude;
        this.southWestLatitude = southWestLatitude;
        this.southWestLongitude = southWestLongitude;
        this.relativeImageUrl = relativeImageUrl;
        this.relativeTilesUrl = relativeTilesUrl;
        this.tilesZoomRangeMin = tilesZoomRangeMin;
        this.tilesZoomRangeMax = tilesZoomRangeMax;
    }

    public double getRotationInDegrees() {
        return rotationInDegrees;
    }

    public double getNorthEastLongitude() {
        return northEastLongitude;
    }

    public double getNorthEastLatitude() {
        return northEastLatitude;
    }

    public double getSouthWestLongitude() {
        return southWestLongitude;
    }

    public double getSouthWestLatitude() {
        return southWestLatitude;
    }

    /**
     * Built once from the stored coordinates and returned on every later call. The class has no
     * setters, so the cached value cannot drift from the fields.
     */
    public LatLng getNorthEastLatLng() {
        if (northEastLatLng == null) northEastLatLng = new LatLng(northEastLatitude, northEastLongitude);
        return northEastLatLng;
    }

    public LatLng getSouthWestLatLng() {
        if (southWestLatLng == null) southWestLatLng = new LatLng(southWestLatitude, southWestLongitude);
        return southWestLatLng;
    }

    /**
     * Takes the arithmetic mean of each pair and caches it. For example, latitudes 48.2 and 48.0
     * give 48.1, and longitudes 16.4 and 16.2 give 16.3.
     */
    public LatLng getCenterLatLng() {
        if (centerLatLng == null) {
            double centerLatitude = (getNorthEastLatitude() + getSouthWestLatitude()) / 2d;
            double centerLongitude = (getNorthEastLongitude() + getSouthWestLongitude()) / 2d;
            centerLatLng = new LatLng(centerLatitude, centerLongitude);
        }
        return centerLatLng;
    }

    /**
     * True only for a non-null, non-empty relative image path, as decided by
     * StringUtil.isNullOrEmpty.
     */
    public boolean hasImage() {
        return !StringUtil.isNullOrEmpty(relativeImageUrl);
    }

    /**
     * Requests a jpg rendition at the given pixel height. The result is marked Nullable because
     * the helper may return null.
     */
    @Nullable
    public String buildImageUrlJpg(int pixelHeight) {
        return ModelHelperKt.buildImageUrl(mServerUrl, relativeImageUrl, pixelHeight, "jpg");
    }

    /**
     * The same as the jpg variant, but with a png extension.
     */
    @Nullable
    public String buildImageUrlPng(int pixelHeight) {
        return ModelHelperKt.buildImageUrl(mServerUrl, relativeImageUrl, pixelHeight, "png");
    }

    /**
     * True only when a non-empty relative tiles path is present.
     */
    public boolean hasTiles() {
        return !StringUtil.isNullOrEmpty(relativeTilesUrl);
    }

    /**
     * Returns the base URL of the whole tile set, while buildTileUrl below adds a zoom level and
     * x/y coordinates for one tile.
     */
    public String buildTilesUrl() {
        return ModelHelperKt.buildUrl(mServerUrl, relativeTilesUrl);
    }

    public String buildTileUrl(int zoom, int x, int y) {
        return ModelHelperKt.buildTilesUrl(mServerUrl, relativeTilesUrl, zoom, x, y);
    }

    public int getTilesZoomRangeMin() {
        return tilesZoomRangeMin;
    }

    public int getTilesZoomRangeMax() {
        return tilesZoomRangeMax;
    }

    /**
     * Includes only the geometry and the relative paths; id, modifiedAt, the zoom range and the
     * server URL are left out.
     */
    @Override
    public String toString() {
        return "LevelPlan{" +
                "rotationInDegrees=" + rotationInDegrees +
                ", northEastLatitude=" + northEastLatitude +
                ", northEastLongitude=" + northEastLongitude +
                ", southWestLatitude=" + southWestLatitude +
                ", southWestLongitude=" + southWestLongitude +
                ", relativeImageUrl='" + relativeImageUrl + '\'' +
                ", relativeTilesUrl='" + relativeTilesUrl + '\'' +
                '}';
    }
}
