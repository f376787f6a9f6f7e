/*
 * Typed link from an asset position to a zone. It keeps its own typed parent reference next to
 * whatever the base link class stores, so getParent returns an AssetPosition without a cast.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.Link;

public class AssetPositionZoneLink extends Link<AssetPosition, Zone> {
  public static final String TYPE = "AssetPositionZoneLink";

  // -- extra stuff --

  protected transient AssetPosition mParent;

  public AssetPositionZoneLink(String parentId, String linkedId, int linkedScopeId) {
    super(parentId, linkedId, linkedScopeId);
  }

  @Override
  public AssetPosition getParent() {
    return mParent;
  }

  /**
   * Hands the parent to the base class first, then caches it locally. Both copies must be set
   * together, or getParent and the base class disagree.
   */
  @Override
  public void setParent(AssetPosition parent) {
    super.setParent(parent);
    mParent = parent;
  }
}
