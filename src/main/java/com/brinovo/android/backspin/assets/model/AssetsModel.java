/*
 * Common base for the asset-domain entities: id, type tag, modification time and scope id, with
 * JSON names shared by subclasses. Subclasses either set these fields in their constructors or
 * copy them from a parent entity through fillFrom. Equality and hashing are built from id, type
 * and scope id alone, so entities of the same class with matching keys compare equal even if their
 * other fields differ.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.Scoped;
import com.google.gson.annotations.SerializedName;

public class AssetsModel extends BaseEntity implements Scoped {
  public static final String Id = "id";
  public static final String Type = "type";
  public static final String ModifiedAt = "modifiedAt";
  public static final String ScopeId = "scopeId";

  // -- Base Properties --

  @SerializedName(Id)
  protected String mId;

  @SerializedName(Type)
  protected String mType;

  @SerializedName(ModifiedAt)
  protected String mModifiedAt;

  @SerializedName(ScopeId)
  protected int mScopeId;

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public String getType() {
    return mType;
  }

  public String getModifiedAt() {
    return mModifiedAt;
  }

  /**
   * The server id is the same value as mId; setId changes both.
   */
  @Override
  public String getServerId() {
    return mId;
  }

  @Override
  public int getScopeId() {
    return mScopeId;
  }

  @Override
  public void setScopeId(int scopeId) {
    mScopeId = scopeId;
  }

  /**
   * Copies the parent's id, scope and modification time, but stamps the caller's own type. A child
   * therefore shares its parent's id and is told apart only by mType in equals.
   */
  protected void fillFrom(AssetsModel from, String type) {
    mType = type;
    mId = from.mId;
    mScopeId = from.mScopeId;
    mModifiedAt = from.mModifiedAt;
  }

  /**
   * getClass() is compared, not instanceof, so a Zone never equals a ZonePolygon even with
   * identical keys. mModifiedAt is ignored, so an older and a newer copy of one entity are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AssetsModel baseModel = (AssetsModel) o;

    if (mScopeId != baseModel.mScopeId) return false;
    if (mId != null ? !mId.equals(baseModel.mId) : baseModel.mId != null) return false;
    return mType != null ? mType.equals(baseModel.mType) : baseModel.mType == null;

  }

  /**
   * Uses exactly the fields equals compares. For example, id "a" with null type and scope 2 gives
   * 31*31*"a".hashCode()+2.
   */
  @Override
  public int hashCode() {
    int result = mId != null ? mId.hashCode() : 0;
    result = 31 * result + (mType != null ? mType.hashCode() : 0);
    result = 31 * result + mScopeId;
    return result;
  }
}
