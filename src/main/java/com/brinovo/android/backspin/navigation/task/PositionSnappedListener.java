/*
 * Callback interface that receives an IndoorLocation through its single onPositionSnapped method.
 */
package com.brinovo.android.backspin.navigation.task;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

public interface PositionSnappedListener {
    void onPositionSnapped(IndoorLocation indoorLocation);
}
