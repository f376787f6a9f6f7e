/*
 * Typed link from a zone alarm to a zone. It caches the parent so getParent returns a ZoneAlarm.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.Link;

public class ZoneAlarmZoneLink extends Link<ZoneAlarm, Zone> {
  public static final String TYPE = "ZoneAlarmZoneLink";

  protected transient ZoneAlarm mParent;

  public ZoneAlarmZoneLink(String parentId, String linkedId, int linkedScopeId) {
    super(parentId, linkedId, linkedScopeId);
  }

  @Override
  public ZoneAlarm getParent() {
    return mParent;
  }

  /**
   * The base class is updated before the local field, keeping both parent references the same.
   */
  @Override
  public void setParent(ZoneAlarm parent) {
    super.setParent(parent);
    mParent = parent;
  }
}
