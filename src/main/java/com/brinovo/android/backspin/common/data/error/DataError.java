/*
 * Lists the error conditions the data layer can report, each tied to one Android string resource
 * that holds its message. Constants are grouped by subject, mostly as an API group for remote
 * calls and a DAO group for local storage per model type, followed by zones and assets, analytics
 * and beacon battery scans. A caller picks a constant and turns it into text with getMessage,
 * which formats its resource with any arguments given. The resource id is set once per constant
 * when the enum is built, and no code here reassigns it.
 */
package com.brinovo.android.backspin.common.data.error;

import android.content.Context;

import com.brinovo.android.backspin.common.R;

/**
 * synchronization errors
 */
public enum DataError {

    // common errors
    UNSPECIFIED(R.string.error_unspecified),
    /**
     * This constant, SERVER_REQUEST_FAILED and UNSPECIFIED sit under common errors and name no
     * model type.
     */
    NETWORK_NOT_AVAILABLE(R.string.error_network_not_available),
    /**
     * The constant and its resource are worded differently, so when tracing a message back to its
     * constant, search for error_network_request_failed.
     */
    SERVER_REQUEST_FAILED(R.string.error_network_request_failed),

    // API errors
    /* ROOT VENUES API */
    NO_ROOT_VENUES_FOUND(R.string.error_found_no_root_venues),

    /* BEACONS API */
    NO_BEACONS_AVAILABLE(R.string.error_no_beacons_available),
    /**
     * Each API group pairs a NO_REMOTE_..._FOUND constant with an IO_EXP_GET_REMOTE_... constant,
     * and each has its own resource, so the two outcomes print different messages.
     */
    NO_REMOTE_BEACONS_FOUND(R.string.error_found_no_beacons_remote),
    IO_EXP_GET_REMOTE_BEACONS(R.string.error_io_exp_beacons_remote),

    /* BEACON DAO */
    // get
    NO_LOCAL_BEACONS_FOUND(R.string.error_found_no_beacons),
    /**
     * The DAO get constants differ by the lookup they name: the whole set, by id, by modified-at
     * value or a single record, and each kind has its own resource.
     */
    NO_LOCAL_BEACONS_FOUND_BY_ID(R.string.error_found_no_beacons_by_id),
    NO_LOCAL_BEACONS_MODIFIED_AT_FOUND(R.string.error_found_no_beacon_modified_at),
    NO_LOCAL_BEACON_FOUND(R.string.error_found_no_beacon),

    // insert
    FAIL_TO_INSERT_BEACON(R.string.error_insert_beacon),
    /**
     * Beacons are the only type here with a separate constant for an empty insert list.
     */
    INSERT_EMPTY_BEACON_LIST_NOT_ALLOWED(R.string.error_insert_empty_beacon_list),

    /* COUPON CATEGORY API */
    NO_COUPON_CATEGORIES_AVAILABLE(R.string.error_no_coupon_categories_available),
    /**
     * Coupon categories follow the beacon layout, without the empty-list constant.
     */
    NO_REMOTE_COUPON_CATEGORIES_FOUND(R.string.error_found_no_coupon_categories_remote),
    IO_EXP_GET_REMOTE_COUPON_CATEGORIES(R.string.error_io_exp_coupon_categories_remote),

    /* COUPON CATEGORY DAO */
    // query property
    NO_LOCAL_COUPON_CATEGORIES_FOUND(R.string.error_found_no_coupon_categories),
    NO_LOCAL_COUPON_CATEGORIES_FOUND_BY_ID(R.string.error_found_no_coupon_categories_by_id),
    NO_LOCAL_COUPON_CATEGORIES_MODIFIED_AT_FOUND(R.string.error_found_no_coupon_category_modified_at),
    NO_LOCAL_COUPON_CATEGORY_FOUND(R.string.error_found_no_coupon_category),

    // insert
    FAIL_TO_INSERT_COUPON_CATEGORY(R.string.error_insert_coupon_category),

    /* COUPON API */
    NO_COUPONS_AVAILABLE(R.string.error_no_coupons_available),
    NO_REMOTE_COUPONS_FOUND(R.string.error_found_no_coupons_remote),
    IO_EXP_GET_REMOTE_COUPONS(R.string.error_io_exp_coupons_remote),

    /* COUPON DAO */
    // query property
    NO_LOCAL_COUPONS_FOUND(R.string.error_found_no_coupons),
    NO_LOCAL_COUPONS_FOUND_BY_ID(R.string.error_found_no_coupons_by_id),
    NO_LOCAL_COUPONS_MODIFIED_AT_FOUND(R.string.error_found_no_coupon_modified_at),
    NO_LOCAL_COUPON_FOUND(R.string.error_found_no_coupon),

    // insert
    FAIL_TO_INSERT_COUPON(R.string.error_insert_coupon),

    /* CRYPTO V2 KEY API */
    NO_REMOTE_CRYPTO_V2_KEY_FOUND(R.string.error_found_no_crypto_v2_key_remote),
    /**
     * The crypto V2 key groups have no ..._AVAILABLE constant and no lookup by id or modified-at;
     * locally there is only one not-found constant and one insert failure.
     */
    IO_EXP_GET_REMOTE_CRYPTO_V2_KEY(R.string.error_io_exp_crypto_v2_key_remote),

    /* CRYPTO V2 KEY DAO */
    // get
    NO_LOCAL_CRYPTO_V2_KEY_FOUND(R.string.error_found_no_crypto_v2_key),

    // insert
    FAIL_TO_INSERT_CRYPTO_V2_KEY(R.string.error_insert_crypto_v2_key),

    /* LEVELS API */
    NO_LEVELS_AVAILABLE(R.string.error_no_levels_available),
    NO_REMOTE_LEVELS_FOUND(R.string.error_found_no_levels_remote),
    IO_EXP_GET_REMOTE_LEVELS(R.string.error_io_exp_levels_remote),

    /* LEVELS DAO */
    // get
    NO_LOCAL_LEVELS_FOUND(R.string.error_found_no_levels),
    NO_LOCAL_LEVELS_FOUND_BY_ID(R.string.error_found_no_levels_by_id),
    NO_LOCAL_LEVELS_MODIFIED_AT_FOUND(R.string.error_found_no_level_modified_at),
    NO_LOCAL_LEVEL_FOUND(R.string.error_found_no_level),
    /**
     * Levels are the only type here with a lookup by number.
     */
    NO_LOCAL_LEVEL_FOUND_BY_NUMBER(R.string.error_found_no_level_by_number),

    // insert
    FAIL_TO_INSERT_LEVEL(R.string.error_insert_level),

    /* LIKES API */
    NO_REMOTE_LIKES_FOUND(R.string.error_found_no_likes_remote),
    IO_EXP_GET_REMOTE_LIKES(R.string.error_io_exp_likes_remote),
    /**
     * Likes, leaflets and account also have remote save failures, each split into a
     * FAIL_TO_SAVE_..._REMOTE and an IO_EXP_SAVE_REMOTE_... constant with separate resources.
     */
    FAIL_TO_SAVE_LIKES_REMOTE(R.string.error_save_likes_remote),
    IO_EXP_SAVE_REMOTE_LIKES(R.string.error_io_exp_save_likes_remote),

    /* LIKES DAO */
    // get
    NO_LOCAL_LIKES_FOUND(R.string.error_found_no_likes),

    // insert
    FAIL_TO_INSERT_LIKES(R.string.error_insert_likes),

    /* LEAFLETS API */
    NO_REMOTE_LEAFLETS_FOUND(R.string.error_found_no_leaflets_remote),
    IO_EXP_GET_REMOTE_LEAFLETS(R.string.error_io_exp_leaflets_remote),
    FAIL_TO_SAVE_LEAFLETS_REMOTE(R.string.error_save_leaflets_remote),
    IO_EXP_SAVE_REMOTE_LEAFLETS(R.string.error_io_exp_save_leaflets_remote),

    /* LEAFLETS DAO */
    // get
    NO_LOCAL_LEAFLETS_FOUND(R.string.error_found_no_leaflets),

    // insert
    FAIL_TO_INSERT_LEAFLETS(R.string.error_insert_leaflets),

    /* ACCOUNT API */
    NO_REMOTE_ACCOUNT_FOUND(R.string.error_found_no_account_remote),
    IO_EXP_GET_REMOTE_ACCOUNT(R.string.error_io_exp_account_remote),
    FAIL_TO_SAVE_ACCOUNT_REMOTE(R.string.error_save_account_remote),
    IO_EXP_SAVE_REMOTE_ACCOUNT(R.string.error_io_exp_save_account_remote),
    /**
     * Only the account group has remote create failures, split the same way as its save failures.
     */
    FAIL_TO_CREATE_ACCOUNT_REMOTE(R.string.error_create_account_remote),
    IO_EXP_CREATE_REMOTE_ACCOUNT(R.string.error_io_exp_create_account_remote),

    /* ACCOUNT DAO */
    // get
    NO_LOCAL_ACCOUNT_FOUND(R.string.error_found_no_account),

    // insert
    FAIL_TO_INSERT_ACCOUNT(R.string.error_insert_account),

    /* APP REGISTRATION API */
    REMOTE_APP_REGISTRATION_FAILED(R.string.error_app_registration_remote_failed),
    /**
     * App registration keeps a failed registration separate from a registration that was not found
     * remotely, with a different resource for each.
     */
    NO_REMOTE_APP_REGISTRATION_FOUND(R.string.error_found_no_app_registration_remote),
    IO_EXP_GET_REMOTE_APP_REGISTRATION(R.string.error_io_exp_app_registration_remote),

    /* APP REGISTRATION DAO */
    // get
    NO_LOCAL_APP_REGISTRATION_FOUND(R.string.error_found_no_app_registration),

    // insert
    FAIL_TO_INSERT_APP_REGISTRATION(R.string.error_insert_app_registration),

    /* NAVIGATION GRAPHS API */
    NO_NAVIGATION_GRAPHS_AVAILABLE(R.string.error_no_navigation_graphs_available),
    NO_REMOTE_NAVIGATION_GRAPHS_FOUND(R.string.error_found_no_navigation_graphs_remote),
    IO_EXP_GET_REMOTE_NAVIGATION_GRAPHS(R.string.error_io_exp_navigation_graphs_remote),

    /* NAVIGATION GRAPHS DAO */
    // get
    NO_LOCAL_NAVIGATION_GRAPHS_FOUND(R.string.error_found_no_navigation_graphs),
    NO_LOCAL_NAVIGATION_GRAPHS_FOUND_BY_ID(R.string.error_found_no_navigation_graphs_by_id),
    NO_LOCAL_NAVIGATION_GRAPHS_MODIFIED_AT_FOUND(R.string.error_found_no_navigation_graph_modified_at),
    NO_LOCAL_NAVIGATION_GRAPH_FOUND(R.string.error_found_no_navigation_graph),

    // insert
    FAIL_TO_INSERT_NAVIGATION_GRAPH(R.string.error_insert_navigation_graph),

    /* NOTIFICATION CONFIG API */
    NO_NOTIFICATION_CONFIGS_AVAILABLE(R.string.error_no_notification_configs_available),
    NO_REMOTE_NOTIFICATION_CONFIGS_FOUND(R.string.error_found_no_notification_configs_remote),
    IO_EXP_GET_REMOTE_NOTIFICATION_CONFIGS(R.string.error_io_exp_notification_configs_remote),

    /* NOTIFICATION CONFIG DAO */
    // get
    NO_LOCAL_NOTIFICATION_CONFIGS_FOUND(R.string.error_found_no_notification_configs),
    NO_LOCAL_NOTIFICATION_CONFIGS_FOUND_BY_ID(R.string.error_found_no_notification_configs_by_id),
    NO_LOCAL_NOTIFICATION_CONFIGS_MODIFIED_AT_FOUND(R.string.error_found_no_notification_config_modified_at),
    NO_LOCAL_NOTIFICATION_CONFIG_FOUND(R.string.error_found_no_notification_config),

    // insert
    FAIL_TO_INSERT_NOTIFICATION_CONFIG(R.string.error_insert_notification_config),

    /* ROOT SCOPE DATA API */
    NO_ROOT_SCOPE_DATA_AVAILABLE(R.string.error_no_root_scope_data_available),
    /**
     * The root scope data DAO group has no lookup by id, only by modified-at value and a plain
     * not-found.
     */
    NO_REMOTE_ROOT_SCOPE_DATA_FOUND(R.string.error_found_no_root_scope_data_remote),
    IO_EXP_GET_REMOTE_ROOT_SCOPE_DATA(R.string.error_io_exp_root_scope_data_remote),

    /* ROOT SCOPE DATA DAO */
    // get
    NO_LOCAL_ROOT_SCOPE_DATA_MODIFIED_AT_FOUND(R.string.error_found_no_root_scope_data_modified_at),
    NO_LOCAL_ROOT_SCOPE_DATA_FOUND(R.string.error_found_no_root_scope_data),

    // insert
    FAIL_TO_INSERT_ROOT_SCOPE_DATA(R.string.error_insert_root_scope_data),

    /* ROOT VENUES API */
    NO_ROOT_VENUES_AVAILABLE(R.string.error_no_root_venues_available),
    /**
     * A second ROOT VENUES API header; NO_ROOT_VENUES_FOUND under the first header near the top
     * concerns the same subject.
     */
    NO_REMOTE_ROOT_VENUES_FOUND(R.string.error_found_no_root_venues_remote),
    IO_EXP_GET_REMOTE_ROOT_VENUES(R.string.error_io_exp_root_venues_remote),

    /* ROOT VENUES DAO */
    // get
    NO_LOCAL_ROOT_VENUES_FOUND(R.string.error_found_no_root_venues),
    /**
     * The constant just above uses error_found_no_root_venues, as NO_ROOT_VENUES_FOUND does, so
     * both print the same text while staying distinct values for comparison.
     */
    NO_LOCAL_ROOT_VENUES_FOUND_BY_ID(R.string.error_found_no_root_venues_by_id),
    NO_LOCAL_ROOT_VENUES_MODIFIED_AT_FOUND(R.string.error_found_no_root_venue_modified_at),
    NO_LOCAL_ROOT_VENUE_FOUND(R.string.error_found_no_root_venue),

    // insert
    FAIL_TO_INSERT_ROOT_VENUE(R.string.error_insert_root_venue),

    /* VENUE CATEGORIES API */
    NO_VENUE_CATEGORIES_AVAILABLE(R.string.error_no_venue_categories_available),
    NO_REMOTE_VENUE_CATEGORIES_FOUND(R.string.error_found_no_venue_categories_remote),
    IO_EXP_GET_REMOTE_VENUE_CATEGORIES(R.string.error_io_exp_venue_categories_remote),

    /* VENUE CATEGORIES DAO */
    // get
    NO_LOCAL_VENUE_CATEGORIES_FOUND(R.string.error_found_no_venue_categories),
    NO_LOCAL_VENUE_CATEGORIES_FOUND_BY_ID(R.string.error_found_no_venue_categories_by_id),
    NO_LOCAL_VENUE_CATEGORIES_MODIFIED_AT_FOUND(R.string.error_found_no_venue_category_modified_at),
    NO_LOCAL_VENUE_CATEGORY_FOUND(R.string.error_found_no_venue_category),

    // insert
    FAIL_TO_INSERT_VENUE_CATEGORY(R.string.error_insert_venue_category),

    /* VENUES API */
    NO_VENUES_AVAILABLE(R.string.error_no_venues_available),
    NO_REMOTE_VENUES_FOUND(R.string.error_found_no_venues_remote),
    IO_EXP_GET_REMOTE_VENUES(R.string.error_io_exp_venues_remote),

    /* VENUES DAO */
    // get
    NO_LOCAL_VENUES_FOUND(R.string.error_found_no_venues),
    NO_LOCAL_VENUES_FOUND_BY_ID(R.string.error_found_no_venues_by_id),
    NO_LOCAL_VENUES_MODIFIED_AT_FOUND(R.string.error_found_no_venue_modified_at),
    NO_LOCAL_VENUE_FOUND(R.string.error_found_no_venue),
    /**
     * Venues, like venue offers below, also offer a lookup by type.
     */
    NO_LOCAL_VENUE_FOUND_BY_TYPE(R.string.error_found_no_venue_by_type),

    // insert
    FAIL_TO_INSERT_VENUE(R.string.error_insert_venue),

    /* VENUE OFFERS API */
    NO_VENUE_OFFERS_AVAILABLE(R.string.error_no_venue_offers_available),
    NO_REMOTE_VENUE_OFFERS_FOUND(R.string.error_found_no_venue_offers_remote),
    IO_EXP_GET_REMOTE_VENUE_OFFERS(R.string.error_io_exp_venue_offers_remote),

    /* VENUE OFFERS DAO */
    // get
    NO_LOCAL_VENUE_OFFERS_FOUND(R.string.error_found_no_venue_offers),
    NO_LOCAL_VENUE_OFFERS_FOUND_BY_ID(R.string.error_found_no_venue_offers_by_id),
    /**
     * This by-type lookup appears only for venues and venue offers.
     */
    NO_LOCAL_VENUE_OFFERS_FOUND_BY_TYPE(R.string.error_found_no_venue_offers_by_type),
    NO_LOCAL_VENUE_OFFERS_MODIFIED_AT_FOUND(R.string.error_found_no_venue_offer_modified_at),
    NO_LOCAL_VENUE_OFFER_FOUND(R.string.error_found_no_venue_offer),

    // insert
    FAIL_TO_INSERT_VENUE_OFFER(R.string.error_insert_venue_offer),

    /* DATA ERRORS */
    INVALID_USER_TOKEN(R.string.error_invalid_user_token),

    /* ZONES AND ASSETS API */
    ERROR_RESPONSE_REMOTE_ZONES(R.string.error_response_zones_remote),
    /**
     * Zones and assets report a remote error response with their own ERROR_RESPONSE_REMOTE_...
     * constants instead of the NO_REMOTE_..._FOUND pattern used by the groups above.
     */
    IO_EXP_GET_REMOTE_ZONES(R.string.error_io_exp_zones_remote),
    ERROR_RESPONSE_REMOTE_ASSETS(R.string.error_response_assets_remote),
    IO_EXP_GET_REMOTE_ASSETS(R.string.error_io_exp_assets_remote),
    NO_REMOTE_ZONE_ALARMS_FOUND(R.string.error_found_no_zone_alarms_remote),
    NO_REMOTE_ZONE_ALERTS_FOUND(R.string.error_found_no_zone_alerts_remote),
    IO_EXP_GET_REMOTE_ZONE_ALARMS(R.string.error_io_exp_zone_alarms_remote),
    IO_EXP_GET_REMOTE_ZONE_ALERTS(R.string.error_io_exp_zone_alerts_remote),

    /* ZONES AND ASSETS DAO */
    NO_LOCAL_USER_TOKEN_FOUND(R.string.error_found_no_user_token),
    NO_LOCAL_ZONES_FOUND(R.string.error_found_no_zones),
    NO_LOCAL_ASSET_FOUND(R.string.error_found_no_asset),
    NO_LOCAL_ASSETS_FOUND(R.string.error_found_no_assets),
    NO_LOCAL_ZONE_ALARMS_FOUND(R.string.error_found_no_zone_alarms),
    NO_LOCAL_ZONE_ALERTS_FOUND(R.string.error_found_no_zone_alerts),
    FAIL_TO_INSERT_ZONES(R.string.error_insert_zones),
    FAIL_TO_INSERT_ASSETS(R.string.error_insert_assets),
    FAIL_TO_INSERT_ZONE_ALARMS(R.string.error_insert_zone_alarms),
    FAIL_TO_INSERT_ZONE_ALERTS(R.string.error_insert_zone_alerts),
    /**
     * Shares error_insert_zone_alerts with the constant above, so the message alone cannot tell
     * these two apart; only comparing the constant can.
     */
    FAIL_TO_INSERT_ZONE_ALERTS_CAUSE_NO_ASSET(R.string.error_insert_zone_alerts),
    FAIL_TO_INSERT_USER_TOKEN(R.string.error_insert_user_token),
    FAIL_TO_UPDATE_POSITION(R.string.error_update_position),
    /**
     * Empty remote results for zones, zone alarms, zone alerts and assets each have their own
     * constant and resource, separate from the error-response and IO_EXP constants above.
     */
    EMPTY_REMOTE_ZONES_FOUND(R.string.error_empty_zones),
    EMPTY_REMOTE_ZONES_ALARMS_FOUND(R.string.error_empty_zone_alarms),
    EMPTY_REMOTE_ZONES_ALERTS_FOUND(R.string.error_empty_zone_alerts),
    EMPTY_REMOTE_ASSETS_FOUND(R.string.error_empty_assets),

    /* ANALYTICS */
    FAIL_TO_INSERT_ANALYTICS_EVENT(R.string.error_insert_analytics_event),
    NO_LOCAL_ANALYTICS_EVENTS_FOUND(R.string.error_found_no_analytics_events),
    NO_LOCAL_ANALYTICS_TIMESTAMP_FOUND(R.string.error_found_no_analytics_timestamp),
    NO_LOCAL_ANALYTICS_EVENT_FOUND(R.string.error_found_no_analytics_event),
    FAIL_TO_UPLOAD_ANALYTICS_EVENTS(R.string.error_upload_analytics_events),
    FAIL_TO_INSERT_UPLOAD_TIME(R.string.error_insert_upload_time),
    IO_EXP_UPLOAD_ANALYTICS_EVENTS(R.string.error_io_exp_upload_analytics_events),
    /**
     * The message for this constant comes from error_analytics_interval_not_reached.
     */
    ANALYTICS_INTERVAL_NOT_YET_REACHED(R.string.error_analytics_interval_not_reached),

    /* BEACON BATTERY SCANS ANALYTICS */
    FAIL_TO_INSERT_BEACON_BATTERY_SCAN(R.string.error_insert_beacon_battery_scan),
    /**
     * Beacon battery scans have local insert and lookup failures here and upload failures below,
     * each with its own resource.
     */
    NO_LOCAL_BEACON_BATTERY_SCAN_FOUND(R.string.error_found_no_beacon_battery_scans),

    FAIL_TO_UPLOAD_BEACON_BATTERY_SCANS(R.string.error_upload_beacon_battery_scans),
    /**
     * The semicolon after the final constant ends the list before the fields; appending a constant
     * means moving it, and inserting one earlier shifts the ordinal of each constant after it.
     */
    IO_EXP_UPLOAD_BEACON_BATTERY_SCANS(R.string.error_io_exp_upload_beacon_battery_scans);

    // resource id
    private int mResourceId;

    /**
     * constructor
     */
    DataError(int resourceId) {
        // Runs once for each constant as the enum is initialized, storing the R.string id passed
        // in its declaration.
        mResourceId = resourceId;
    }

    /**
     * get resource id
     */
    public int getResourceId() {
        // Lets a caller resolve the text itself, for example with a Context of its own, instead of
        // through getMessage.
        return mResourceId;
    }

    /**
     * get localized message with potential format args
     */
    public String getMessage(Context context, Object... args) {
        // The args go straight to Context.getString(int, Object...), which fills the format
        // specifiers in the resource; a specifier with no matching argument makes the formatting
        // throw, and a null context yields a fixed English text instead of the resource.
        return context == null ? "context is already null" : context.getString(mResourceId, args);
    }
}
