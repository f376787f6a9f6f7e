/*
 * Holds a venue category read from JSON by Gson: server id, scope id, name, description, and
 * relative image and logo paths, plus a list of the venues in it that is not serialized. Image and
 * logo URLs are built on demand by passing the base server URL, a relative path, a size and a file
 * extension to ModelHelperKt.buildImageUrl. Identity rests only on the numeric server id, which
 * drives equals, hashCode and both id getters.
 */
package com.brinovo.android.backspin.common.model.venue;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.Scoped;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Model for Backspin venue category
 */
public class VenueCategory extends BaseEntity implements Scoped {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    /**
     * Each constant equals the JSON key of the matching field below, so code can name a property
     * without repeating the literal.
     */
    public static final String Name = "name";
    public static final String Description = "description";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String RelativeLogoUrl = "relativeLogoUrl";

    @SerializedName("id") private int mServerId;
    @SerializedName("scopeId") private int mScopeId;
    /**
     * Has no JSON key annotation; of the shown code, only the full constructor sets it, and it is
     * the base for every built image and logo URL.
     */
    private String mServerUrl;

    @SerializedName("name") private String mName;
    @SerializedName("description") private String mDescription;
    @SerializedName("relativeImageUrl") private String mRelativeImageUrl;
    @SerializedName("relativeLogoUrl") private String mRelativeLogoUrl;

    /**
     * Transient, so Gson skips it; the no-arg constructor, which Gson uses when one exists, makes
     * it an empty list rather than null.
     */
    protected transient List<Venue> mVenues;

    public VenueCategory() {
        mVenues = new ArrayList<>();
    }

    public VenueCategory(final String serverUrl, final int id, final int scopeId, final String name,
                         final String description, final String relativeImageUrl, final String relativeLogoUrl) {
        // Runs the no-arg constructor first so mVenues is initialized before the remaining fields
        // are copied.
        this();
        mServerUrl = serverUrl;
        mServerId = id;
        mScopeId = scopeId;
        mName = name;
        mDescription = description;
        mRelativeImageUrl = relativeImageUrl;
        mRelativeLogoUrl = relativeLogoUrl;
    }

    /**
     * Ignores its argument; getId is derived from mServerId, which only setServerId changes.
     */
    @Deprecated
    public void setId(final String id) {
    }

    public String getId() {
        // Returns the decimal form of the server id, so id 42 gives "42", the same as getServerId.
        return String.valueOf(mServerId);
    }

    @Override
    public String getServerId() {
        return String.valueOf(mServerId);
    }

    public void setServerId(final int id) {
        this.mServerId = id;
    }

    @Override
    public int getScopeId() {
        return mScopeId;
    }

    @Override
    public void setScopeId(final int scopeId) {
        mScopeId = scopeId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean hasImage() {
        return !StringUtil.isNullOrEmpty(mRelativeImageUrl);
    }

    public boolean hasLogo() {
        return !StringUtil.isNullOrEmpty(mRelativeLogoUrl);
    }

    @Nullable
    public String buildImageUrlJpg(final int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeImageUrl, size, "jpg");
    }

    @Nullable
    public String buildImageUrlPng(final int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeImageUrl, size, "png");
    }

    @Nullable
    public String buildLogoUrlJpg(final int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeLogoUrl, size, "jpg");
    }

    @Nullable
    public String buildLogoUrlPng(final int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeLogoUrl, size, "png");
    }

    public List<Venue> getVenues() {
        return mVenues;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final VenueCategory that = (VenueCategory) o;
        // Only the server id is compared, so two categories with id 7 but different names are
        // equal; hashCode returns that same id to stay consistent.
        return (mServerId == that.mServerId);

    }

    @Override
    public int hashCode() {
        return mServerId;
    }
}
