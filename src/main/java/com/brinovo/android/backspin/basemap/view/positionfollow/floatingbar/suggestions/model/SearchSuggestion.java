/*
 * Defines a parcelable search suggestion whose required content is its body text.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow.floatingbar.suggestions.model;

import android.os.Parcelable;

/**
 * A search suggestion item.
 */
public interface SearchSuggestion extends Parcelable {

    String getBody();

}
