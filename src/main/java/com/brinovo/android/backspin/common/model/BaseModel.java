/*
 * Base for persisted entities carrying a database id, a type name, a modification stamp and a
 * string-to-string map of custom fields. The custom field map is created on first access. Its
 * "tags" entry holds a JSON array that getTags parses with Gson and caches in a transient field,
 * and hasTag scans that list case-insensitively. Equality and hashing use only the id and the type
 * string, so two objects with the same id and type compare equal whatever their other fields.
 */
package com.brinovo.android.backspin.common.model;

import com.brinovo.android.backspin.common.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseModel extends BaseEntity
{
    public static final String CUSTOM_FIELD_TAGS = "tags";
    /**
     * The database internal id
     */
    protected int id;
    /**
     * The entity type
     */
    @Deprecated
    protected String type = getClass().getSimpleName();
    protected String modifiedAt;
    protected Map<String, String> customFields;
    /**
     * Transient, so Gson skips it. It holds the parsed form of the "tags" custom field once a
     * parse has succeeded, and later calls return it without reading the field again.
     */
    private transient List<String> tags;

    /**
     * @return The database internal id
     */
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return The entity type
     */
    @Deprecated
    public String getType()
    {
        return type;
    }

    @Deprecated
    public void setType(String type)
    {
        this.type = type;
    }

    public String getModifiedAt()
    {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt)
    {
        this.modifiedAt = modifiedAt;
    }

    /**
     * @return Key-value map which is used to store custom data
     */
    public Map<String, String> getCustomFields()
    {
        // Created on demand, so callers always get a live map, and entries put into it are kept.
        if (customFields == null)
        {
            customFields = new HashMap<>();
        }
        return customFields;
    }

    public boolean hasCustomField(String key)
    {
        return getCustomFields().containsKey(key);
    }

    public String getCustomField(String key, String defaultValue)
    {
        // Tests for the key, not the value, so a key mapped to null returns null rather than the
        // default.
        if (getCustomFields().containsKey(key))
        {
            return getCustomFields().get(key);
        }
        else
        {
            return defaultValue;
        }
    }

    public String getCustomField(String key)
    {
        return getCustomField(key, null);
    }

    /**
     * Collection of tags stored under the "tags" key in the custom fields.
     * This automatically converts the tags array to an actual collection of string tags.
     *
     * @return The tags, null if no tags available as custom field.
     */
	@SuppressWarnings("unchecked")
    public List<String> getTags()
    {
        // Reads the field directly instead of calling getCustomFields, so asking for tags does not
        // create an empty map.
        if (customFields == null || !customFields.containsKey(CUSTOM_FIELD_TAGS))
        {
            //no tags in custom fields
            return null;
        }
        if (tags == null)
        {
            // If Gson fails to parse the value, the error is logged and tags stays null. The parse
            // is then tried again on the next call.
            try
            {
                Gson gson = new GsonBuilder().create();
                tags = gson.fromJson(getCustomFields().get(CUSTOM_FIELD_TAGS), new TypeToken<List<String>>()
                { }.getType());
            }
            catch (Exception e)
            {
                Logger.e("invalid \"tags\" custom field of entity: " + this);
            }
        }
        return tags;
    }

    public boolean hasTag(String tag)
    {
        List<String> tags = getTags();
        if (tags != null)
        {
            for (String t : tags)
            {
                // The match ignores case: with tags ["Cafe"], hasTag("cafe") is true. With no tags
                // the method returns false.
                if (t.compareToIgnoreCase(tag) == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof BaseModel)) return false;

        BaseModel baseModel = (BaseModel)o;

        if (id != baseModel.id) return false;
        if (!type.equals(baseModel.type)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Computes 31 * id + the type's hash, using the same two fields that equals compares.
        int result = id;
        result = 31 * result + type.hashCode();
        return result;
    }

}
