/*
 * Contract for objects that expose an integer id and a type string.
 */
package com.brinovo.android.backspin.common.model.leaflet;

@SuppressWarnings("unused")
public interface LeafletEntry {

    int getId();

    String getType();
}
