/*
 * Draws a beacon's map marker as one composite bitmap: a beacon icon centered on a canvas, the
 * beacon's minor number over it, and, once a scan result is attached, its estimated RSSI below.
 * The marker is placed at the beacon's latitude, longitude and level number, and the constructor
 * turns clustering off. setBeaconScanResult attaches the latest result, which loadBitmap reads to
 * pick the icon, its alpha and whether the RSSI label is drawn. isScanResultDifferentInRssi
 * compares a new result with the attached one.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.rendering.MarkerDrawHelper;
import com.brinovo.android.backspin.basemap.marker.rendering.TextDrawerOutline;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

public class BeaconMarker extends IndoorMarker {

    private Beacon mBeacon;

    private BeaconScanResult mBeaconScanResult;

    public BeaconMarker(Beacon beacon) {
        super(
                new IndoorLocation(
                        new LatLng(
                                beacon.getLatitude(), beacon.getLongitude()),
                        beacon.getLevelNumber()));
        mBeacon = beacon;

        // beacons shall never be clustered
        mClusteringEnabled = false;
    }

    @Override
    public void loadBitmap(BaseMapFragment baseMapFragment, BitmapLoadedListener listener) {
        // Canvas size comes from the values 55 and 60 passed through GuiUtil.dipToPixel; every
        // element is centered horizontally in it.
        int beaconWidth = GuiUtil.dipToPixel(baseMapFragment.getContext(), 55);
        int beaconHeight = GuiUtil.dipToPixel(baseMapFragment.getContext(), 60);

        Paint bitmapPaint = new Paint();
        Bitmap bitmap = Bitmap
                .createBitmap(beaconWidth, beaconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The minor number is near-white with a dark outline so it reads on top of the icon.
        int textColor = Color.argb(255, 250, 250, 250);
        int outlineColor = Color.argb(255, 30, 30, 30);
        String beaconMinor = String.valueOf(mBeacon.getMinor());

        Bitmap beaconMinorBitmap = MarkerDrawHelper
                .generateTextBitmap(beaconMinor, GuiUtil.dipToPixel(baseMapFragment.getContext(),
                                10), GuiUtil.dipToPixel(baseMapFragment.getContext(), 21),
                        Typeface.BOLD,
                        new TextDrawerOutline(textColor, outlineColor, 3));

        Paint iconPaint = new Paint();
        int beaconImageRes;
        // A scanned beacon gets the scanned icon at alpha 220 of 255; an unscanned one gets the
        // plain icon at the fainter 180.
        if (mBeaconScanResult != null) {
            iconPaint.setAlpha(220);
            beaconImageRes = R.drawable.ic_beacon_scanned;
        } else {
            iconPaint.setAlpha(180);
            beaconImageRes = R.drawable.ic_beacon;
        }

        Bitmap iconBitmap = Bitmap.createScaledBitmap(BitmapFactory
                        .decodeResource(baseMapFragment.getContext().getResources(),
                                beaconImageRes),
                GuiUtil.dipToPixel(baseMapFragment.getContext(), 24),
                GuiUtil.dipToPixel(baseMapFragment.getContext(), 24), true);

        // Centering uses integer halves, e.g. a 110 px wide canvas and a 48 px icon give x = 55 -
        // 24 = 31.
        canvas.drawBitmap(iconBitmap,
                beaconWidth / 2 - iconBitmap.getWidth() / 2,
                beaconHeight / 2 - iconBitmap.getHeight() / 2,
                iconPaint);

        // The RSSI label exists only while a scan result is attached; it uses the theme accent
        // color with a white outline of width 6.
        Bitmap beaconRssiBitmap = null;
        if (mBeaconScanResult != null) {
            String beaconRssi = String.valueOf(mBeaconScanResult.getEstimatedRssi());

            beaconRssiBitmap = MarkerDrawHelper
                    .generateTextBitmap(beaconRssi, GuiUtil.dipToPixel(baseMapFragment.getContext(),
                                    14), GuiUtil.dipToPixel(baseMapFragment.getContext(), 42),
                            Typeface.BOLD,
                            new TextDrawerOutline(ThemeColorUtil.fetchAccentColor(baseMapFragment
                                    .getContext()),
                                    Color.WHITE, 6));
        }

        // Drawn after the icon so the text lies on top; dividing its height by 2.2 instead of 2
        // shifts it slightly below center, e.g. canvas height 120 and text height 42 give 60 -
        // 19.1 = 40.9 rather than 39.
        canvas.drawBitmap(beaconMinorBitmap,
                beaconWidth / 2 - beaconMinorBitmap.getWidth() / 2,
                beaconHeight / 2 - beaconMinorBitmap.getHeight() / 2.2f,
                bitmapPaint);

        if (beaconRssiBitmap != null) {
            // The label's top sits at height / 1.3, e.g. about 92 of 120 px, so it lands in the
            // lower part of the canvas.
            canvas.drawBitmap(beaconRssiBitmap,
                    beaconWidth / 2 - beaconRssiBitmap.getWidth() / 2,
                    beaconHeight / 1.3f,
                    bitmapPaint);
        }

        // The text bitmaps are recycled once their pixels have been drawn into the composite; only
        // the composite is handed on.
        beaconMinorBitmap.recycle();

        if (beaconRssiBitmap != null) {
            beaconRssiBitmap.recycle();
        }

        // The bitmap is delivered synchronously on the calling thread; this method never reports
        // failure.
        listener.onBitmapLoaded(bitmap);
    }

    /**
     * Returns true when no result is attached yet; otherwise it compares only the estimated RSSI
     * and does not store the argument, which must be non-null in that case.
     */
    public boolean isScanResultDifferentInRssi(BeaconScanResult beaconScanResult) {
        if (this.mBeaconScanResult == null) {
            return true;
        }

        return beaconScanResult.getEstimatedRssi() != this.mBeaconScanResult.getEstimatedRssi();
    }

    public Beacon getBeacon() {
        return mBeacon;
    }

    public BeaconScanResult getBeaconScanResult() {
        return mBeaconScanResult;
    }

    /**
     * Has no visual effect until loadBitmap runs again.
     */
    public void setBeaconScanResult(BeaconScanResult mBeaconScanResult) {
        this.mBeaconScanResult = mBeaconScanResult;
    }

}
