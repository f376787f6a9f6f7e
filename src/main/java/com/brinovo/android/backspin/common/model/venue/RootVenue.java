package com.brinovo.android.backspin.common.model.venue;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a root venue.
 *
 */

public class RootVenue extends BaseModel {
    /**
     * Transient, so it is neither serialized nor restored. After deserialization it stays null
     * unless set elsewhere, and the image and logo URL builders then receive null.
     */
    private transient String serverUrl;

    private String description;
    private String name;
    private Integer ownScopeId;
    private String venueType;
    private String relativeImageUrl;
    private String relativeLogoUrl;

    /**
     * Always sets the type to "Venue" and starts with an empty custom field map, so the map is
     * non-null for later puts.
     */
    public RootVenue() {
        super();
        type = "Venue";
        customFields = new HashMap<>();
    }

    /**
     * Creates a new root venue with all specified information.
     *
     * @param id The identifier.
     * @param modifiedAt The modified time.
     * @param name The name.
     * @param description The description.
     * @param ownScopeId The own scope identifier.
     * @param type The type.
     * @param relativeImageUrl The relative image url.
     * @param relativeLogoUrl The relative logo url.
     * @param customFields The custom fields.
     */
    public RootVenue(String baseUrl, int id, String modifiedAt, String name, String description, String type, Integer ownScopeId, String relativeImageUrl, String relativeLogoUrl, Map<String, String> customFields) {
        // Runs the no-argument constructor first so that customFields exists before entries are
        // copied into it.
        this();

        this.serverUrl = baseUrl;
        this.id = id;
        this.modifiedAt = modifiedAt;
        this.name = name;
        this.description = description;
        // The type parameter goes into venueType; the base type stays "Venue".
        this.venueType = type;
        this.ownScopeId = ownScopeId;
        this.relativeImageUrl = relativeImageUrl;
        this.relativeLogoUrl = relativeLogoUrl;

        // The entries are copied into a map owned by this object, so later changes to the caller's
        // map are not seen. A null map throws.
        for (Map.Entry<String, String> customField : customFields.entrySet()) {
            this.customFields.put(customField.getKey(), customField.getValue());
        }
    }

    @Override
    public String toString() {
        // The null ownScopeId prints as "null".
        return ownScopeId + " - " + name;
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
     * Sets the description.
     *
     * @param description The description as string.
     */
    public void setDescription(String description) {
        this.description = description;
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
     * Sets the name.
     *
     * @param name The name as string.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the own scope id.
     *
     * @return The own scope id.
     */
    public Integer getOwnScopeId() {
        return ownScopeId;
    }

    /**
     * Sets the own scope id.
     *
     * @param ownScopeId The own scope id.
     */
    public void setOwnScopeId(Integer ownScopeId) {
        this.ownScopeId = ownScopeId;
    }

    /**
     * Checks whether the root venue has an image.
     *
     * @return <code>true</code> if the venue has an image otherwise false.
     */
    public boolean hasImage() {
        // Both null and empty relative URLs count as having no image.
        return !StringUtil.isNullOrEmpty(relativeImageUrl);
    }

    /**
     * Checks whether the root venue has a logo.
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
}
