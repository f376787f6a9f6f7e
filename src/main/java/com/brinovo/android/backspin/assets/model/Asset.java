package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class Asset extends AssetsModel {
  public static final String TYPE = "Asset";

  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {
  }

  /**
   * These strings are the JSON keys used in the SerializedName annotations; renaming one changes
   * the wire format.
   */
  public static final String Name = "name";
  public static final String CustomFields = "customFields";
  public static final String ExternalId = "externalId";
  public static final String Position = "position";

  // -- Entity Properties --

  @SerializedName(Name)
  protected String mName;

  @SerializedName(CustomFields)
  protected Map<String, String> mCustomFields;

  @SerializedName(ExternalId)
  protected String mExternalId;

  @SerializedName(Position)
  protected AssetPosition mPosition;

  /**
   * Stores the caller's map without copying it, so later changes on either side are visible to
   * both.
   */
  public Asset(String id, int scopeId, String modifiedAt,
               String name, String externalId, AssetPosition position,
               Map<String, String> customFields) {
    super();
    mId = id;
    mScopeId = scopeId;
    mModifiedAt = modifiedAt;
    mName = name;
    mCustomFields = customFields;
    mExternalId = externalId;
    mPosition = position;

    // mCustomFields is the same map as customFields here, so this loop only rewrites each entry
    // onto itself. A null customFields skips the loop and is left to the getter.
    if (customFields != null) {
      for (Map.Entry<String, String> entry : customFields.entrySet()) {
        mCustomFields.put(entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * Get the name of the asset.
   * @return Name of the asset.
   */
  public String getName() {
    return mName;
  }

  /**
   * Returns the custom fields of this asset. If there are no custom fields, a map with no entries
   * is returned.
   * @return The map of custom fields of this asset.
   */
  public Map<String, String> getCustomFields() {
    // Gson can leave the field null when the JSON has no customFields, so an empty map is created
    // lazily and kept.
    if (mCustomFields == null) {
      mCustomFields = new HashMap<>();
    }
    return mCustomFields;
  }

  /**
   * Use this method to check if a custom field is available upon this asset.
   * @param key The name / key of the custom field.
   * @return True, if such a custom field is available for this asset.
   */
  public boolean hasCustomField(String key) {
    return getCustomFields().containsKey(key);
  }

  /**
   * Returns the value of a custom field of this asset. Use this method if you want an explicit
   * default value. If none was given, just use {@link #getCustomField(String)} which returns null
   * if the field is unknown.
   * @param key The name / key of the custom field.
   * @param defaultValue The default value that is returned if there is no such custom field.
   * @return The value of the custom field or the default value if no such field is available.
   */
  public String getCustomField(String key, String defaultValue) {
    // containsKey is checked first so that a key mapped to null returns null, not the default
    // value.
    if (getCustomFields().containsKey(key)) {
      return getCustomFields().get(key);
    }
    return defaultValue;
  }

  /**
   * Returns the value of a custom field of this asset. If you want an explicit default value if there
   * is no such field, use {@link #getCustomField(String, String)}. Otherwise, this may return null.
   * @param key The name / key of the custom field.
   * @return The value of the custom field or null if no such field is available.
   */
  public String getCustomField(String key) {
    return getCustomField(key, null);
  }

  /**
   * Get the external ID of this asset.
   * @return The external ID of the asset.
   */
  public String getExternalId() {
    return mExternalId;
  }

  /**
   * Returns the cached position of the asset, if any is set yet. It may be null or outdated.
   * @return The most recent, cached position object or null.
   */
  public AssetPosition getPosition() {
    return mPosition;
  }
}
