/*
 * Holds a coupon category read by Gson, with its JSON property names kept as constants that the
 * @SerializedName fields and the @StringDef marker share. Image and logo URLs are built on demand
 * from serverUrl and the relative paths, in the same way as in Coupon. The category's coupons sit
 * in a transient list that Gson never fills and that this class only returns.
 */
package com.brinovo.android.backspin.common.model.coupon;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CouponCategory extends ScopeModel {
    @StringDef(value = {Name, Description, RelativeImageUrl, RelativeLogoUrl})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    public static final String Name = "name";
    public static final String Description = "description";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String RelativeLogoUrl = "relativeLogoUrl";

    @SerializedName(Name)
    private String mName;
    @SerializedName(Description)
    private String mDescription;
    private String serverUrl;
    @SerializedName(RelativeImageUrl)
    private String mRelativeImageUrl;
    @SerializedName(RelativeLogoUrl)
    private String mRelativeLogoUrl;

    // Transient list, not serialized

    protected transient List<Coupon> mCoupons = new ArrayList<>();

    /**
     * Gson builds categories through this constructor, so mCoupons starts as an empty list.
     */
    public CouponCategory() {
    }

    /**
     * Builds a category directly instead of from JSON, including the server URL that the URL
     * builders need.
     */
    public CouponCategory(String serverUrl, int id, int scopeId, String modifiedAt, String name, String description, String relativeImageUrl, String relativeLogoUrl) {
        this();
        this.serverUrl = serverUrl;
        this.id = id;
        setScopeId(scopeId);
        this.modifiedAt = modifiedAt;
        mName = name;
        mDescription = description;
        mRelativeImageUrl = relativeImageUrl;
        mRelativeLogoUrl = relativeLogoUrl;
    }

    public boolean hasImage() {
        // True for any non-empty path, even when serverUrl is unset.
        return !StringUtil.isNullOrEmpty(mRelativeImageUrl);
    }

    public boolean hasLogo() {
        return !StringUtil.isNullOrEmpty(mRelativeLogoUrl);
    }

    @Nullable
    public String buildImageUrlJpg(int width) {
        // May return null, as annotated; the logo builders differ only in using the logo path and
        // a size.
        return ModelHelperKt.buildImageUrl(serverUrl, mRelativeImageUrl, width, "jpg");
    }

    @Nullable
    public String buildImageUrlPng(int width) {
        return ModelHelperKt.buildImageUrl(serverUrl, mRelativeImageUrl, width, "png");
    }

    @Nullable
    public String buildLogoUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, mRelativeLogoUrl, size, "jpg");
    }

    @Nullable
    public String buildLogoUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, mRelativeLogoUrl, size, "png");
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<Coupon> getCoupons() {
        // Returns the list itself, so additions made by callers change the category.
        return mCoupons;
    }
}
