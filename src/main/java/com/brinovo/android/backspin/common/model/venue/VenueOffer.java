/*
 * Represents a venue offer, either an event or a selling offer according to its type string, with
 * a name, description, image path, activity window, link and links to its venues. Gson reads the
 * plain fields under their own names, which the string constants repeat, while the venue links
 * come from the venues key. onDeserialized hands the object to BaseEntityKt.resolveBackLinks. The
 * venues list and the server URL are transient, so they are not part of the JSON. isActive parses
 * the from and until strings and checks the current time against them.
 */
package com.brinovo.android.backspin.common.model.venue;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.leaflet.LeafletEntry;
import com.brinovo.android.backspin.common.model.likes.Likeable;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Model for Backspin venue offer.
 */
public class VenueOffer extends ScopeModel implements Likeable, LeafletEntry, OnGsonDeserialization {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    /**
     * These are the recognized values of offerType; isEvent and isSellingOffer compare against
     * them exactly, so a null or any other type counts as neither.
     */
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_OFFER = "sellingOffer";

    public static final String Venues = "venues";
    public static final String Name = "name";
    public static final String Description = "description";
    public static final String OfferType = "offerType";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String ActiveFrom = "activeFrom";
    public static final String ActiveUntil = "activeUntil";
    public static final String Url = "url";

    private String name;
    private String description;
    private String offerType;
    private String relativeImageUrl;
    private String activeFrom;
    private String activeUntil;
    private String url;
    /**
     * Transient, so offers built by Gson keep it null; only the full constructor sets it, and both
     * image builders pass it as the base URL.
     */
    private transient String serverUrl;

    /**
     * Serialized under the venues key, while the resolved Venue objects live in the transient list
     * below.
     */
    @SerializedName(Venues) private Collection<VenueOfferLink> venueOfferLinks;
    protected transient List<Venue> venues;

    public VenueOffer() {
        venues = new ArrayList<>();
        venueOfferLinks = new ArrayList<>();
    }

    public VenueOffer(final String serverUrl, final int id, final int scopeId,
                      final String modifiedAt, final String name, final String description, final String offerType,
                      final String relativeImageUrl, final String activeFrom, final String activeUntil, final String url,
                      final Collection<VenueOfferLink> venueOfferLinks, final Map<String, String> customFields) {
        // Calls the no-arg constructor so both lists exist, although venueOfferLinks is then
        // replaced by the argument.
        this();
        this.serverUrl = serverUrl;
        this.id = id;
        setScopeId(scopeId);
        this.modifiedAt = modifiedAt;

        this.name = name;
        this.description = description;
        this.offerType = offerType;
        this.relativeImageUrl = relativeImageUrl;
        this.activeFrom = activeFrom;
        this.activeUntil = activeUntil;
        this.url = url;
        this.venueOfferLinks = venueOfferLinks;

        // customFields must not be null, since its entries are iterated; each entry is copied into
        // the inherited custom field map.
        for (final Map.Entry<String, String> field : customFields.entrySet()) {
            getCustomFields().put(field.getKey(), field.getValue());
        }
    }

    @Override
    public void onDeserialized() {
        BaseEntityKt.resolveBackLinks(this);
    }

    @Override
    public String toString() {
        // For example, this yields "type: event; name: Summer Fair".
        return "type: " + getOfferType() + "; name: " + name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getActiveFrom() {
        return activeFrom;
    }

    public String getActiveUntil() {
        return activeUntil;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasImage() {
        return !StringUtil.isNullOrEmpty(relativeImageUrl);
    }

    @Nullable
    public String buildImageUrlJpg(final int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, "jpg");
    }

    @Nullable
    public String buildImageUrlPng(final int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, "png");
    }

    public Collection<VenueOfferLink> getVenueOfferLinks() {
        return venueOfferLinks;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public boolean isEvent() {
        return VenueOffer.TYPE_EVENT.equals(getOfferType());
    }

    public boolean isSellingOffer() {
        return VenueOffer.TYPE_OFFER.equals(getOfferType());
    }

    public boolean isActive() {
        final Date activeFromDate = DateUtil.getDate(getActiveFrom());
        final Date activeUntilDate = DateUtil.getDate(getActiveUntil());

        // Both bounds are parsed from the stored strings on every call, and the check uses the
        // device clock in milliseconds.
        return DateUtil.isDateInBetween(System.currentTimeMillis(), activeFromDate, activeUntilDate);
    }
}
