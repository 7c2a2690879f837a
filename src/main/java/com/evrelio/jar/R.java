package com.evrelio.jar;

public final class R {
    public static final class anim {
        public static final int yt_cycle_7 = 2130968576;
        public static final int yt_fade = 2130968577;
        public static final int yt_layout_dialog_zoom_enter = 2130968578;
        public static final int yt_layout_random_fade = 2130968579;
        public static final int yt_shake = 2130968580;
        public static final int yt_zoom_enter = 2130968581;
    }
    public static final class color {
        public static final int yt_dialog_bg = 2131165184;
        public static final int yt_list_bg = 2131165185;
        public static final int yt_list_divider = 2131165188;
        public static final int yt_list_highlighter_end = 2131165190;
        public static final int yt_list_highlighter_middle = 2131165191;
        public static final int yt_list_highlighter_start = 2131165189;
        public static final int yt_list_text_color = 2131165186;
        public static final int yt_list_title_bg = 2131165187;
        public static final int yt_progress_bar_text_color = 2131165195;
        public static final int yt_text_color = 2131165193;
        public static final int yt_title_text_color = 2131165192;
        public static final int yt_watch_preview_text_color = 2131165194;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }
    public static final class drawable {
        public static final int pause = 2130837507;
        public static final int play = 2130837508;
        public static final int yt_ad_close = 2130837511;
        public static final int yt_gradient_on_normal = 2130837512;
        public static final int yt_gradient_on_select = 2130837513;
        public static final int yt_list_selector = 2130837514;
        public static final int yt_no_image = 2130837515;
        public static final int yt_play_trailer = 2130837516;
        public static final int yt_video_icon = 2130837517;
    }
    public static final class id {
        public static final int Play_Pause = 2131492877;
        public static final int cancel = 2131492880;
        public static final int cancelError = 2131492874;
        public static final int download = 2131492879;
        public static final int itemTitle = 2131492888;
        public static final int mp3title = 2131492872;
        public static final int playerLayout = 2131492876;
        public static final int previewErrorText = 2131492873;
        public static final int previewProgressBar = 2131492875;
        public static final int seekBar = 2131492878;
        public static final int title = 2131492882;
    }
    public static final class integer {
        public static final int yt_listview_text_size = 2131361792;
    }
    public static final class layout {
        public static final int download_popup = 2130903042;
        public static final int list_item = 2130903044;
        public static final int suggestion_list_item = 2130903046;
    }
    public static final class string {
        public static final int yt_activity_null = 2131427332;
        public static final int yt_button_cancel = 2131427353;
        public static final int yt_button_download = 2131427329;
        public static final int yt_button_install = 2131427354;
        public static final int yt_button_preview = 2131427328;
        public static final int yt_conn_failed_msg = 2131427343;
        public static final int yt_connection_error_msg = 2131427339;
        public static final int yt_connection_error_title = 2131427338;
        public static final int yt_download_completed = 2131427349;
        public static final int yt_download_dialog_title = 2131427346;
        public static final int yt_download_error_msg = 2131427345;
        public static final int yt_download_error_title = 2131427344;
        public static final int yt_download_failed_msg = 2131427341;
        public static final int yt_download_failed_title = 2131427340;
        public static final int yt_download_paused = 2131427350;
        public static final int yt_download_pending = 2131427351;
        public static final int yt_download_running = 2131427352;
        public static final int yt_format_100 = 2131427394;
        public static final int yt_format_101 = 2131427395;
        public static final int yt_format_102 = 2131427396;
        public static final int yt_format_133 = 2131427397;
        public static final int yt_format_134 = 2131427398;
        public static final int yt_format_135 = 2131427399;
        public static final int yt_format_136 = 2131427400;
        public static final int yt_format_137 = 2131427401;
        public static final int yt_format_138 = 2131427402;
        public static final int yt_format_139 = 2131427403;
        public static final int yt_format_140 = 2131427404;
        public static final int yt_format_141 = 2131427405;
        public static final int yt_format_160 = 2131427406;
        public static final int yt_format_17 = 2131427376;
        public static final int yt_format_171 = 2131427407;
        public static final int yt_format_172 = 2131427408;
        public static final int yt_format_18 = 2131427377;
        public static final int yt_format_22 = 2131427378;
        public static final int yt_format_242 = 2131427409;
        public static final int yt_format_243 = 2131427410;
        public static final int yt_format_244 = 2131427411;
        public static final int yt_format_245 = 2131427412;
        public static final int yt_format_246 = 2131427413;
        public static final int yt_format_247 = 2131427414;
        public static final int yt_format_248 = 2131427415;
        public static final int yt_format_264 = 2131427416;
        public static final int yt_format_34 = 2131427379;
        public static final int yt_format_35 = 2131427380;
        public static final int yt_format_36 = 2131427381;
        public static final int yt_format_37 = 2131427382;
        public static final int yt_format_38 = 2131427383;
        public static final int yt_format_43 = 2131427384;
        public static final int yt_format_44 = 2131427385;
        public static final int yt_format_45 = 2131427386;
        public static final int yt_format_46 = 2131427387;
        public static final int yt_format_5 = 2131427374;
        public static final int yt_format_500 = 2131427417;
        public static final int yt_format_59 = 2131427388;
        public static final int yt_format_6 = 2131427375;
        public static final int yt_format_78 = 2131427389;
        public static final int yt_format_82 = 2131427390;
        public static final int yt_format_83 = 2131427391;
        public static final int yt_format_84 = 2131427392;
        public static final int yt_format_85 = 2131427393;
        public static final int yt_format_unknown = 2131427418;
        public static final int yt_initialize_failed_msg = 2131427334;
        public static final int yt_initialize_failed_title = 2131427333;
        public static final int yt_initilization_activity_err = 2131427367;
        public static final int yt_low_memory_msg = 2131427342;
        public static final int yt_mobilecore_activity_err = 2131427366;
        public static final int yt_mobilecore_conflict_err = 2131427373;
        public static final int yt_mobilecore_jar_err = 2131427370;
        public static final int yt_msg_conn_err = 2131427360;
        public static final int yt_msg_error = 2131427362;
        public static final int yt_msg_hd_band = 2131427359;
        public static final int yt_msg_hd_wait = 2131427357;
        public static final int yt_msg_link_err = 2131427363;
        public static final int yt_msg_low_band = 2131427358;
        public static final int yt_msg_reconnecting = 2131427361;
        public static final int yt_preview_loading = 2131427330;
        public static final int yt_preview_loading_error = 2131427331;
        public static final int yt_progress_msg = 2131427347;
        public static final int yt_progress_msgmp3 = 2131427348;
        public static final int yt_revmob_activity_err = 2131427365;
        public static final int yt_revmob_conflict_err = 2131427372;
        public static final int yt_revmob_jar_err = 2131427368;
        public static final int yt_server_auth_failed_msg = 2131427336;
        public static final int yt_server_auth_failed_title = 2131427335;
        public static final int yt_startapp_activity_err = 2131427364;
        public static final int yt_startapp_conflict_err = 2131427371;
        public static final int yt_startapp_jar_err = 2131427369;
        public static final int yt_videoID_null_msg = 2131427337;
        public static final int yt_video_conn_msg = 2131427356;
        public static final int yt_watch_preview = 2131427355;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099652;
        public static final int MyListTextAppearanceDefault = 2131099650;
        public static final int MyListTextAppearanceMedium = 2131099651;
        public static final int MyListTextAppearanceSmall = 2131099649;
    }
    public static final class yt_list {
        public static final int yt_list = 2131230720;
    }
    public static final class yt_title {
        public static final int yt_title = 2131296256;
    }
}
