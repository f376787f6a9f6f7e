/*
 * Contract for a control that shows a follow, follow-rotate or disabled state and can be shown or
 * hidden.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow;

import android.support.annotation.Nullable;
import android.view.View;

public interface PositionFollow{

    void enableFollow();

    void enableFollowRotate();

    void disable();

    void show();

    void hide();

    @Nullable
    View getView();
}
