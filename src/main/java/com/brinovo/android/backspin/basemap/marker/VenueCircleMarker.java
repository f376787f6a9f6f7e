package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.rendering.MarkerDrawHelper;
import com.brinovo.android.backspin.basemap.marker.rendering.TextDrawerOutline;
import com.brinovo.android.backspin.basemap.marker.rendering.TextDrawerSimple;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

/**
 * Renders {@link VenueLocation} instances as colorful circles with optional centered icon.
 */
public abstract class VenueCircleMarker extends VenueMarker {

    public static final int DEFAULT_ICON_SIZE_DP = 14;
    public static final int DEFAULT_CIRCLE_SIZE_DP = 20;
    public static final int DEFAULT_CIRCLE_SIZE_CLUSTER_COUNT_DP = 18;

    /**
     * Highest cluster count shown as a number in the cluster label.
     */
    public static final int CLUSTER_COUNT_MAX = 99;

    protected Bitmap mLogo;

    protected Integer mForegroundColor;
    protected Integer mSelectedForegroundColor;
    protected int mBackgroundColor;
    protected int mSelectedBackgroundColor;

    protected int mIconSizeDp;
    protected int mCircleSizeDp;

    /**
     * Public constructor.
     *
     * @param location                 The target {@link VenueLocation}.
     * @param foregroundColor          The color to paint the logo in the normal state.
     * @param backgroundColor          The color of the circle background in the normal state.
     * @param selectedForegroundColor  The color to paint the logo in the selected state.
     * @param selectedBackgroundColor  The color of the circle background in the selected state.
     * @param iconSizeDp               The size of the marker icon.
     *                                 In this case, width and height of the logo image which is independent of
     *                                 {@code circleSizeDp}.
     *                                 In dp.
     * @param circleSizeDp             The size of the marker circle.
     *                                 In dp.
     *                                 Use {@link #DEFAULT_CIRCLE_SIZE_DP} if unsure.
     */
    public VenueCircleMarker(VenueLocation location, @Nullable Integer foregroundColor, int backgroundColor, @Nullable Integer selectedForegroundColor, int selectedBackgroundColor, int iconSizeDp, int circleSizeDp) {
        super(location);
        mForegroundColor = foregroundColor;
        mBackgroundColor = backgroundColor;
        mSelectedForegroundColor = selectedForegroundColor;
        mSelectedBackgroundColor = selectedBackgroundColor;
        mIconSizeDp = iconSizeDp;
        mCircleSizeDp = circleSizeDp;
    }

    /**
     * Public constructor. Uses the default icon and circle sizes.
     *
     * @param location                 The target {@link VenueLocation}.
     * @param foregroundColor          The color to paint the logo in the normal state.
     * @param backgroundColor          The color of the circle background in the normal state.
     * @param selectedForegroundColor  The color to paint the logo in the selected state.
     * @param selectedBackgroundColor  The color of the circle background in the selected state.
     */
    public VenueCircleMarker(VenueLocation location, @Nullable Integer foregroundColor, int backgroundColor,
                             @Nullable Integer selectedForegroundColor, int selectedBackgroundColor) {
        this(location, foregroundColor, backgroundColor, selectedForegroundColor, selectedBackgroundColor, DEFAULT_ICON_SIZE_DP, DEFAULT_CIRCLE_SIZE_DP);
    }

    /**
     * Public constructor.
     *
     * @param context         The context to load color resources from.
     * @param venueLocation   The target {@link VenueLocation}.
     */
    public VenueCircleMarker(Context context, VenueLocation venueLocation) {
        this(venueLocation,
                ContextCompat.getColor(context, R.color.venue_marker_foreground),
                ContextCompat.getColor(context, R.color.venue_marker_background),
                ContextCompat.getColor(context, R.color.venue_marker_selected_foreground),
                ContextCompat.getColor(context, R.color.venue_marker_selected_background)
        );
    }

    public Integer getForegroundColor() {
        return mForegroundColor;
    }

    public void setForegroundColor(Integer foregroundColor) {
        mForegroundColor = foregroundColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public Integer getSelectedForegroundColor() {
        return mSelectedForegroundColor;
    }

    public void setSelectedForegroundColor(Integer selectedForegroundColor) {
        mSelectedForegroundColor = selectedForegroundColor;
    }

    public int getSelectedBackgroundColor() {
        return mSelectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        mSelectedBackgroundColor = selectedBackgroundColor;
    }

    @Override
    public void loadBitmap(BaseMapFragment mapFragment, BitmapLoadedListener loadedListener) {

        // The URL is worked out on every load, even when a logo is already cached.
        String url = getLogoUrl(mapFragment.getContext(), mVenueLocation);
        // The logo is fetched only once; after that, and when there is no URL, the marker is drawn
        // straight away.
        if (mLogo == null && url != null) {
            loadLogo(mapFragment, loadedListener, url);
        } else {
            finishedLoadingLogo(mapFragment.getContext(), loadedListener);
        }
    }

    protected void loadLogo(final BaseMapFragment mapFragment, final BitmapLoadedListener loadedListener, String logoUrl) {
        int width = GuiUtil.dipToPixel(mapFragment.getContext(), mIconSizeDp);
        int height = GuiUtil.dipToPixel(mapFragment.getContext(), mIconSizeDp);
        mapFragment.getMapImageLoader().loadImageAsync(logoUrl, width, height, new BitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap image) {
                // This assignment is overwritten by the squared copy on the next line.
                mLogo = image;
                mLogo = BitmapUtil.makeBitmapSquared(image);
                finishedLoadingLogo(mapFragment.getContext(), loadedListener);
            }

            @Override
            public void onBitmapFailed() {
                // On a failed download the generic icon is used, because mLogo stays null.
                finishedLoadingLogo(mapFragment.getContext(), loadedListener);
            }
        });
    }

    /**
     * Ensures that a logo exists, falling back to the generic icon if needed, then renders the
     * marker for the current state.
     */
    protected void finishedLoadingLogo(Context context, BitmapLoadedListener bitmapLoadedListener) {

        if (mLogo == null) {
            // use the generic marker
            mLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_place_black_24dp);
            // Scaled to the icon size so that it matches logos loaded from a URL.
            mLogo = Bitmap.createScaledBitmap(mLogo, GuiUtil.dipToPixel(context, mIconSizeDp), GuiUtil.dipToPixel(context, mIconSizeDp), true);
            mLogo = BitmapUtil.makeBitmapSquared(mLogo);
        }

        // states: 0 normal, 1 selected, 2 disabled
        switch (getState()) {
            // The disabled state reuses the normal colors; makeIconBitmap fades it and leaves out
            // the shadow and text.
            case 0:
            case 2:
                bitmapLoadedListener.onBitmapLoaded(makeIconBitmap(context, mBackgroundColor, mForegroundColor));
                break;
            // Any other state value sends no callback, so the listener is never notified.
            case 1:
                bitmapLoadedListener.onBitmapLoaded(makeIconBitmap(context, mSelectedBackgroundColor, mSelectedForegroundColor));
                break;
        }
        Logger.d("marker.finishedLoadingLogo");
    }

    /**
     * Constructs the actual marker icon.
     *
     * @param context            The context to load color resources from.
     * @param backgroundColor    The color to paint the circle.
     * @param foregroundColor    The color to paint the logo.
     * @return The final marker icon.
     */
    protected Bitmap makeIconBitmap(Context context, int backgroundColor, Integer foregroundColor) {

        // The icon is a fixed 55 dp wide so that the text label has room under the circle.
        int usableWidth = GuiUtil.dipToPixel(context, 55);

        Paint paint = new Paint();

        Bitmap textBitmap = shouldDrawText() ?
                MarkerDrawHelper.generateTextBitmap(getText(), GuiUtil.dipToPixel(context, 11), (int) (usableWidth * 0.95f), 3,
                        new TextDrawerOutline(Color.argb(255,30, 30, 30), Color.argb(255,250, 250, 250), 2)) :
                null;

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        int textBitmapHeight = textBitmap != null ? textBitmap.getHeight() : 0;

        // mCircleSizeDp / 2 is integer division, so odd sizes round down; the default 20 dp gives
        // a radius of 10 dp.
        int circleRadius = GuiUtil.dipToPixel(context, mCircleSizeDp / 2);
        int strokeWidth = (int) GuiUtil.dipToPixel(context, 1.5f);
        int textBitmapMarginTop = GuiUtil.dipToPixel(context, 6);
        int logoSize = mLogo.getHeight();
        // The height fits the larger of the circle and the logo, plus the text, its 6 dp margin
        // and the stroke.
        int finalIconHeight = Math.max(2 * circleRadius, logoSize) +
                textBitmapHeight + strokeWidth + textBitmapMarginTop;
        Bitmap venueIconBitmap = Bitmap.createBitmap(usableWidth, finalIconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(venueIconBitmap);

        if (getState() != 2) {
            // draw inner circle shadow
            backgroundPaint.setColor(Color.BLACK);
            backgroundPaint.setAlpha(120);
            // The shadow is shifted down and right by 14% of the radius.
            canvas.drawCircle(usableWidth / 2 + circleRadius * 0.14f, circleRadius + strokeWidth + circleRadius * 0.14f, circleRadius, backgroundPaint);
        }

        // inner circle
        if (getState() == 2) {
            backgroundPaint.setColor(getDisabledColor(backgroundColor));
        } else {
            backgroundPaint.setColor(backgroundColor);
        }
        canvas.drawCircle(usableWidth / 2, circleRadius + strokeWidth, circleRadius, backgroundPaint);

        // logo
        if (foregroundColor != null) {
            // SRC_IN recolors the opaque logo pixels; with a null color the logo keeps its own
            // colors.
            backgroundPaint.setColorFilter(new PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN));
        }
        // The logo is centered using its width for both axes, which relies on it having been made
        // square.
        canvas.drawBitmap(mLogo, usableWidth / 2 - mLogo.getWidth() / 2, circleRadius - mLogo.getWidth() / 2 + strokeWidth, backgroundPaint);

        // text
        if (getState() != 2 && textBitmap != null) {
            canvas.drawBitmap(textBitmap, (usableWidth - textBitmap.getWidth()) / 2, 2 * circleRadius + textBitmapMarginTop, paint);
        }

        // optional cluster bitmap
        if (mClusteringEnabled && mClusterCount > 1) {
            backgroundPaint.setColorFilter(null);
            Bitmap clusterBitmap = makeClusterBitmap(context, Color.GRAY, Color.WHITE);
            canvas.drawBitmap(clusterBitmap, venueIconBitmap.getWidth() / 2 + clusterBitmap.getWidth() / 2 - 8, 0, backgroundPaint);
        }

        if (textBitmap != null) {
            // The text bitmap has already been copied onto the canvas, so it can be freed.
            textBitmap.recycle();
        }

        // centered around marker
        setAnchorX(0.5f);
        // a bit off-centered because the text below the circle is added to the icon bitmap height
        setAnchorY((circleRadius + 5f) / venueIconBitmap.getHeight());

        return venueIconBitmap;
    }

    protected boolean shouldDrawText() {
        return true;
    }

    protected String getText() {
        //noinspection ConstantConditions
        return mVenueLocation.getParentVenue().getName();
    }

    /**
     * Turns a color into the same one with an alpha of 200.
     *
     * @param color The original color.
     * @return The new color.
     */
    protected int getDisabledColor(int color) {
        return Color.argb(200, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A small filled circle that holds the "+n" count text.
     */
    protected Bitmap makeClusterBitmap(Context context, int backgroundColor, int textColor) {

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        Bitmap textBitmap = makeClusterTextBitmap(context, textColor);

        int markerWidth = GuiUtil.dipToPixel(context, DEFAULT_CIRCLE_SIZE_CLUSTER_COUNT_DP);
        int markerHeight = GuiUtil.dipToPixel(context, DEFAULT_CIRCLE_SIZE_CLUSTER_COUNT_DP);
        Bitmap clusterBitmap = Bitmap.createBitmap(markerWidth, markerHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clusterBitmap);

        // inner circle
        canvas.drawCircle(markerWidth / 2, markerHeight / 2, markerWidth / 2, backgroundPaint);

        // text
        canvas.drawBitmap(textBitmap, markerWidth / 2 - textBitmap.getWidth() / 2 - 1, markerHeight - textBitmap.getHeight() - 5, backgroundPaint);

        textBitmap.recycle();

        return clusterBitmap;
    }

    protected Bitmap makeClusterTextBitmap(Context context, int textColor) {
        return MarkerDrawHelper.generateTextBitmap(getClusterText(), GuiUtil.dipToPixel(context, 9), GuiUtil.dipToPixel(context, 16), 1, new TextDrawerSimple(textColor));
    }

    /**
     * Creates the text for the cluster bitmap.
     * @return The "{@code +42}" string.
     */
    public String getClusterText() {
        // The count excludes this marker itself: 5 gives "+4", and 101 or more gives "99+".
        int number = mClusterCount - 1;
        return number <= CLUSTER_COUNT_MAX ? "+" + number : CLUSTER_COUNT_MAX + "+";
    }

    /**
     * Determines the url of the logo icon to display for this {@link VenueLocation}.
     *
     * @param context       The context to use for loading.
     * @param venueLocation The {@link VenueLocation}.
     * @return The url.
     * Can be {@code null}. Then a generic place icon is used.
     */
    protected abstract String getLogoUrl(Context context, VenueLocation venueLocation);
}
