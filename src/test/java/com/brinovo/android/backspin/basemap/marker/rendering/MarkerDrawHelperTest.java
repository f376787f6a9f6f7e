package com.brinovo.android.backspin.basemap.marker.rendering;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Marker titles: a venue's name is split into lines at its spaces. */
public class MarkerDrawHelperTest {

    @Test
    public void aTitleWhoseRestHasNoSpaceKeepsItsFirstLines() {
        // the first cut leaves one long word, which no further space can split
        assertArrayEquals(new String[] {"Halle 3 A", "Fahrzeugauslieferungszentrum"},
                MarkerDrawHelper.split("Halle 3 A Fahrzeugauslieferungszentrum", 3));
    }
}
