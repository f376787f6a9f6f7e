package com.brinovo.android.backspin.basemap.camera;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

/**
 * Immutable camera state in which every field may be null; a null field carries no value for that
 * property.
 */
public class CameraPosition {

    public final IndoorLocation mTarget;
    /**
     * Boxed Float types are used so that null can be told apart from a zero value.
     */
    public final Float mZoom;
    public final Float mTilt;
    public final Float mBearing;

    public CameraPosition(@Nullable IndoorLocation target, @Nullable Float zoom,
            @Nullable Float tilt, @Nullable Float bearing) {
        mTarget = target;
        mZoom = zoom;
        mTilt = tilt;
        mBearing = bearing;
    }

    /**
     * Constructs a new builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Constructs a new builder and initializes it with the given camera position.
     */
    public static Builder builder(CameraPosition previous) {
        return new Builder(previous);
    }

    @Override
    public String toString() {
        // Lists all four fields, printing null for any that are unset.
        return "CameraPosition{" +
                "target=" + mTarget +
                ", zoom=" + mZoom +
                ", tilt=" + mTilt +
                ", bearing=" + mBearing +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses the exact class rather than instanceof, so a subclass instance never equals a base
        // instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CameraPosition that = (CameraPosition) o;

        // Two null targets are equal, while a null and a non-null target differ; the same rule
        // applies to every field below.
        if (mTarget != null ? !mTarget.equals(that.mTarget) : that.mTarget != null) {
            return false;
        }
        if (mZoom != null ? !mZoom.equals(that.mZoom) : that.mZoom != null) {
            return false;
        }
        if (mTilt != null ? !mTilt.equals(that.mTilt) : that.mTilt != null) {
            return false;
        }
        // No hashCode override is shown, so hash-based collections may not match equal positions.
        return mBearing != null ? mBearing.equals(that.mBearing) : that.mBearing == null;

    }

    /**
     * Builder for a {@link CameraPosition}.
     */
    public static final class Builder {

        private IndoorLocation mTarget;
        private Float mZoom;
        private Float mTilt;
        private Float mBearing;

        public Builder() {

        }

        /**
         * Copies each field from previous, so setters on this builder leave previous unchanged;
         * previous must not be null.
         */
        public Builder(CameraPosition previous) {
            this.mTarget = previous.mTarget;
            this.mZoom = previous.mZoom;
            this.mTilt = previous.mTilt;
            this.mBearing = previous.mBearing;
        }

        /**
         * Sets the target for the camera.
         *
         * @param target Target for the camera
         * @return Same builder object for chaining
         */
        public Builder target(@Nullable IndoorLocation target) {
            this.mTarget = target;
            return this;
        }

        /**
         * Sets the zoom level for the camera.
         *
         * @param zoom Level of zoom
         * @return Same builder object for chaining
         */
        public Builder zoom(@Nullable Float zoom) {
            this.mZoom = zoom;
            return this;
        }

        /**
         * Sets the tilt for the camera.
         *
         * @param tilt Tilt for the camera
         * @return Same builder object for chaining
         */
        public Builder tilt(@Nullable Float tilt) {
            this.mTilt = tilt;
            return this;
        }

        /**
         * Sets the bearing for the camera in degrees.
         *
         * @param bearing Bearing for the camera in degrees
         * @return Same builder object for chaining
         */
        public Builder bearing(@Nullable Float bearing) {
            this.mBearing = bearing;
            return this;
        }

        /**
         * Builds the {@link CameraPosition} object.
         *
         * @return CameraPosition object
         */
        public CameraPosition build() {
            // Unset fields stay null in the result, and an empty builder yields a position with
            // all fields null.
            return new CameraPosition(mTarget, mZoom, mTilt, mBearing);
        }
    }

}
