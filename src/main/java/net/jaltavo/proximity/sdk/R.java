package net.jaltavo.proximity.sdk;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130903112;
        public static final int circleCrop = 2130903132;
        public static final int colorScheme = 2130903149;
        public static final int font = 2130903232;
        public static final int fontProviderAuthority = 2130903235;
        public static final int fontProviderCerts = 2130903236;
        public static final int fontProviderFetchStrategy = 2130903237;
        public static final int fontProviderFetchTimeout = 2130903238;
        public static final int fontProviderPackage = 2130903239;
        public static final int fontProviderQuery = 2130903240;
        public static final int fontStyle = 2130903241;
        public static final int fontWeight = 2130903242;
        public static final int imageAspectRatio = 2130903258;
        public static final int imageAspectRatioAdjust = 2130903259;
        public static final int scopeUris = 2130903339;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034158;
        public static final int common_google_signin_btn_text_dark_default = 2131034159;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034160;
        public static final int common_google_signin_btn_text_dark_focused = 2131034161;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034162;
        public static final int common_google_signin_btn_text_light = 2131034163;
        public static final int common_google_signin_btn_text_light_default = 2131034164;
        public static final int common_google_signin_btn_text_light_disabled = 2131034165;
        public static final int common_google_signin_btn_text_light_focused = 2131034166;
        public static final int common_google_signin_btn_text_light_pressed = 2131034167;
        public static final int common_google_signin_btn_tint = 2131034168;
        public static final int notification_action_color_filter = 2131034243;
        public static final int notification_icon_bg_color = 2131034244;
        public static final int notification_material_background_media_default_color = 2131034245;
        public static final int primary_text_default_material_dark = 2131034253;
        public static final int ripple_material_light = 2131034260;
        public static final int secondary_text_default_material_dark = 2131034279;
        public static final int secondary_text_default_material_light = 2131034280;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099729;
        public static final int compat_button_inset_vertical_material = 2131099730;
        public static final int compat_button_padding_horizontal_material = 2131099731;
        public static final int compat_button_padding_vertical_material = 2131099732;
        public static final int compat_control_corner_material = 2131099733;
        public static final int notification_action_icon_size = 2131099813;
        public static final int notification_action_text_size = 2131099814;
        public static final int notification_big_circle_margin = 2131099815;
        public static final int notification_content_margin_start = 2131099816;
        public static final int notification_large_icon_height = 2131099817;
        public static final int notification_large_icon_width = 2131099818;
        public static final int notification_main_column_padding_top = 2131099819;
        public static final int notification_media_narrow_margin = 2131099820;
        public static final int notification_right_icon_size = 2131099821;
        public static final int notification_right_side_padding_top = 2131099822;
        public static final int notification_small_icon_background_padding = 2131099823;
        public static final int notification_small_icon_size_as_large = 2131099824;
        public static final int notification_subtext_size = 2131099825;
        public static final int notification_top_pad = 2131099826;
        public static final int notification_top_pad_large_text = 2131099827;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165281;
        public static final int common_google_signin_btn_icon_dark = 2131165282;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165283;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165284;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165285;
        public static final int common_google_signin_btn_icon_disabled = 2131165286;
        public static final int common_google_signin_btn_icon_light = 2131165287;
        public static final int common_google_signin_btn_icon_light_focused = 2131165288;
        public static final int common_google_signin_btn_icon_light_normal = 2131165289;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165290;
        public static final int common_google_signin_btn_text_dark = 2131165291;
        public static final int common_google_signin_btn_text_dark_focused = 2131165292;
        public static final int common_google_signin_btn_text_dark_normal = 2131165293;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165294;
        public static final int common_google_signin_btn_text_disabled = 2131165295;
        public static final int common_google_signin_btn_text_light = 2131165296;
        public static final int common_google_signin_btn_text_light_focused = 2131165297;
        public static final int common_google_signin_btn_text_light_normal = 2131165298;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165299;
        public static final int googleg_disabled_color_18 = 2131165316;
        public static final int googleg_standard_color_18 = 2131165317;
        public static final int notification_action_background = 2131165373;
        public static final int notification_bg = 2131165374;
        public static final int notification_bg_low = 2131165375;
        public static final int notification_bg_low_normal = 2131165376;
        public static final int notification_bg_low_pressed = 2131165377;
        public static final int notification_bg_normal = 2131165378;
        public static final int notification_bg_normal_pressed = 2131165379;
        public static final int notification_icon_background = 2131165380;
        public static final int notification_template_icon_bg = 2131165381;
        public static final int notification_template_icon_low_bg = 2131165382;
        public static final int notification_tile_bg = 2131165383;
        public static final int notify_panel_notification_icon_bg = 2131165384;
    }

    public static final class id {
        public static final int action0 = 2131230727;
        public static final int action_container = 2131230735;
        public static final int action_divider = 2131230737;
        public static final int action_image = 2131230738;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int adjust_height = 2131230755;
        public static final int adjust_width = 2131230756;
        public static final int async = 2131230760;
        public static final int auto = 2131230763;
        public static final int blocking = 2131230765;
        public static final int cancel_action = 2131230776;
        public static final int chronometer = 2131230783;
        public static final int dark = 2131230793;
        public static final int end_padder = 2131230819;
        public static final int forever = 2131230835;
        public static final int icon = 2131230869;
        public static final int icon_group = 2131230870;
        public static final int icon_only = 2131230871;
        public static final int info = 2131230875;
        public static final int italic = 2131230882;
        public static final int light = 2131230898;
        public static final int line1 = 2131230899;
        public static final int line3 = 2131230900;
        public static final int media_actions = 2131230911;
        public static final int none = 2131230932;
        public static final int normal = 2131230933;
        public static final int notification_background = 2131230934;
        public static final int notification_main_column = 2131230935;
        public static final int notification_main_column_container = 2131230936;
        public static final int right_icon = 2131230960;
        public static final int right_side = 2131230961;
        public static final int standard = 2131231012;
        public static final int status_bar_latest_event_content = 2131231014;
        public static final int tag_transition_group = 2131231021;
        public static final int text = 2131231023;
        public static final int text2 = 2131231024;
        public static final int time = 2131231032;
        public static final int title = 2131231034;
        public static final int wide = 2131231053;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int google_play_services_version = 2131296263;
        public static final int status_bar_notification_info_maxnum = 2131296267;
    }

    public static final class layout {
        public static final int notification_action = 2131361860;
        public static final int notification_action_tombstone = 2131361861;
        public static final int notification_media_action = 2131361862;
        public static final int notification_media_cancel_action = 2131361863;
        public static final int notification_template_big_media = 2131361864;
        public static final int notification_template_big_media_custom = 2131361865;
        public static final int notification_template_big_media_narrow = 2131361866;
        public static final int notification_template_big_media_narrow_custom = 2131361867;
        public static final int notification_template_custom_big = 2131361868;
        public static final int notification_template_icon_group = 2131361869;
        public static final int notification_template_lines_media = 2131361870;
        public static final int notification_template_media = 2131361871;
        public static final int notification_template_media_custom = 2131361872;
        public static final int notification_template_part_chronometer = 2131361873;
        public static final int notification_template_part_time = 2131361874;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131492901;
        public static final int common_google_play_services_enable_text = 2131492902;
        public static final int common_google_play_services_enable_title = 2131492903;
        public static final int common_google_play_services_install_button = 2131492904;
        public static final int common_google_play_services_install_text = 2131492905;
        public static final int common_google_play_services_install_title = 2131492906;
        public static final int common_google_play_services_notification_channel_name = 2131492907;
        public static final int common_google_play_services_notification_ticker = 2131492908;
        public static final int common_google_play_services_unknown_issue = 2131492909;
        public static final int common_google_play_services_unsupported_text = 2131492910;
        public static final int common_google_play_services_update_button = 2131492911;
        public static final int common_google_play_services_update_text = 2131492912;
        public static final int common_google_play_services_update_title = 2131492913;
        public static final int common_google_play_services_updating_text = 2131492914;
        public static final int common_google_play_services_wear_update_text = 2131492915;
        public static final int common_open_on_phone = 2131492916;
        public static final int common_signin_button_text = 2131492917;
        public static final int common_signin_button_text_long = 2131492918;
        public static final int status_bar_notification_info_overflow = 2131493267;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558659;
        public static final int TextAppearance_Compat_Notification_Info = 2131558660;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558661;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558662;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558663;
        public static final int TextAppearance_Compat_Notification_Media = 2131558664;
        public static final int TextAppearance_Compat_Notification_Time = 2131558665;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558666;
        public static final int TextAppearance_Compat_Notification_Title = 2131558667;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558668;
        public static final int Widget_Compat_NotificationActionContainer = 2131558785;
        public static final int Widget_Compat_NotificationActionText = 2131558786;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130903235, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903232, 2130903241, 2130903242};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = {2130903132, 2130903258, 2130903259};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = {2130903112, 2130903149, 2130903339};
    }
}
