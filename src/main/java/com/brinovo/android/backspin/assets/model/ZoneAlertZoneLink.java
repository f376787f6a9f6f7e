/*
 * Typed link from a zone alert to a zone, with a cached ZoneAlert parent.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.Link;

public class ZoneAlertZoneLink extends Link<ZoneAlert, Zone> {
  public static final String TYPE = "ZoneAlertZoneLink";

  protected transient ZoneAlert mParent;

  /**
   * No-argument form, used when link fields are set later rather than at construction.
   */
  public ZoneAlertZoneLink() {
    super();
  }

  public ZoneAlertZoneLink(String parentId, String linkedId, int linkedScopeId) {
    super(parentId, linkedId, linkedScopeId);
  }

  @Override
  public ZoneAlert getParent() {
    return mParent;
  }

  /**
   * Forwards to the base class before caching, so both parent references match.
   */
  @Override
  public void setParent(ZoneAlert parent) {
    super.setParent(parent);
    mParent = parent;
  }
}
