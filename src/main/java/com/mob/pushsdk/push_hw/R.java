package com.mob.pushsdk.push_hw;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int hwpush_layout2 = 2131493024;

        private layout() {
        }
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131755061;
        public static final int getting_message_fail_prompt_toast = 2131755087;
        public static final int no_available_network_prompt_toast = 2131755165;
        public static final int app_name = 2131755054;
        public static final int hms_abort = 2131755090;
        public static final int hms_abort_message = 2131755091;
        public static final int hms_bindfaildlg_message = 2131755092;
        public static final int hms_bindfaildlg_title = 2131755093;
        public static final int hms_cancel = 2131755094;
        public static final int hms_check_failure = 2131755095;
        public static final int hms_check_no_update = 2131755096;
        public static final int hms_checking = 2131755097;
        public static final int hms_confirm = 2131755098;
        public static final int hms_download_failure = 2131755099;
        public static final int hms_download_no_space = 2131755100;
        public static final int hms_download_retry = 2131755101;
        public static final int hms_downloading = 2131755102;
        public static final int hms_downloading_loading = 2131755103;
        public static final int hms_downloading_new = 2131755104;
        public static final int hms_game_auto_hide_notice = 2131755105;
        public static final int hms_game_floatwindow_click_fail_toast = 2131755106;
        public static final int hms_game_hide_guide_btn_cancel = 2131755107;
        public static final int hms_game_hide_guide_btn_confirm = 2131755108;
        public static final int hms_game_hide_guide_content_nosensor = 2131755109;
        public static final int hms_game_hide_guide_content_sensor = 2131755110;
        public static final int hms_game_hide_guide_noremind = 2131755111;
        public static final int hms_game_hide_guide_title = 2131755112;
        public static final int hms_game_login_notice = 2131755113;
        public static final int hms_gamebox_name = 2131755114;
        public static final int hms_install = 2131755115;
        public static final int hms_install_message = 2131755116;
        public static final int hms_push_channel = 2131755117;
        public static final int hms_retry = 2131755118;
        public static final int hms_update = 2131755119;
        public static final int hms_update_message = 2131755120;
        public static final int hms_update_message_new = 2131755121;
        public static final int hms_update_title = 2131755122;
        public static final int upsdk_ota_app_name = 2131755423;
        public static final int upsdk_ota_cancel = 2131755424;
        public static final int upsdk_update_check_no_new_version = 2131755428;
        public static final int upsdk_updating = 2131755429;
        public static final int upsdk_checking_update_prompt = 2131755419;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131755388;
        public static final int third_app_dl_install_failed = 2131755389;
        public static final int third_app_dl_sure_cancel_download = 2131755390;
        public static final int upsdk_app_size = 2131755416;
        public static final int upsdk_app_version = 2131755417;
        public static final int upsdk_app_download_info_new = 2131755415;
        public static final int upsdk_install = 2131755422;
        public static final int upsdk_cancel = 2131755418;
        public static final int upsdk_choice_update = 2131755420;
        public static final int upsdk_detail = 2131755421;
        public static final int upsdk_ota_title = 2131755427;
        public static final int upsdk_ota_notify_updatebtn = 2131755426;
        public static final int upsdk_ota_force_cancel_new = 2131755425;
        public static final int upsdk_app_dl_installing = 2131755414;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131821080;

        private style() {
        }
    }

    public static final class id {
        public static final int line1 = 2131296632;
        public static final int right_btn = 2131296819;
        public static final int text = 2131296942;
        public static final int title = 2131296965;
        public static final int icon = 2131296579;
        public static final int status_bar_latest_event_content = 2131296921;

        private id() {
        }
    }

    public static final class dimen {
        public static final int upsdk_dialog_subtitle_size = 2131165556;
        public static final int upsdk_dialog_content_size = 2131165555;

        private dimen() {
        }
    }

    public static final class color {
        public static final int upsdk_black = 2131099856;
        public static final int upsdk_white = 2131099859;
        public static final int upsdk_blue_text_007dff = 2131099857;
        public static final int upsdk_category_button_select_pressed = 2131099858;

        private color() {
        }
    }
}
