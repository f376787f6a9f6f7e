package com.brinovo.android.backspin.zone.model;

/**
 * Contains detailed information about zone events.
 */
public class ZoneEvent {

  private Zone zone;
  private Type type;

  public ZoneEvent(Zone zone, Type type) {
    this.zone = zone;
    this.type = type;
  }

  public Zone getZone() {
    return zone;
  }

  public Type getType() {
    return type;
  }

  @Override
  public String toString() {
    return "ZoneEvent{" +
        "mZone=" + zone +
        ", mType=" + type +
        '}';
  }

  /**
   * Zone event types for recognizing when a position got inside, outside etc.
   */
  public enum Type {
    /**
     * ENTER and EXIT fire once on a change; INSIDE and OUTSIDE fire on every update after that.
     */
    ENTER, EXIT, INSIDE, OUTSIDE
  }
}
