/*
 * Contract for objects with a string server id and an integer scope id that can be changed.
 */
package com.brinovo.android.backspin.common.model;

public interface Scoped
{

    String getServerId();

    int getScopeId();

    void setScopeId(int scopeId);
}
