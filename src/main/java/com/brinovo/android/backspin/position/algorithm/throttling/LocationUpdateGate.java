/*
 * Contract for deciding whether a new indoor location should be passed on.
 */
package com.brinovo.android.backspin.position.algorithm.throttling;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

public interface LocationUpdateGate
{
    boolean shouldUpdate(IndoorLocation location);
}
