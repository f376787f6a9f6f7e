/*
 * Contract for objects that expose an integer id and a type string.
 */
package com.brinovo.android.backspin.common.model.likes;

@SuppressWarnings("unused")
public interface Likeable {

    int getId();

    String getType();
}
