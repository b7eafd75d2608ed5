package com.nortevan.lib.jpush;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static final int kprogresshud_default_color = 2131034186;
        public static final int kprogresshud_grey_color = 2131034187;
    }
    public static final class drawable {
        private drawable() {}
        public static final int goat_custom_web_progress = 2131165290;
        public static final int goat_rounded_corners_view = 2131165291;
        public static final int goat_text_toast_bg = 2131165292;
        public static final int goat_transparent_background = 2131165293;
        public static final int jpush_ic_action_cancle = 2131165299;
        public static final int jpush_ic_action_close = 2131165300;
        public static final int jpush_ic_action_close2 = 2131165301;
        public static final int jpush_ic_richpush_actionbar_back = 2131165302;
        public static final int jpush_ic_richpush_actionbar_divider = 2131165303;
        public static final int jpush_richpush_btn_selector = 2131165304;
        public static final int jpush_richpush_progressbar = 2131165305;
        public static final int kprogresshud_spinner = 2131165306;
        public static final int push_pure_close = 2131165419;
        public static final int stat_sys_third_app_notify = 2131165422;
    }
    public static final class id {
        private id() {}
        public static final int actionbarLayoutId = 2131230778;
        public static final int background = 2131230789;
        public static final int banner_body = 2131230790;
        public static final int banner_content_root = 2131230791;
        public static final int banner_image = 2131230792;
        public static final int banner_image_only = 2131230793;
        public static final int banner_root = 2131230794;
        public static final int banner_text_container = 2131230795;
        public static final int banner_title = 2131230796;
        public static final int container = 2131230831;
        public static final int details_label = 2131230839;
        public static final int fullWebView = 2131230879;
        public static final int imgRichpushBtnBack = 2131230887;
        public static final int imgView = 2131230888;
        public static final int label = 2131230901;
        public static final int layout_version_2 = 2131230903;
        public static final int popLayoutId = 2131230996;
        public static final int pushPrograssBar = 2131231004;
        public static final int push_big_bigtext_defaultView = 2131231005;
        public static final int push_big_bigview_defaultView = 2131231006;
        public static final int push_big_defaultView = 2131231007;
        public static final int push_big_notification = 2131231008;
        public static final int push_big_notification_content = 2131231009;
        public static final int push_big_notification_date = 2131231010;
        public static final int push_big_notification_icon = 2131231011;
        public static final int push_big_notification_icon2 = 2131231012;
        public static final int push_big_notification_title = 2131231013;
        public static final int push_big_pic_default_Content = 2131231014;
        public static final int push_big_text_notification_area = 2131231015;
        public static final int push_notification_banner_icon = 2131231016;
        public static final int push_notification_banner_img = 2131231017;
        public static final int push_notification_banner_layout = 2131231018;
        public static final int push_notification_big_icon = 2131231019;
        public static final int push_notification_content = 2131231020;
        public static final int push_notification_content_one_line = 2131231021;
        public static final int push_notification_date = 2131231022;
        public static final int push_notification_dot = 2131231023;
        public static final int push_notification_fb_content = 2131231024;
        public static final int push_notification_fb_content_no_like1 = 2131231025;
        public static final int push_notification_fb_content_no_like2 = 2131231026;
        public static final int push_notification_fb_content_no_like3 = 2131231027;
        public static final int push_notification_fb_content_no_like4 = 2131231028;
        public static final int push_notification_for_bottom_margin = 2131231029;
        public static final int push_notification_header_expand = 2131231030;
        public static final int push_notification_header_neg_fb = 2131231031;
        public static final int push_notification_layout_lefttop = 2131231032;
        public static final int push_notification_layout_time = 2131231033;
        public static final int push_notification_main_layout = 2131231034;
        public static final int push_notification_null = 2131231035;
        public static final int push_notification_small_icon = 2131231036;
        public static final int push_notification_style_1 = 2131231037;
        public static final int push_notification_style_1_banner_icon = 2131231038;
        public static final int push_notification_style_1_big_icon = 2131231039;
        public static final int push_notification_style_1_content = 2131231040;
        public static final int push_notification_style_1_date = 2131231041;
        public static final int push_notification_style_1_main_layout = 2131231042;
        public static final int push_notification_style_1_title = 2131231043;
        public static final int push_notification_style_default = 2131231044;
        public static final int push_notification_sub_title = 2131231045;
        public static final int push_notification_title = 2131231046;
        public static final int push_pure_bigview_banner = 2131231047;
        public static final int push_pure_bigview_expanded = 2131231048;
        public static final int push_pure_close = 2131231049;
        public static final int push_root_view = 2131231050;
        public static final int rlRichpushTitleBar = 2131231061;
        public static final int tvRichpushTitle = 2131231351;
        public static final int v = 2131231370;
        public static final int v21 = 2131231371;
        public static final int wvPopwin = 2131231390;
    }
    public static final class layout {
        private layout() {}
        public static final int jpush_inapp_banner = 2131427358;
        public static final int jpush_popwin_layout = 2131427359;
        public static final int jpush_webview_layout = 2131427360;
        public static final int kprogresshud_hud = 2131427361;
        public static final int push_expandable_big_image_notification = 2131427409;
        public static final int push_expandable_big_text_notification = 2131427410;
        public static final int push_notification = 2131427411;
        public static final int push_notification_large = 2131427412;
        public static final int push_notification_middle = 2131427413;
        public static final int push_pure_pic_notification = 2131427414;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2131558440;
        public static final int jg_channel_name_p_default = 2131558451;
        public static final int jg_channel_name_p_high = 2131558452;
        public static final int jg_channel_name_p_low = 2131558453;
        public static final int jg_channel_name_p_min = 2131558454;
        public static final int system_default_channel = 2131558534;
    }
    public static final class style {
        private style() {}
        public static final int MyDialogStyle = 2131624101;
    }
}
