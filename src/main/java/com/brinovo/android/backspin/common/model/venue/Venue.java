package com.brinovo.android.backspin.common.model.venue;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.coupon.Coupon;
import com.brinovo.android.backspin.common.model.likes.Likeable;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents a venue.
 *
 */

public class Venue extends ScopeModel implements Likeable, OnGsonDeserialization {

    /**
     * Restores the transient back links after Gson builds the object, because those fields are not
     * part of the JSON.
     */
    @Override
    public void onDeserialized() {
        BaseEntityKt.resolveBackLinks(this);
    }

    // Venue properties
    public static final String Description = "description";
    public static final String Name = "name";
    public static final String VenueType = "venueType";
    public static final String Url = "url";
    public static final String Categories = "categories";
    public static final String OpeningTimes = "openingTimes";
    public static final String VenueLocations = "venueLocations";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String RelativeLogoUrl = "relativeLogoUrl";

    // Venue types
    public static final String TYPE_FACILITY = "facility";
    public static final String TYPE_SHOP = "shop";


    /**
     * Restricts annotated string parameters to the property names listed above. Adding a property
     * constant without listing it here leaves it outside the annotation check.
     */
    @StringDef(value = {Description, Name, VenueType, Url, Categories, OpeningTimes, VenueLocations, RelativeImageUrl, RelativeLogoUrl})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    /**
     * Not transient, unlike in RootVenue, so serverUrl takes part in serialization.
     */
    private String serverUrl;

    private String description;
    private String name;
    private String venueType;
    private String url;

    private String relativeImageUrl;
    private String relativeLogoUrl;

    private Collection<VenueOpeningTime> openingTimes;
    private Collection<VenueLocation> venueLocations;

    /**
     * The JSON key "categories" holds link objects. The resolved categories list below is a
     * separate transient field.
     */
    @SerializedName(Categories)
    private Collection<VenueCategoryLink> venueCategoryLinks;

    /**
     * These lists are transient and start empty. They are filled only by code outside this class,
     * for example by back-link resolution, and are empty right after construction.
     */
    private transient List<VenueCategory> categories = new ArrayList<>();
    private transient List<VenueOffer> offers = new ArrayList<>();
    private transient List<Coupon> coupons = new ArrayList<>();

    public Venue() {
        super();

        customFields = new HashMap<>();
    }

    /**
     * Creates a new venue with all specified information.
     *
     * @param id The identifier.
     * @param scopeId The scope identifier.
     * @param modifiedAt The modified time.
     * @param name The name.
     * @param description The description.
     * @param venueType The venueType.
     * @param url The url.
     * @param relativeImageUrl The relative image Url.
     * @param relativeLogoUrl The relative logo Url.
     * @param openingTimes The opening times.
     * @param venueLocations The venue locations.
     * @param venueCategoryLinks The venue category links.
     * @param customFields The custom fields.
     */
    public Venue(
        String baseUrl,
        int id,
        int scopeId,
        String modifiedAt,
        String name,
        String description,
        String venueType,
        String url,
        String relativeImageUrl,
        String relativeLogoUrl,
        Collection<VenueOpeningTime> openingTimes,
        Collection<VenueLocation> venueLocations,
        Collection<VenueCategoryLink> venueCategoryLinks,
        Map<String, String> customFields) {

        // Runs first so that customFields is created before the entries are copied into it.
        this();

        this.serverUrl = baseUrl;
        this.id = id;

        // The scope id is set through the setter rather than assigned directly to the field.
        setScopeId(scopeId);

        this.modifiedAt = modifiedAt;
        this.name = name;
        this.description = description;
        this.venueType = venueType;
        this.url = url;
        this.relativeImageUrl = relativeImageUrl;
        this.relativeLogoUrl = relativeLogoUrl;
        this.openingTimes = openingTimes;
        this.venueLocations = venueLocations;
        this.venueCategoryLinks = venueCategoryLinks;

        // Entries are copied into this object's own map. A null customFields argument throws.
        for (Map.Entry<String, String> customField : customFields.entrySet()) {
            this.customFields.put(customField.getKey(), customField.getValue());
        }
    }

    /**
     * Calls getCategories, which never returns null.
     */
    public String toString() {
        return "type: " + venueType + "; name: " + name + "; categories: " + getCategories().size();
    }

    /**
     * Returns the description.
     *
     * @return The description as string.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the name.
     *
     * @return The name as string.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the venueType.
     *
     * @return The venueType as string (can be null).
     */
    public String getVenueType() {
        return venueType;
    }

    /**
     * Returns the url.
     *
     * @return The url as string (can be null).
     */
    public String getUrl() {
        return url;
    }

    /**
     * Checks whether the venue has an image.
     *
     * @return <code>true</code> if the venue has an image otherwise false.
     */
    public boolean hasImage() {
        return !StringUtil.isNullOrEmpty(relativeImageUrl);
    }

    /**
     * Checks whether the venue has a logo.
     *
     * @return <code>true</code> if the venue has a logo otherwise false.
     */
    public boolean hasLogo() {
        return !StringUtil.isNullOrEmpty(relativeLogoUrl);
    }

    /**
     * Returns the image url in JPG format and the given size.
     *
     * @return The image url or null.
     */
    @Nullable
    public String buildImageUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, "jpg");
    }

    /**
     * Returns the image url in PNG format and the given size.
     *
     * @return The image url or null.
     */
    @Nullable
    public String buildImageUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, "png");
    }

    /**
     * Returns the logo url in JPG format and the given size.
     *
     * @return The logo url or null.
     */
    @Nullable
    public String buildLogoUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeLogoUrl, size, "jpg");
    }

    /**
     * Returns the logo url in PNG format and the given size.
     *
     * @return The logo url or null.
     */
    @Nullable
    public String buildLogoUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeLogoUrl, size, "png");
    }

    /**
     * The venue category links.
     *
     * @return The venue category links.
     */
    public Collection<VenueCategoryLink> getVenueCategoryLinks() {
        // Lazily replaces a missing collection with an empty one, so callers may iterate or add
        // without null checks. The collection is returned live, not copied. The same applies to
        // the two getters below.
        if (venueCategoryLinks == null) {
            venueCategoryLinks = new ArrayList<>();
        }
        return venueCategoryLinks;
    }

    /**
     * Returns the location.
     *
     * @return The location as {@link VenueLocation}.
     */
    public Collection<VenueLocation> getVenueLocations() {
        if (venueLocations == null) {
            venueLocations = new ArrayList<>();
        }
        return venueLocations;
    }

    /**
     * Returns the opening times.
     *
     * @return The opening times as {@link VenueOpeningTime}.
     */
    public Collection<VenueOpeningTime> getOpeningTimes() {
        if (openingTimes == null) {
            openingTimes = new ArrayList<>();
        }
        return openingTimes;
    }

    /**
     * Returns all categories{@link VenueCategory} of this venue.
     *
     * @return A list of all categories of the venue.
     */
    public List<VenueCategory> getCategories() {
        return categories;
    }

    /**
     * Returns all offers{@link VenueOffer} of this venue.
     *
     * @return A list of all offers of the venue.
     */
    public List<VenueOffer> getOffers() {
        return offers;
    }

    /**
     * Returns all coupons{@link Coupon} of this venue.
     *
     * @return A list of all coupons of the venue.
     */
    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * Checks whether venue is a shop.
     *
     * @return True if venue type is shop, otherwise false.
     */
    public boolean isShop() {
        // Calling equals on the constant handles a null venue type, which simply gives false.
        return TYPE_SHOP.equals(getVenueType());
    }


    /**
     * Checks whether venue is a facility.
     *
     * @return True if venue type is facility, otherwise false.
     */
    public boolean isFacility() {
        return TYPE_FACILITY.equals(getVenueType());
    }

    public String getCategoryString() {
        // An empty category list yields "" and avoids calling substring with a negative index.
        if (getCategories().isEmpty()) return "";
        String categoryString = "";
        for (VenueCategory category : getCategories()) {
            categoryString += category.getName() + ", ";
        }
        // Strips the trailing ", " separator. For example, "Food, Drinks, " becomes "Food,
        // Drinks". A null name appears as "null".
        return categoryString.substring(0, categoryString.length() - 2);
    }
}
