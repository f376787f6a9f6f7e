package de.renvaren.audiwebview.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /** A navigation dialog shows its texts and emits the value of the button tapped. */
    @Test
    public void locationNotGrantedDialogEmitsAllowOnFirstButton() {
        // A plain AppCompatActivity is enough to host the dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();

        new DialogManager(activity).buildLocationNotGrantedDialogObservable().subscribe(subscriber);
        // Runs the main looper so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_location_not_granted_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // This dialog has no second description but does have a second button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_description2).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button_option2).getVisibility());

        // The first button emits OPTION_LOCATION_ALLOW and completes the observable: one value per
        // dialog.
        dialog.findViewById(R.id.dialog_button_option1).performClick();
        subscriber.assertValue(DialogManager.OPTION_LOCATION_ALLOW);
        subscriber.assertCompleted();
    }
}
