/*
 * Small round marker of one color, drawn in the disabled state at z-index 0.8, above the 0.5
 * default, and excluded from clustering.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

public class LevelStartMarker extends IconMarker {

    private static final int ICON_SIZE_DP = 16;

    public LevelStartMarker(Context context, IndoorLocation location, int color) {
        // Half of the 16 dp pixel size is passed to the round bitmap, which IconMarker then
        // recolors with the same color.
        super(location,
                BitmapUtil.createRoundBitmap(GuiUtil.dipToPixel(context, ICON_SIZE_DP) / 2,
                        color),
                color);

        setState(STATE_DISABLED);
        mZIndex = 0.8f;
        mClusteringEnabled = false;
    }

}
