/*
 * Holds a venue location id and its display text as a search suggestion that can travel through an
 * Android Parcel. The public constructor builds one directly, and CREATOR rebuilds one from a
 * parcel filled by writeToParcel.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow.floatingbar.suggestions;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinovo.android.backspin.basemap.view.positionfollow.floatingbar.suggestions.model.SearchSuggestion;

/**
 * A search suggestion item for a venue location.
 */
public class VenueLocationSuggestion implements SearchSuggestion {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public VenueLocationSuggestion createFromParcel(Parcel parcel) {
            return new VenueLocationSuggestion(parcel);
        }
        @Override
        public VenueLocationSuggestion[] newArray(int i) {
            // The returned array holds i null slots for the framework to fill.
            return new VenueLocationSuggestion[i];
        }
    };

    private int mVenueLocationId;
    private String mText;


    public VenueLocationSuggestion(int venueLocationId, String text) {
        mVenueLocationId = venueLocationId;
        mText = text;
    }

    private VenueLocationSuggestion(Parcel parcel) {
        // Fields are read in the order writeToParcel writes them, int first and then string;
        // changing one order without the other would misread the parcel.
        mVenueLocationId = parcel.readInt();
        mText = parcel.readString();
    }

    public int getVenueLocationId() {
        return mVenueLocationId;
    }

    @Override
    public String getBody() {
        return mText;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mVenueLocationId);
        parcel.writeString(mText);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
