/*
 * Collects the action and state names and the data-map keys and values passed to the Tracking
 * interface. It groups the names into StringDef sets so lint can check the arguments of
 * trackAction and trackState, and it declares the Tracking interface that AMCTracking implements.
 */
package de.renvaren.audiwebview.tracking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import de.renvaren.audiwebview.network.WebTrackingState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public final class TrackingContract {

    /**
     * Keys for the optional data map passed with an action or a state.
     */
    public static final String EXTRA_KEY_DEALER_ID = "dealerID";
    public static final String EXTRA_KEY_CAMPAIGN_KEY = "campaignKey";

    /**
     * Key for the app's foreground or background state, used with the two values below.
     */
    public static final String EXTRA_KEY_APP_STATE = "App State";

    // Extra values
    public static final String EXTRA_VALUE_APP_STATE_FOREGROUND = "Active";
    /**
     * Background counterpart of the foreground value above, for the app state key.
     */
    public static final String EXTRA_VALUE_APP_STATE_BACKGROUND = "In Background";

    // TrackingStates
    public static final String HOME_SCREEN = "Home screen";
    /**
     * Screen names passed to trackState. AMCTracking hands them to Adobe Analytics unchanged, so
     * renaming one changes the name that is reported.
     */
    public static final String INFORMATION_SCREEN = "Information screen";
    public static final String INDOOR_NAVIGATION_SCREEN = "Indoor Navigation screen";
    public static final String SEARCH_SCREEN = "Search screen";
    public static final String FAVORITES_SCREEN = "Favorites screen";
    public static final String AUDI_CODE_SCREEN = "Audi code screen";
    public static final String AUDI_CODE_NOT_FOUND_SCREEN = "Audi code not found screen";
    public static final String QR_SCANNER_SCREEN = "Qr code screen";
    public static final String IMPRINT_SCREEN = "Imprint screen";
    public static final String LEGAL_SCREEN = "Legal screen";
    public static final String FEEDBACK_SCREEN = "Feedback screen";

    // Tracking Actions
    public static final String MENU_HOME_BUTTON_TAPPED = "Side Menu: Home Tapped";
    /**
     * Side menu taps passed to trackAction; each string is the reported action name.
     */
    public static final String MENU_INFORMATION_BUTTON_TAPPED = "Side Menu: Information Tapped";
    public static final String MENU_SEARCH_BUTTON_TAPPED = "Side Menu: Search Tapped";
    public static final String MENU_FAVORITES_BUTTON_TAPPED = "Side Menu: Favorites Tapped";
    public static final String MENU_AUDI_CODE_BUTTON_TAPPED = "Side Menu: Enter Audi Code Tapped";
    public static final String MENU_QR_CODE_BUTTON_TAPPED = "Side Menu: QR Code Tapped";
    public static final String MENU_RESET_SEARCH_FILTER_BUTTON_TAPPED = "Side Menu: Reset Search Filters Tapped";
    public static final String MENU_IMPRINT_BUTTON_TAPPED = "Side Menu: Imprint Tapped";
    public static final String MENU_LEGAL_BUTTON_TAPPED = "Side Menu: Legal Tapped";
    public static final String MENU_FEEDBACK_BUTTON_TAPPED = "Side Menu: Feedback Tapped";

    /**
     * Taps on the home screen's buttons.
     */
    public static final String HOME_SCREEN_FAVORITES_BUTTON_TAPPED = "Home screen: Favorites Tapped";
    public static final String HOME_SCREEN_SEARCH_BUTTON_TAPPED = "Home screen: Search Tapped";
    public static final String HOME_SCREEN_INFORMATION_BUTTON_TAPPED = "Home screen: Information Tapped";
    public static final String HOME_SCREEN_WARRANTY_BUTTON_TAPPED = "Home screen: Warranty Tapped";

    /**
     * Location events; PermissionManager tracks the permission grant and the denial as actions.
     */
    public static final String LOCATION_SERVICE_TURNED_OFF = "Location service switched off";
    public static final String LOCATION_SERVICE_TURNED_ON = "Location service switched on (always)";
    public static final String LOCATION_PERMISSION_GRANTED = "Location service permission granted";
    public static final String LOCATION_PERMISSION_DENIED = "Location service permission denied";

    /**
     * Grouped with the screen names in the TrackingState set below, not with the actions.
     */
    public static final String RESET_SEARCH_SCREEN = "Reset search screen";

    /**
     * A geofence notification being shown and then opened.
     */
    public static final String GEOFENCE_NOTIFICATION_DISPLAYED = "Notification";
    public static final String GEOFENCE_NOTIFICATION_TAPPED = "Notification selected";

    /**
     * Call-to-action taps for navigation and phone.
     */
    public static final String CTA_NAVIGATION_BUTTON_TAPPED = "CTA: Navigation Tapped";
    public static final String CTA_PHONE_BUTTON_TAPPED = "CTA: Phone Tapped";

    /**
     * Instantiating this class is not vital since it's only holding
     * constants for String resources etc., used in this application.
     */
    private TrackingContract() {
        // Throwing also blocks creation through reflection, which the private constructor alone
        // would not.
        throw new InstantiationError();
    }

    /**
     * With SOURCE retention the set exists only for lint and annotation checks at build time, so
     * any String still compiles and is sent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({HOME_SCREEN, INFORMATION_SCREEN, INDOOR_NAVIGATION_SCREEN, SEARCH_SCREEN, FAVORITES_SCREEN, AUDI_CODE_SCREEN,
            QR_SCANNER_SCREEN, IMPRINT_SCREEN, LEGAL_SCREEN, FEEDBACK_SCREEN, RESET_SEARCH_SCREEN, AUDI_CODE_NOT_FOUND_SCREEN})
    public @interface TrackingState {
    }

    /**
     * Allowed action names for trackAction, checked at build time only, like the set above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MENU_HOME_BUTTON_TAPPED, MENU_INFORMATION_BUTTON_TAPPED, MENU_SEARCH_BUTTON_TAPPED, MENU_FAVORITES_BUTTON_TAPPED,
            MENU_AUDI_CODE_BUTTON_TAPPED, MENU_QR_CODE_BUTTON_TAPPED, MENU_IMPRINT_BUTTON_TAPPED, MENU_LEGAL_BUTTON_TAPPED,
            MENU_FEEDBACK_BUTTON_TAPPED, HOME_SCREEN_FAVORITES_BUTTON_TAPPED, HOME_SCREEN_SEARCH_BUTTON_TAPPED,
            HOME_SCREEN_INFORMATION_BUTTON_TAPPED, HOME_SCREEN_WARRANTY_BUTTON_TAPPED, GEOFENCE_NOTIFICATION_DISPLAYED,
            GEOFENCE_NOTIFICATION_TAPPED, CTA_NAVIGATION_BUTTON_TAPPED, CTA_PHONE_BUTTON_TAPPED, MENU_RESET_SEARCH_FILTER_BUTTON_TAPPED})
    public @interface TrackingAction {
    }

    /**
     * Implemented by AMCTracking, whose calls go straight to the analytics SDK once a web tracking
     * state is set.
     */
    public interface Tracking {

        /**
         * Sets the current application context.
         *
         * @param context the application context
         */
        void setContext(@NonNull Context context);

        /**
         * Tracking an action.
         *
         * @param action  the action
         * @param dataMap the additional data in for of key-value pairs
         */
        void trackAction(@NonNull @TrackingAction String action, @Nullable Map<String, Object> dataMap);

        /**
         * Tracking an tracking state.
         *
         * @param trackingState the tracking state that has changed
         * @param dataMap       the additional data in for of key-value pairs
         */
        void trackState(@NonNull @TrackingState String trackingState, @Nullable Map<String, Object> dataMap);


        /**
         * Until this is called, AMCTracking drops every action and state.
         */
        void setWebTrackingState(@NonNull WebTrackingState state);

    }
}
