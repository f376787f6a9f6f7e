package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import de.renvaren.audiwebview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car page's call button dials the car's dealer (its embedded location; CarPagesTest: the dealer lookup). */
@RunWith(RobolectricTestRunner.class)
public class DealerCallTest extends AppRun {

    private MainActivity_ activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        AppRun.settle();
    }

    @Test
    public void callDialsTheDealerOfTheCar() throws Exception {
        // CAR-200001's number has to come from its own dealer (the +49 89 number), not from the
        // default dealer.
        openCarPage(activity, "CAR-200001");
        assertEquals("tel:+49 89 5550200", dial().getData().toString());
    }

    private Intent dial() throws Exception {
        final View call = activity.findViewById(R.id.fragment_web_footer_text_view_call);
        // The call button stays disabled until the dealer's phone has arrived.
        waitFor(call::isEnabled);
        call.performClick();
        // This is null if the click started nothing, and then getAction fails with a
        // NullPointerException.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }
}
