/*
 * Holds one coupon as read from JSON by Gson, with its JSON property names kept as string
 * constants that the @SerializedName fields and the @StringDef marker share. Besides the
 * serialized links to categories and venues, it keeps transient lists of CouponCategory and Venue
 * objects that Gson never fills, and after Gson builds the object onDeserialized passes it to
 * BaseEntityKt.resolveBackLinks. Image and logo URLs are built on demand from the server URL and
 * the relative paths. Checks on the content and code representation types let callers choose how
 * to show the code, and two lists of day and time ranges decide whether the coupon is visible or
 * active at a given moment.
 */
package com.brinovo.android.backspin.common.model.coupon;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.leaflet.LeafletEntry;
import com.brinovo.android.backspin.common.model.likes.Likeable;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Coupon extends ScopeModel implements Likeable, LeafletEntry, OnGsonDeserialization {
    /**
     * Possible values of mCodeRepresentationType, tested by the isBarcode..., isQrCode, isUrl and
     * isPlain checks below.
     */
    public static final String CODE_TYPE_BARCODE_CODE128 = "code128";
    public static final String CODE_TYPE_BARCODE_CODE39 = "code39";
    public static final String CODE_TYPE_BARCODE_ITF = "itf";
    public static final String CODE_TYPE_BARCODE_EAN_8 = "ean_8";
    public static final String CODE_TYPE_BARCODE_UPC_A = "upc_a";
    public static final String CODE_TYPE_QRCODE = "qrCode";
    public static final String CODE_TYPE_URL = "url";
    public static final String CODE_TYPE_PLAIN = "plain";
    /**
     * Compared with mContentType by isContentTypeUrl; it has the same text as CODE_TYPE_URL, but
     * the two constants are checked against different fields.
     */
    public static final String CONTENT_TYPE_URL = "url";


    /**
     * Source-only marker, so lint can check String values annotated with it against these
     * constants; it has no effect at runtime.
     */
    @StringDef(value = {ContentType, Name, CodeRepresentationType, Code, RelativeImageUrl, RelativeLogoUrl, Categories, Venues, TermsAndConditions, Priority, ActivityDayAndTimeRanges, VisibilityDayAndTimeRanges})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    public static final String Content = "content";
    public static final String ContentType = "contentType";
    public static final String Name = "name";
    public static final String CodeRepresentationType = "codeRepresentationType";
    public static final String Code = "code";
    public static final String Categories = "categories";
    public static final String Venues = "venues";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String RelativeLogoUrl = "relativeLogoUrl";
    public static final String TermsAndConditions = "termsAndConditions";
    public static final String Priority = "priority";
    public static final String ActivityDayAndTimeRanges = "activityDayAndTimeRanges";
    public static final String VisibilityDayAndTimeRanges = "visibilityDayAndTimeRanges";




    /**
     * Gson creates the object through the no-argument constructor, so these collections start
     * empty and stay empty when the JSON has no such array; an empty visibility list makes
     * isVisible false.
     */
    @SerializedName(ActivityDayAndTimeRanges)
    private Collection<DayAndTimeRange> mActivityDayAndTimeRanges = new ArrayList<>();
    @SerializedName(VisibilityDayAndTimeRanges)
    private Collection<DayAndTimeRange> mVisibilityDayAndTimeRanges = new ArrayList<>();
    @SerializedName(Categories)
    private Collection<CouponCategoryLink> mCategoryLinks = new ArrayList<>();
    @SerializedName(Venues)
    private Collection<CouponVenueLink> mVenueLinks = new ArrayList<>();
    /**
     * Transient, so Gson neither reads nor writes it; in this class only the long constructor
     * assigns it, and every build...Url method uses it as the base.
     */
    private transient String mServerUrl;
    @SerializedName(Name)
    private String mName;
    @SerializedName(Content)
    private String mContent;
    @SerializedName(ContentType)
    private String mContentType;
    @SerializedName(RelativeImageUrl)
    private String mRelativeImageUrl;
    @SerializedName(RelativeLogoUrl)
    private String mRelativeLogoUrl;
    /**
     * Stays 0.0 when the JSON has no priority, the default of a primitive double.
     */
    @SerializedName(Priority)
    private double mPriority;
    @SerializedName(CodeRepresentationType)
    private String mCodeRepresentationType;
    @SerializedName(Code)
    private String mCode;
    @SerializedName(TermsAndConditions)
    private com.brinovo.android.backspin.common.model.coupon.TermsAndConditions mTermsAndConditions;

    // Transient lists, not serialized

    protected transient List<CouponCategory> mCategories = new ArrayList<>();
    /**
     * Transient, so Gson leaves both lists empty, and this class never adds to them; getCategories
     * and getVenues return these same list objects.
     */
    protected transient List<Venue> mVenues = new ArrayList<>();

    /**
     * Gson builds coupons through this constructor, so the field initializers above run for
     * deserialized objects.
     */
    public Coupon() {

    }

    /**
     * Builds a coupon directly instead of from JSON. The collections are stored as given, not
     * copied, so later changes by the caller show through, and a null collection would make
     * isVisible, isActive or toString throw. customFields must not be null, because its entries
     * are copied one by one into the inherited map.
     */
    public Coupon(String serverUrl, int id, int scopeId, String modifiedAt, String name, String content, String contentType, String relativeImageUrl, String relativeLogoUrl, double priority, String codeRepresentationType, String code, Collection<DayAndTimeRange> activityDayAndTimeRanges, Collection<DayAndTimeRange> visibilityDayAndTimeRanges, com.brinovo.android.backspin.common.model.coupon.TermsAndConditions termsAndConditions, Collection<CouponCategoryLink> categories, Collection<CouponVenueLink> venues, Map<String, String> customFields) {
        this();
        mServerUrl = serverUrl;
        this.id = id;
        setScopeId(scopeId);
        this.modifiedAt = modifiedAt;
        mName = name;
        mContent = content;
        mContentType = contentType;
        mRelativeImageUrl = relativeImageUrl;
        mRelativeLogoUrl = relativeLogoUrl;
        mPriority = priority;
        mCodeRepresentationType = codeRepresentationType;
        mCode = code;
        mActivityDayAndTimeRanges = activityDayAndTimeRanges;
        mVisibilityDayAndTimeRanges = visibilityDayAndTimeRanges;
        mTermsAndConditions = termsAndConditions;
        mCategoryLinks = categories;
        mVenueLinks = venues;

        for (Map.Entry<String, String> customField : customFields.entrySet()) {
            this.customFields.put(customField.getKey(), customField.getValue());
        }
    }

    public boolean hasImage() {
        // True for any non-empty path, even when mServerUrl is unset, although the URL builders
        // also need that base.
        return !StringUtil.isNullOrEmpty(mRelativeImageUrl);
    }

    public boolean hasLogo() {
        return !StringUtil.isNullOrEmpty(mRelativeLogoUrl);
    }

    @Nullable
    public String buildImageUrlJpg(int width) {
        // Passes the server URL, relative image path, requested width and format to
        // ModelHelperKt.buildImageUrl; the result may be null, as the annotation declares.
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeImageUrl, width, "jpg");
    }

    @Nullable
    public String buildImageUrlPng(int width) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeImageUrl, width, "png");
    }

    @Nullable
    public String buildLogoUrlJpg(int size) {
        // Works like the image builders but uses the logo path, with a size passed where they pass
        // a width.
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeLogoUrl, size, "jpg");
    }

    @Nullable
    public String buildLogoUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeLogoUrl, size, "png");
    }

    @Override
    public void onDeserialized() {
        // Called once Gson has filled the fields, so the serialized link collections are in place
        // when the coupon is handed to BaseEntityKt.resolveBackLinks.
        BaseEntityKt.resolveBackLinks(this);
    }

    @Override
    public String toString() {
        // Reports how many category and venue links there are, counted from the serialized link
        // collections, not from the transient lists.
        return new StringUtil.Builder()
                .add(Name, mName)
                .add(ContentType, mContentType)
                .add(Priority, mPriority)
                .add(Categories, mCategoryLinks.size())
                .add(Venues, mVenueLinks.size())
                .toString();
    }

    // GETTER RUNTER


    public String getName() {
        return mName;
    }

    public String getContent() {
        return mContent;
    }

    public String getContentType() {
        return mContentType;
    }

    public double getPriority() {
        return mPriority;
    }

    public String getCodeRepresentationType() {
        return mCodeRepresentationType;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Returns the stored collection itself, so a caller that changes it changes the coupon's
     * activity schedule.
     */
    public Collection<DayAndTimeRange> getActivityDayAndTimeRanges() {
        return mActivityDayAndTimeRanges;
    }

    public Collection<DayAndTimeRange> getVisibilityDayAndTimeRanges() {
        return mVisibilityDayAndTimeRanges;
    }

    public Collection<CouponCategoryLink> getCategoryLinks() {
        return mCategoryLinks;
    }

    public Collection<CouponVenueLink> getVenueLinks() {
        return mVenueLinks;
    }

    public com.brinovo.android.backspin.common.model.coupon.TermsAndConditions getTermsAndConditions() {
        return mTermsAndConditions;
    }

    // Transient lists, not serialized

    public List<CouponCategory> getCategories() {
        return mCategories;
    }

    public List<Venue> getVenues() {
        return mVenues;
    }


    public boolean isContentTypeUrl() {
        // The constant is the receiver of equals, so a null content type gives false instead of
        // throwing.
        return CONTENT_TYPE_URL.equals(mContentType);
    }

    public boolean isPlain() {
        // Each of these checks compares a constant with the field, so a null
        // mCodeRepresentationType makes all of them false.
        return CODE_TYPE_PLAIN.equals(mCodeRepresentationType);
    }

    public boolean isUrl() {
        return CODE_TYPE_URL.equals(mCodeRepresentationType);
    }

    public boolean isBarcodeCode128() {
        return CODE_TYPE_BARCODE_CODE128.equals(mCodeRepresentationType);
    }

    public boolean isBarcodeCode39() {
        return CODE_TYPE_BARCODE_CODE39.equals(mCodeRepresentationType);
    }

    public boolean isBarcodeItf() {
        return CODE_TYPE_BARCODE_ITF.equals(mCodeRepresentationType);
    }

    public boolean isBarcodeEan_8() {
        return CODE_TYPE_BARCODE_EAN_8.equals(mCodeRepresentationType);
    }

    public boolean isBarcodeUpc_a() {
        return CODE_TYPE_BARCODE_UPC_A.equals(mCodeRepresentationType);
    }

    public boolean isQrCode() {
        return CODE_TYPE_QRCODE.equals(mCodeRepresentationType);

    }

    public boolean isVisible() {
        // Uses the current device time; the overload that takes a Date can test any other moment.
        return isVisible(new Date(System.currentTimeMillis()));
    }

    public boolean isVisible(Date date) {
        // Returns true as soon as one range contains the date, so overlapping ranges do no harm,
        // and an empty list gives false. With ranges Monday 9–12 and Monday 14–18 and a date of
        // Monday 15:00, the first range fails, the second matches, and the loop returns true.
        for (DayAndTimeRange dayAndTimeRange : getVisibilityDayAndTimeRanges()) {
            if (dayAndTimeRange.containsDate(date)) {
                return true;
            }
        }
        return false;
    }

    public boolean isActive() {
        return isActive(new Date(System.currentTimeMillis()));
    }

    public boolean isActive(Date date) {
        // Applies the same any-match rule as isVisible to the activity ranges; the two lists are
        // checked separately, so a coupon can be visible without being active.
        for (DayAndTimeRange dayAndTimeRange : getActivityDayAndTimeRanges()) {
            if (dayAndTimeRange.containsDate(date)) {
                return true;
            }
        }
        return false;
    }
}
