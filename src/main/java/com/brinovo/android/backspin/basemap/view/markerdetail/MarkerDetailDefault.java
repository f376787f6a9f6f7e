/*
 * Shows a card for the selected map marker that slides up from below the map. The card fills its
 * title, subtitle and image according to the marker type, and fetches the route distance to the
 * marker in the background. A caller passes each new position and marker to apply, then calls show
 * or hide; apply compares markers by reference to decide whether to reset the route state. Routes
 * are built in an AsyncTask, and its result is used only if that task is still the one held in
 * mAsyncTask; the built NavigationTask then calculates from the start location and reports back
 * through onRouteCalculated or onRouteNotFound. Clicks on the card and on the action button go to
 * an optional listener, and registered animation listeners follow each slide in or out.
 */
package com.brinovo.android.backspin.basemap.view.markerdetail;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.navigation.RouteCalculationListener;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.marker.BeaconMarker;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.basemap.util.NavigationUtil;
import com.brinovo.android.backspin.basemap.view.animation.InOutAnimationListener;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.position.model.Position;

import java.util.ArrayList;
import java.util.List;

public class MarkerDetailDefault extends RelativeLayout implements MarkerDetail, RouteCalculationListener {

    BaseMapFragment mMapFragment;

    protected int mBackgroundColor;
    protected int mTitleColor;
    protected int mSubTitleColor;
    protected int mActionButtonBackgroundColor;
    protected int mActionButtonForegroundColor;

    protected List<InOutAnimationListener> mInOutAnimationListeners;
    /**
     * Negative margin, set in setupView, that places the view below the parent's bottom edge;
     * animOut slides back to it.
     */
    protected int mMarginOutPosition;
    /**
     * Slide animation currently running, or null once it ends; animIn checks it to tell whether it
     * is interrupting a running slide.
     */
    protected Animation mAnimation;

    protected MarkerDetailClickListener mClickListener;

    protected IndoorMarker mMarker;

    protected NavigationTask mNavigationTask;
    /**
     * Position of the last route request; for the same marker, a new request is skipped when its
     * indoor location equals this one.
     */
    protected Position mLastPosition;
    /**
     * Newest route-building task. A finished task that is no longer referenced here discards its
     * result, so clearing or replacing this field silences older tasks.
     */
    protected BuildNavigationTaskAsyncTask mAsyncTask;
    /**
     * True from the moment a route is requested until onRouteCalculated or onRouteNotFound; while
     * it is true, apply starts no new request for the same marker.
     */
    protected boolean mNavigationRequested;

    protected CardView mCard;
    protected ViewGroup mImageContainer;
    protected ImageView mImage;
    protected ViewGroup mTextContainer;
    protected TextView mTitle;
    protected TextView mSubTitle;
    protected ViewGroup mFabContainer;
    protected FloatingActionButton mFab;
    protected ProgressBar mFabProgress;
    protected TextView mDistance;

    /**
     * Uses the library's colors for the background, title, subtitle and button icon, and the
     * theme's accent color for the button background.
     */
    public MarkerDetailDefault(BaseMapFragment mapFragment, MarkerDetailClickListener clickListener) {
        this(
                mapFragment,
                clickListener,
                ContextCompat.getColor(mapFragment.getContext(), R.color.marker_detail_background),
                ContextCompat.getColor(mapFragment.getContext(), R.color.marker_detail_title),
                ContextCompat.getColor(mapFragment.getContext(), R.color.marker_detail_subtitle),
                ThemeColorUtil.fetchAccentColor(mapFragment.getContext()),
                ContextCompat.getColor(mapFragment.getContext(), R.color.marker_detail_action_button_foreground)
        );
    }

    /**
     * Without a listener, a button click still starts the spinner but reaches no one.
     */
    public MarkerDetailDefault(BaseMapFragment mapFragment) {
        this(mapFragment, null);
    }

    public MarkerDetailDefault(
            BaseMapFragment mapFragment,
            MarkerDetailClickListener clickListener,
            int backgroundColor,
            int titleColor,
            int subTitleColor,
            int actionButtonBackgroundColor,
            int actionButtonForegroundColor
    ) {
        super(mapFragment.getContext());
        mMapFragment = mapFragment;

        mInOutAnimationListeners = new ArrayList<>();

        mClickListener = clickListener;

        mBackgroundColor = backgroundColor;
        mTitleColor = titleColor;
        mSubTitleColor = subTitleColor;
        mActionButtonBackgroundColor = actionButtonBackgroundColor;
        mActionButtonForegroundColor = actionButtonForegroundColor;

        // Inflates into this view itself; setupView uses the children found here, so it must run
        // after these lookups.
        LayoutInflater.from(mMapFragment.getContext()).inflate(R.layout.view_marker_detail, this, true);
        mCard = (CardView) findViewById(R.id.card);
        mImageContainer = (ViewGroup) findViewById(R.id.imageContainer);
        mImage = (ImageView) findViewById(R.id.image);
        mTextContainer = (ViewGroup) findViewById(R.id.textContainer);
        mTitle = (TextView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.subTitle);
        mFabContainer = (ViewGroup) findViewById(R.id.fabContainer);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        mFabProgress = (ProgressBar) findViewById(R.id.fabProgress);
        mDistance = (TextView) findViewById(R.id.distance);

        setupView();
    }

    @Override
    public void apply(Position position, IndoorMarker marker, boolean showNavigation) {
        // Reference comparison: passing the same marker object again keeps the running route
        // state, while an equal but distinct object resets it. After hide, mMarker is null, so any
        // marker counts as new.
        boolean newMarkerSet = marker != mMarker;
        mMarker = marker;

        if (newMarkerSet) {
            mNavigationRequested = false;
            // Drops the route of the previous marker, also when no new route can be started.
            mDistance.setVisibility(INVISIBLE);
            // Clearing the reference makes a route task still building for the old marker drop its
            // result in onPostExecute.
            mAsyncTask = null;
            if (mNavigationTask != null) {
                mNavigationTask.cancel();
                mNavigationTask = null;
            }
        }

        // For the same marker, a new route is considered only after the previous request has
        // answered. Without a position there is no start point, so no route and no distance.
        boolean createNavigationTask = (newMarkerSet || !mNavigationRequested) && position != null;
        if (createNavigationTask) {
            createNavigationTaskIfNecessary(position, marker, newMarkerSet);
        }

        if (mMarker instanceof VenueMarker)
            applyVenueMarker(position, showNavigation, newMarkerSet, (VenueMarker) mMarker);
        else if (mMarker instanceof BeaconMarker)
            applyBeaconMarker(position, showNavigation, newMarkerSet, (BeaconMarker) mMarker);
        else if (mMarker instanceof AssetMarker)
            applyAssetMarker(position, showNavigation, newMarkerSet, (AssetMarker) mMarker);
        else
            applyDefaultMarker(position, showNavigation, newMarkerSet, mMarker);

        // Turns the button back from a spinner left by a navigation click on the previous marker
        // to the route icon.
        if (newMarkerSet)
            endFabProgress();
    }

    protected void applyVenueMarker(Position position, boolean showNavigation, boolean newMarkerSet, VenueMarker marker) {
        Venue venue = marker.getVenueLocation().getParentVenue();

        // Apply texts
        mTitle.setText(venue.getName());
        // Hidden first, so a venue without a category does not keep the previous marker's
        // subtitle.
        mSubTitle.setVisibility(GONE);
        String category = venue.getCategoryString();
        if (!StringUtil.isNullOrEmpty(category)) {
            mSubTitle.setVisibility(VISIBLE);
            mSubTitle.setText(category);
        }

        // Apply image (logo)
        mImageContainer.setVisibility(GONE);
        // The logo loads asynchronously into mImage; a venue without a logo shows no image area.
        if (venue.hasLogo()) {
            mImageContainer.setVisibility(VISIBLE);
            loadVenueLogo(venue);
        }

        // Apply FAB
        if (showNavigation && position != null)
            mFabContainer.setVisibility(VISIBLE);
        else
            mFabContainer.setVisibility(GONE);
    }

    protected void applyBeaconMarker(Position position, boolean showNavigation, boolean newMarkerSet, BeaconMarker marker) {
        Beacon beacon = marker.getBeacon();

        // Apply texts
        mTitle.setText(String.format("%s - %s", beacon.getMajor(), beacon.getMinor()));
        // The title shows major and minor joined by " - ". The subtitle is the UUID, prefixed by
        // the transmit power and " - " when one is set; for example, a power of -59 gives "-59 - "
        // followed by the UUID.
        String uuid = beacon.getUuid();
        if (beacon.getTxPower() != null)
            uuid = beacon.getTxPower() + " - " + uuid;
        mSubTitle.setText(uuid);

        // Apply image (logo)
        mImage.setImageDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_beacon_logo)
        );
        // Clearing the tag stops loadVenueLogo from treating a venue logo as still shown after
        // this icon replaced it.
        mImage.setTag(null);
        mImageContainer.setVisibility(VISIBLE);

        // Apply FAB
        if (showNavigation && position != null)
            mFabContainer.setVisibility(VISIBLE);
        else
            mFabContainer.setVisibility(GONE);
    }

    protected void applyAssetMarker(Position position, boolean showNavigation, boolean newMarkerSet, AssetMarker marker) {
        Asset asset = marker.getAsset();

        // Apply texts
        mTitle.setText(asset.getName());
        AssetPosition assetPosition = asset.getPosition();
        if (assetPosition != null) {
            // Collects the names of other assets whose positions lie at most 1.0 from this one by
            // distanceTo, each followed by ", ".
            String names = "";
            for (IndoorMarker indoorMarker : mMapFragment.getMarkers()) {
                if (indoorMarker instanceof AssetMarker) {
                    AssetMarker otherAssetMarker = (AssetMarker) indoorMarker;
                    // Compares by asset id, so this asset's own marker is never listed.
                    if (!otherAssetMarker.getAsset().getId().equals(asset.getId()) && isAssetMarkerBehindOtherMarker(marker, otherAssetMarker))
                        names += otherAssetMarker.getAsset().getName() + ", ";
                }
            }

            // With no nearby assets, the subtitle shows the position timestamp; otherwise the
            // trailing ", " is cut, so "Pump, Cart, " becomes "Pump, Cart".
            String subTitle = names.isEmpty() ?
                    assetPosition.getTimestamp() :
                    names.substring(0, names.length() - 2);

            mSubTitle.setText(subTitle);
            mSubTitle.setVisibility(VISIBLE);
        } else
            mSubTitle.setVisibility(GONE);

        // Apply image (logo)
        Bitmap bitmap = marker.getBitmap();
        if (bitmap != null) {
            mImage.setImageBitmap(bitmap);
            // Clearing the tag makes the next venue logo load again instead of being skipped as
            // already shown.
            mImage.setTag(null);
            mImageContainer.setVisibility(VISIBLE);
        } else {
            mImageContainer.setVisibility(GONE);
        }

        // Apply FAB
        if (showNavigation && position != null)
            mFabContainer.setVisibility(VISIBLE);
        else
            mFabContainer.setVisibility(GONE);
    }

    /**
     * True when the two assets' positions are at most 1.0 apart by LatLng.distanceTo; both assets
     * must have a position.
     */
    private boolean isAssetMarkerBehindOtherMarker(AssetMarker assetMarker, AssetMarker otherMarker) {
        return otherMarker.getAsset().getPosition().getLatLng()
                .distanceTo(assetMarker.getAsset().getPosition().getLatLng()) <= 1.0;
    }

    protected void applyDefaultMarker(Position position, boolean showNavigation, boolean newMarker, IndoorMarker marker) {
        // Fallback for any other marker type: a fixed title, with no subtitle and no image.
        mTitle.setText("Marker");
        mSubTitle.setVisibility(GONE);
        mImageContainer.setVisibility(GONE);

        if (showNavigation && position != null)
            mFabContainer.setVisibility(VISIBLE);
        else
            mFabContainer.setVisibility(GONE);
    }

    @Override
    public void show() {
        animIn();
    }

    @Override
    public void hide() {
        // With the marker cleared, the next apply treats any marker, even the same one, as new,
        // which resets the route state and the button.
        mMarker = null;
        animOut();
    }

    protected void setupView() {
        mCard.setCardBackgroundColor(mBackgroundColor);
        mTitle.setTextColor(mTitleColor);
        mSubTitle.setTextColor(mSubTitleColor);

        // The card height plus 48 dp, negated; a bottom margin of this size pushes the view fully
        // below the parent's bottom edge.
        mMarginOutPosition = (int) -(getResources().getDimension(R.dimen.marker_detail_height) + GuiUtil.dipToPixel(getContext(), 48));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The view starts in the hidden position, so the first show slides it up from there.
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mMarginOutPosition, getContext().getResources().getDisplayMetrics());
        setLayoutParams(params);

        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Forwards the current marker, which is null after hide.
                    mClickListener.onMarkerDetailClick(mMarker);
                }
            }
        });

        mFab.setBackgroundTintList(ColorStateList.valueOf(mActionButtonBackgroundColor));
        // SRC_IN tints the button icon with the foreground color while keeping its shape; the
        // spinner below gets the same tint.
        mFab.setColorFilter(new PorterDuffColorFilter(mActionButtonForegroundColor, PorterDuff.Mode.SRC_IN));

        Drawable drawable = mFabProgress.getIndeterminateDrawable();
        drawable.setColorFilter(mActionButtonForegroundColor, PorterDuff.Mode.SRC_IN);
        endFabProgress();

        mFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays until apply receives a different marker, which calls
                // endFabProgress.
                startFabProgress();

                if (mClickListener != null)
                    mClickListener.onMarkerNavigationRequest(mMarker);
            }
        });

        ViewCompat.setElevation(mFabContainer, GuiUtil.dipToPixel(getContext(), 8));
        ViewCompat.setElevation(mFabProgress, GuiUtil.dipToPixel(getContext(), 8));

        mDistance.setVisibility(GONE);
    }

    protected void loadVenueLogo(final Venue venue) {
        // The image width is passed through dipToPixel to choose the requested logo size; before
        // the image has been laid out, its width is 0.
        int logoAnimationSize = GuiUtil.dipToPixel(getContext(), mImage.getWidth());
        final String logoUrl = venue.buildLogoUrlPng(logoAnimationSize);

        // check if bitmap is already assigned (venue marker was select two or more times)
        if (!logoUrl.equals(mImage.getTag())) {
            // Clears the previous image so an old logo does not show while the new one loads; if
            // loading fails, the image stays empty.
            mImage.setImageBitmap(null);
            mMapFragment.getMapImageLoader().loadImageAsync(logoUrl, mImage.getWidth(), mImage.getHeight(), new BitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    mImage.setImageBitmap(bitmap);
                    // The tag records which logo URL is shown, so selecting the same venue again
                    // skips the reload; beacon and asset markers reset it to null.
                    mImage.setTag(logoUrl);
                }

                @Override
                public void onBitmapFailed() {
                    Logger.Map.e("could not load logo for venue " + venue.getName());
                }
            });
        }
    }

    public CardView getCard() {
        return mCard;
    }

    public void startFabProgress() {
        mFabProgress.setVisibility(View.VISIBLE);
        // A transparent drawable replaces the icon, so only the spinner shows on the button.
        mFab.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void endFabProgress() {
        mFab.setImageDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_route)
        );
        mFabProgress.setVisibility(View.GONE);
    }

    public void addAnimationListener(InOutAnimationListener listener) {
        // A listener is added only once, so it is not notified twice per frame.
        if (!mInOutAnimationListeners.contains(listener))
            mInOutAnimationListeners.add(listener);
    }

    public void removeAnimationListener(InOutAnimationListener listener) {
        mInOutAnimationListeners.remove(listener);
    }

    protected void animateBottomMargin(int bottomMarginDip, int duration, final int visibilityAfter) {
        // The current margin is in pixels, while the target is given in dp and converted before
        // taking the difference.
        final int currentMarginBottom = ((LayoutParams) getLayoutParams()).bottomMargin;
        final int marginChange = GuiUtil.dipToPixel(getContext(), bottomMarginDip) - currentMarginBottom;
        // When the view is already at the target, nothing runs: listeners are not notified and
        // visibilityAfter is not applied.
        if (marginChange == 0) return;

        // The argument is true when the margin grows, that is, when the view moves up into sight;
        // for example, going from -300 px to 0 is a change of +300, so listeners get true.
        for (InOutAnimationListener listener : mInOutAnimationListeners)
            listener.startAnimation(marginChange > 0);

        mAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LayoutParams p = (LayoutParams) getLayoutParams();
                // The margin moves in step with interpolatedTime, which the DecelerateInterpolator
                // shapes; at interpolatedTime 0.5, a change of +300 from -300 gives -150.
                p.bottomMargin = (int) (currentMarginBottom + marginChange * interpolatedTime);
                setLayoutParams(p);

                for (InOutAnimationListener listener : mInOutAnimationListeners)
                    listener.interpolate(marginChange > 0, interpolatedTime);
            }
        };

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // animOut ends with INVISIBLE and animIn with VISIBLE; clearing mAnimation tells
                // animIn that no slide is running.
                setVisibility(visibilityAfter);
                mAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(duration);
        startAnimation(mAnimation);
    }

    protected void animIn() {
        // Made visible before sliding, since animOut leaves the view INVISIBLE and the upward
        // movement would otherwise not be seen.
        setVisibility(VISIBLE);
        if (mAnimation != null && mAnimation.hasStarted() && !mAnimation.hasEnded()) {
            // Detaching the interrupted slide's listener means its end callback can no longer set
            // INVISIBLE or clear mAnimation. The new slide starts from the current margin and
            // takes 130 ms instead of 200.
            mAnimation.setAnimationListener(null);
            animateBottomMargin(0, 130, VISIBLE);
        } else {
            animateBottomMargin(0, 200, VISIBLE);
        }
    }

    protected void animOut() {
        // After the 200 ms slide down, the view ends INVISIBLE rather than GONE.
        animateBottomMargin(mMarginOutPosition, 200, INVISIBLE);
    }

    protected void createNavigationTaskIfNecessary(Position position, IndoorMarker marker, boolean markerNew) {
        // skip if the start location is unchanged since the last navigation for this marker
        if (!markerNew && mLastPosition != null) {
            // If the start location equals the last one, the distance already shown still holds.
            IndoorLocation newStartPosition = position.getIndoorLocation();
            IndoorLocation oldStartPosition = mLastPosition.getIndoorLocation();

            if (newStartPosition.equals(oldStartPosition))
                return;
        }

        // For a new marker, the distance stays invisible until the new route returns, so
        // onRouteCalculated fades it in.
        if (markerNew)
            mDistance.setVisibility(INVISIBLE);

        // remember old position & build navigation async
        mAsyncTask = new BuildNavigationTaskAsyncTask(position.getIndoorLocation());

        // A VenueMarker is routed to its venue location; every other marker is routed to its
        // location's lat/lng and level.
        NavigationTask.Builder builder = BackspinSdk.Navigation.createBuilder();
        if (marker instanceof VenueMarker) {
            builder.addDestination(((VenueMarker) marker).getVenueLocation());
        } else {
            builder.addDestination(marker.getLocation().getLatLng(), marker.getLocation().getLevel());
        }

        // Set before execute, so a later apply with the same marker and an equal start location
        // does nothing.
        mLastPosition = position;
        mNavigationRequested = true;
        // execute runs onPreExecute at once, cancelling the previous NavigationTask before the
        // build starts in the background.
        mAsyncTask.execute(builder);
    }

    @Override
    public void onRouteCalculated(NavigationRoute route) {
        // Clearing the flag lets the next apply with the same marker and a changed position
        // request a new route.
        mNavigationRequested = false;

        mDistance.setText(NavigationUtil.getDistanceString(getContext(), route.getTotalLength()));

        // If the distance is already visible (same marker, new start), only the text changes,
        // without fading in again.
        if (mDistance.getVisibility() == VISIBLE)
            return;

        // Fades from 20 % to full opacity in 100 ms, and makes the label visible when the fade
        // begins.
        AlphaAnimation a = new AlphaAnimation(0.2f, 1.0f);
        a.setDuration(100);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mDistance.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mDistance.startAnimation(a);
    }

    @Override
    public void onRouteNotFound() {
        // No distance is shown; the next apply with the same marker retries only if its start
        // location differs from mLastPosition.
        mNavigationRequested = false;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Builds the NavigationTask off the main thread and keeps the start location for the
     * calculation that follows.
     */
    class BuildNavigationTaskAsyncTask extends AsyncTask<NavigationTask.Builder, Void, NavigationTask> {

        private IndoorLocation mPosition;

        public BuildNavigationTaskAsyncTask(IndoorLocation startLocation) {
            mPosition = startLocation;
        }

        @Override
        protected void onPreExecute() {
            if (mNavigationTask != null) {
                mNavigationTask.cancel();
                mNavigationTask = null;
            }
        }

        @Override
        protected NavigationTask doInBackground(NavigationTask.Builder... params) {
            // Only the first builder passed to execute is used.
            return params[0].build();
        }

        @Override
        protected void onPostExecute(NavigationTask navigationTask) {
            // A task replaced by a newer request, or dropped by apply for a new marker, ends here
            // without calculating.
            if (mAsyncTask != this)
                return;

            mAsyncTask = null;

            mNavigationTask = navigationTask;
            // The result arrives through onRouteCalculated or onRouteNotFound on this view.
            mNavigationTask.calculate(mPosition, MarkerDetailDefault.this);
        }

    }
}
