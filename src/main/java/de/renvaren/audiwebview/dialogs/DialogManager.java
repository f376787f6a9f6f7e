/*
 * Shows modal dialogs built from one shared layout and exposes each as an Observable<Integer>. The
 * observable emits the code of the pressed button, or OPTION_DIALOG_CANCELED, and then completes.
 * A private builder takes a title, up to three descriptions, and up to three buttons with result
 * codes and styles; each public method fills it from string resources for one specific prompt. The
 * activity and the two typefaces loaded in the constructor are shared by every dialog. The dialog
 * is created only on subscription, on the main thread, so each subscription shows a new dialog.
 */
package de.renvaren.audiwebview.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Common place to manage all the dialogs of the Audi app
 *
 */
public class DialogManager {

    /**
     * Passed for unused buttons. Only STYLE_LIGHT changes a button's look; STYLE_DARK and NO_STYLE
     * both leave the layout's default appearance.
     */
    private final static int NO_STYLE = -1;

    private final static int STYLE_LIGHT = 0;
    private final static int STYLE_DARK = 1;

    /**
     * Codes overlap across dialogs. OPTION_NO, OPTION_INDOOR, OPTION_DENY_BLUETOOTH and
     * OPTION_LOCATION_DENY are all 0, and most positive choices are 1. A result therefore only has
     * meaning relative to the dialog that produced it.
     */
    public final static Integer OPTION_NO = 0;
    public final static Integer OPTION_YES = 1;

    public final static Integer OPTION_INDOOR = 0;
    public final static Integer OPTION_OUTDOOR = 1;

    /**
     * Fills the value slots of hidden buttons. It is never emitted, because those buttons receive
     * no listener.
     */
    private final static Integer OPTION_NO_ACTION = 0;

    private final static Integer OPTION_OK = 1;

    public final static Integer OPTION_START = 1;

    private final static Integer OPTION_NEXT = 1;

    private final static Integer OPTION_DENY_BLUETOOTH = 0;
    public final static Integer OPTION_ACTIVATE_BLUETOOTH = 1;

    public final static Integer OPTION_LOCATION_DENY = 0;
    public final static Integer OPTION_LOCATION_ACTIVATE = 1;
    public final static Integer OPTION_LOCATION_ALLOW = 2;

    /**
     * Emitted on back press or outside touch. It is 3, which no button code in this class uses.
     */
    public final static Integer OPTION_DIALOG_CANCELED = 3;

    /**
     * Used to construct dialogs, load fonts and drawables, and look up every string.
     */
    private AppCompatActivity mActivity;

    private Typeface mBoldTypeface;
    private Typeface mNormalTypeface;

    /**
     * Loads both fonts from assets once, so every dialog built by this instance reuses them.
     */
    public DialogManager(@NonNull AppCompatActivity activity) {
        mActivity = activity;
        mBoldTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AudiType-ExtendedBold.ttf");
        mNormalTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AudiTypeScreen-Normal.ttf");
    }

    /**
     * Button 1 and the title are always shown. Descriptions and buttons 2 and 3 are made visible
     * only when their text is non-empty, and a button whose text is empty keeps no listener, so
     * its value is ignored.
     */
    private Observable<Integer> buildDialogObservable(
            @NonNull final String title,
            @Nullable final String description1, @Nullable final String description2, @Nullable final String description3,
            @NonNull final String option1, @Nullable final String option2, @Nullable final String option3,
            final int value1, final int value2, final int value3,
            final int style1, final int style2, final int style3) {
        // Uses Observable.create with an Emitter; subscribeOn runs the view setup and show on the
        // main thread, which Android requires for dialogs.
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> emitter) {
                final Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable, so back press or an outside touch triggers the cancel listener below
                // rather than a button listener.
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog);

                TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                TextView tvDescription1 = (TextView) dialog.findViewById(R.id.dialog_description1);
                TextView tvDescription2 = (TextView) dialog.findViewById(R.id.dialog_description2);
                TextView tvDescription3 = (TextView) dialog.findViewById(R.id.dialog_description3);
                TextView buttonOption1 = (TextView) dialog.findViewById(R.id.dialog_button_option1);
                TextView buttonOption2 = (TextView) dialog.findViewById(R.id.dialog_button_option2);
                TextView buttonOption3 = (TextView) dialog.findViewById(R.id.dialog_button_option3);

                tvTitle.setTypeface(mBoldTypeface);
                tvDescription1.setTypeface(mNormalTypeface);
                tvDescription2.setTypeface(mNormalTypeface);
                tvDescription3.setTypeface(mNormalTypeface);
                buttonOption1.setTypeface(mNormalTypeface);
                buttonOption2.setTypeface(mNormalTypeface);
                buttonOption3.setTypeface(mNormalTypeface);

                // TextUtils.isEmpty treats both null and "" as empty, so either hides the view.
                boolean showDescription1 = !TextUtils.isEmpty(description1);
                boolean showDescription2 = !TextUtils.isEmpty(description2);
                boolean showDescription3 = !TextUtils.isEmpty(description3);
                boolean showButtonOption2 = !TextUtils.isEmpty(option2);
                boolean showButtonOption3 = !TextUtils.isEmpty(option3);

                tvTitle.setText(title);

                // Emits the value and completes before dismissing. dismiss does not trigger the
                // cancel listener, so each dialog produces exactly one item.
                View.OnClickListener buttonOption1Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emitter.onNext(value1);
                        emitter.onCompleted();
                        dialog.dismiss();
                    }
                };
                buttonOption1.setText(option1);
                buttonOption1.setOnClickListener(buttonOption1Listener);
                // Only STYLE_LIGHT is acted on; any other value keeps the default button style.
                if (style1 == STYLE_LIGHT) {
                    setLightStyle(buttonOption1);
                }

                if (showDescription1) {
                    tvDescription1.setText(description1);
                    tvDescription1.setVisibility(View.VISIBLE);
                }

                if (showDescription2) {
                    tvDescription2.setText(description2);
                    tvDescription2.setVisibility(View.VISIBLE);
                }

                if (showDescription3) {
                    tvDescription3.setText(description3);
                    tvDescription3.setVisibility(View.VISIBLE);
                }

                if (showButtonOption2) {
                    View.OnClickListener buttonOption2Listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emitter.onNext(value2);
                            emitter.onCompleted();
                            dialog.dismiss();
                        }
                    };
                    buttonOption2.setText(option2);
                    buttonOption2.setVisibility(View.VISIBLE);
                    buttonOption2.setOnClickListener(buttonOption2Listener);
                    if (style2 == STYLE_LIGHT) {
                        setLightStyle(buttonOption2);
                    }
                }

                if (showButtonOption3) {
                    View.OnClickListener buttonOption3Listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emitter.onNext(value3);
                            emitter.onCompleted();
                            dialog.dismiss();
                        }
                    };
                    buttonOption3.setText(option3);
                    buttonOption3.setVisibility(View.VISIBLE);
                    buttonOption3.setOnClickListener(buttonOption3Listener);
                    if (style3 == STYLE_LIGHT) {
                        setLightStyle(buttonOption3);
                    }
                }

                // Cancel has already dismissed the dialog, so this listener only reports
                // OPTION_DIALOG_CANCELED and completes.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        emitter.onNext(OPTION_DIALOG_CANCELED);
                        emitter.onCompleted();
                    }
                });

                dialog.show();
            }
        }, Emitter.BackpressureMode.ERROR)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Swaps the button's background drawable and text color for the light variants.
     */
    private void setLightStyle(@NonNull TextView button) {
        button.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_light_background));
        button.setTextColor(ContextCompat.getColor(mActivity, R.color.dialog_button_light_foreground));
    }

    /**
     * Yes (dark) emits OPTION_YES (1); No (light) emits OPTION_NO (0).
     */
    public Observable<Integer> buildOutdoorDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_outdoor_title),
                null, null, null,
                mActivity.getString(R.string.dialog_button_yes), mActivity.getString(R.string.dialog_button_no), null,
                OPTION_YES, OPTION_NO, OPTION_NO_ACTION,
                STYLE_DARK, STYLE_LIGHT, NO_STYLE);
    }

    /**
     * Indoor emits 0 and outdoor emits 1; both buttons keep the dark style.
     */
    public Observable<Integer> buildOutdoorIndoorDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_outdoor_indoor_title),
                mActivity.getString(R.string.dialog_outdoor_indoor_description),
                null, null,
                mActivity.getString(R.string.dialog_outdoor_indoor_button_indoor), mActivity.getString(R.string.dialog_outdoor_indoor_button_outdoor), null,
                OPTION_INDOOR, OPTION_OUTDOOR, OPTION_NO_ACTION,
                STYLE_DARK, STYLE_DARK, NO_STYLE);
    }

    /**
     * A single OK button emitting OPTION_OK (1).
     */
    public Observable<Integer> buildNoIndoorNavigationDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_no_indoor_navigation_title), null, null, null,
                mActivity.getString(R.string.dialog_button_ok), null, null,
                OPTION_OK, OPTION_NO_ACTION, OPTION_NO_ACTION,
                STYLE_DARK, NO_STYLE, NO_STYLE);
    }

    /**
     * Activate emits 1 and deny emits 0.
     */
    public Observable<Integer> buildBluetoothNotGratedInactiveDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_bluetooth_granted_inactive_title),
                mActivity.getString(R.string.dialog_bluetooth_granted_inactive_description), null, null,
                mActivity.getString(R.string.dialog_bluetooth_granted_inactive_button_activate), mActivity.getString(R.string.dialog_bluetooth_granted_inactive_button_deny), null,
                OPTION_ACTIVATE_BLUETOOTH, OPTION_DENY_BLUETOOTH, OPTION_NO_ACTION,
                STYLE_DARK, STYLE_LIGHT, NO_STYLE);
    }

    /**
     * A single start button emitting OPTION_START (1).
     */
    public Observable<Integer> buildBluetoothGratedActiveDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_bluetooth_granted_active_title),
                mActivity.getString(R.string.dialog_bluetooth_granted_active_description), null, null,
                mActivity.getString(R.string.dialog_button_start), null, null,
                OPTION_START, OPTION_NO_ACTION, OPTION_NO_ACTION,
                STYLE_DARK, NO_STYLE, NO_STYLE);
    }

    /**
     * Activate emits OPTION_LOCATION_ACTIVATE (1) and deny emits OPTION_LOCATION_DENY (0).
     */
    public Observable<Integer> buildLocationGrantedInactiveDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_location_granted_title),
                mActivity.getString(R.string.dialog_location_granted_inactive_description), null, null,
                mActivity.getString(R.string.dialog_location_granted_inactive_button_activate), mActivity.getString(R.string.dialog_location_granted_inactive_button_deny), null,
                OPTION_LOCATION_ACTIVATE, OPTION_LOCATION_DENY, OPTION_NO_ACTION,
                STYLE_DARK, STYLE_LIGHT, NO_STYLE);
    }

    /**
     * The only dialog that fills all three description lines, followed by a single Next button
     * (1).
     */
    public Observable<Integer> buildPermissionsDescriptionDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_permissions_title),
                mActivity.getString(R.string.dialog_permissions_description_1),
                mActivity.getString(R.string.dialog_permissions_description_2),
                mActivity.getString(R.string.dialog_permissions_description_3),
                mActivity.getString(R.string.dialog_button_next), null, null,
                OPTION_NEXT, OPTION_NO_ACTION, OPTION_NO_ACTION,
                STYLE_DARK, NO_STYLE, NO_STYLE);
    }

    /**
     * Reuses the permissions title with a single notifications description.
     */
    public Observable<Integer> buildGeofenceDescriptionDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_permissions_title),
                mActivity.getString(R.string.dialog_permissions_description_notifications), null, null,
                mActivity.getString(R.string.dialog_button_next), null, null,
                OPTION_NEXT, OPTION_NO_ACTION, OPTION_NO_ACTION,
                STYLE_DARK, NO_STYLE, NO_STYLE);
    }

    /**
     * A single OK button emitting OPTION_OK (1).
     */
    public Observable<Integer> buildCarLocationUnknownDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_car_location_unknown_title), null, null, null,
                mActivity.getString(R.string.dialog_button_ok), null, null,
                OPTION_OK, OPTION_NO_ACTION, OPTION_NO_ACTION,
                STYLE_DARK, NO_STYLE, NO_STYLE);
    }

    /**
     * Allow emits OPTION_LOCATION_ALLOW (2), while the second button emits OPTION_LOCATION_DENY
     * (0) despite using the "next" label.
     */
    public Observable<Integer> buildLocationNotGrantedDialogObservable() {
        return buildDialogObservable(
                mActivity.getString(R.string.dialog_location_not_granted_title),
                mActivity.getString(R.string.dialog_location_not_granted_description_2), null, null,
                mActivity.getString(R.string.dialog_location_not_granted_button_allow_location), mActivity.getString(R.string.dialog_location_not_granted_button_next), null,
                OPTION_LOCATION_ALLOW, OPTION_LOCATION_DENY, OPTION_NO_ACTION,
                STYLE_DARK, STYLE_LIGHT, NO_STYLE);
    }

    /**
     * Has source retention, so it is discarded at compile time and has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonStyle{

    }

}
