package net.belvelia.automatic.call.recorder;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int disappear=0x7f040000;
        public static final int down_from_top=0x7f040001;
        public static final int grow_from_bottom=0x7f040002;
        public static final int grow_from_bottomleft_to_topright=0x7f040003;
        public static final int grow_from_bottomright_to_topleft=0x7f040004;
        public static final int grow_from_center=0x7f040005;
        public static final int grow_from_top=0x7f040006;
        public static final int grow_from_topleft_to_bottomright=0x7f040007;
        public static final int grow_from_topright_to_bottomleft=0x7f040008;
        public static final int input_method_fancy_enter=0x7f040009;
        public static final int input_method_fancy_exit=0x7f04000a;
        public static final int pump_bottom=0x7f04000b;
        public static final int pump_top=0x7f04000c;
        public static final int rail=0x7f04000d;
        public static final int raw_fade=0x7f04000e;
        public static final int rotate=0x7f04000f;
        public static final int row_anim=0x7f040010;
        public static final int shrink_from_bottom=0x7f040011;
        public static final int shrink_from_bottomleft_to_topright=0x7f040012;
        public static final int shrink_from_bottomright_to_topleft=0x7f040013;
        public static final int shrink_from_center=0x7f040014;
        public static final int shrink_from_top=0x7f040015;
        public static final int shrink_from_topleft_to_bottomright=0x7f040016;
        public static final int shrink_from_topright_to_bottomleft=0x7f040017;
        public static final int slide_in_left=0x7f040018;
        public static final int slide_in_left_rev=0x7f040019;
        public static final int slide_in_up=0x7f04001a;
        public static final int slide_out_down=0x7f04001b;
        public static final int slide_out_right=0x7f04001c;
        public static final int slide_out_right_rev=0x7f04001d;
        public static final int up_from_bottom=0x7f04001e;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int reflectionColor=0x7f010011;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    };
    public static final class color {
        public static final int batli=0x7f06000a;
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f060011;
        public static final int common_signin_btn_text_light=0x7f060012;
        public static final int dialog_bg=0x7f060010;
        public static final int list_selector=0x7f06000f;
        public static final int pink_header=0x7f06000e;
        public static final int status_color_done=0x7f06000b;
        public static final int status_color_failed=0x7f06000d;
        public static final int status_color_pending=0x7f06000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020000;
        public static final int add=0x7f020001;
        public static final int arrow_down=0x7f020002;
        public static final int arrow_up=0x7f020003;
        public static final int btn_black=0x7f020004;
        public static final int btn_black_down=0x7f020005;
        public static final int btn_black_up=0x7f020006;
        public static final int btn_blue=0x7f020007;
        public static final int btn_check_off_disable_focused_holo_light=0x7f020008;
        public static final int btn_check_on_holo_light=0x7f020009;
        public static final int btn_down=0x7f02000a;
        public static final int btn_up=0x7f02000b;
        public static final int card_bg=0x7f02000c;
        public static final int checkbox_selected=0x7f02000d;
        public static final int checkbox_up=0x7f02000e;
        public static final int common_signin_btn_icon_dark=0x7f02000f;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020010;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020011;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020012;
        public static final int common_signin_btn_icon_disabled_light=0x7f020013;
        public static final int common_signin_btn_icon_focus_dark=0x7f020014;
        public static final int common_signin_btn_icon_focus_light=0x7f020015;
        public static final int common_signin_btn_icon_light=0x7f020016;
        public static final int common_signin_btn_icon_normal_dark=0x7f020017;
        public static final int common_signin_btn_icon_normal_light=0x7f020018;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020019;
        public static final int common_signin_btn_icon_pressed_light=0x7f02001a;
        public static final int common_signin_btn_text_dark=0x7f02001b;
        public static final int common_signin_btn_text_disabled_dark=0x7f02001c;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02001d;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02001e;
        public static final int common_signin_btn_text_disabled_light=0x7f02001f;
        public static final int common_signin_btn_text_focus_dark=0x7f020020;
        public static final int common_signin_btn_text_focus_light=0x7f020021;
        public static final int common_signin_btn_text_light=0x7f020022;
        public static final int common_signin_btn_text_normal_dark=0x7f020023;
        public static final int common_signin_btn_text_normal_light=0x7f020024;
        public static final int common_signin_btn_text_pressed_dark=0x7f020025;
        public static final int common_signin_btn_text_pressed_light=0x7f020026;
        public static final int delete=0x7f020027;
        public static final int dialog_header=0x7f020028;
        public static final int down_arrow=0x7f020029;
        public static final int dropbox_upload=0x7f02002a;
        public static final int expander_ic_maximized=0x7f02002b;
        public static final int expander_ic_minimized=0x7f02002c;
        public static final int ic_action_refresh=0x7f02002d;
        public static final int ic_contact_picture=0x7f02002e;
        public static final int ic_launcher=0x7f02002f;
        public static final int ic_plusone_medium_off_client=0x7f020030;
        public static final int ic_plusone_small_off_client=0x7f020031;
        public static final int ic_plusone_standard_off_client=0x7f020032;
        public static final int ic_plusone_tall_off_client=0x7f020033;
        public static final int inputbox=0x7f020034;
        public static final int inputbox_sel=0x7f020035;
        public static final int list_selector_common=0x7f020036;
        public static final int main_bg=0x7f020037;
        public static final int on_focus_checkbox=0x7f020038;
        public static final int pause=0x7f020039;
        public static final int play=0x7f02003a;
        public static final int popup=0x7f02003b;
        public static final int progress_primary_holo_dark=0x7f02003c;
        public static final int refresh=0x7f02003d;
        public static final int scrubber_control_normal_holo=0x7f02003e;
        public static final int settings=0x7f02003f;
        public static final int splash_bg=0x7f020040;
        public static final int splash_logo=0x7f020041;
        public static final int stop=0x7f020042;
        public static final int sym_call_incoming=0x7f020043;
        public static final int sym_call_missed=0x7f020044;
        public static final int sym_call_outgoing=0x7f020045;
        public static final int top_bar=0x7f020046;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0038;
        public static final int adLayout=0x7f0c000b;
        public static final int arrow_down=0x7f0c0027;
        public static final int arrow_up=0x7f0c0026;
        public static final int chkAutoRecording=0x7f0c0028;
        public static final int chkAutoSync=0x7f0c0032;
        public static final int chkShowNotidy=0x7f0c0029;
        public static final int chkWifiOnly=0x7f0c0031;
        public static final int dialog_negative=0x7f0c001e;
        public static final int dialog_positive=0x7f0c001d;
        public static final int dialogtitle=0x7f0c001b;
        public static final int hybrid=0x7f0c0000;
        public static final int imageView1=0x7f0c0035;
        public static final int imgAddContact=0x7f0c000c;
        public static final int imgCallMore=0x7f0c0023;
        public static final int imgContact=0x7f0c001f;
        public static final int imgController=0x7f0c0014;
        public static final int imgDelete=0x7f0c000f;
        public static final int imgPause=0x7f0c0017;
        public static final int imgPlay=0x7f0c0016;
        public static final int imgReload=0x7f0c0007;
        public static final int imgRefresh=0x7f0c000a;
        public static final int imgSetting=0x7f0c0008;
        public static final int imgStop=0x7f0c0018;
        public static final int iv_icon=0x7f0c0005;
        public static final int llContactToIgnore=0x7f0c002e;
        public static final int lvCallList=0x7f0c0009;
        public static final int lvEasyRecharge=0x7f0c0033;
        public static final int message=0x7f0c001c;
        public static final int none=0x7f0c0001;
        public static final int normal=0x7f0c0002;
        public static final int satellite=0x7f0c0003;
        public static final int scroller=0x7f0c0024;
        public static final int seekBar1=0x7f0c0015;
        public static final int shimmer_tv=0x7f0c0034;
        public static final int spiAudioSource=0x7f0c002a;
        public static final int spiDefaultMode=0x7f0c002d;
        public static final int spiFileType=0x7f0c002b;
        public static final int spiInboxSize=0x7f0c002c;
        public static final int terrain=0x7f0c0004;
        public static final int top=0x7f0c001a;
        public static final int tracks=0x7f0c0025;
        public static final int tvBlName=0x7f0c000d;
        public static final int tvBlNumber=0x7f0c000e;
        public static final int tvCallDetDuration=0x7f0c0012;
        public static final int tvCallDetName=0x7f0c0010;
        public static final int tvCallDetNumber=0x7f0c0011;
        public static final int tvCallDetTime=0x7f0c0013;
        public static final int tvCallDetTimer=0x7f0c0019;
        public static final int tvCallDuration=0x7f0c0022;
        public static final int tvCallName=0x7f0c0020;
        public static final int tvCallTime=0x7f0c0021;
        public static final int tvProgress=0x7f0c0036;
        public static final int tvSettDropLoginDesc=0x7f0c0030;
        public static final int tvSettDropLoginKey=0x7f0c002f;
        public static final int tvTitleText=0x7f0c0037;
        public static final int tv_title=0x7f0c0006;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class interpolator {
        public static final int accelerate_cubic=0x7f050000;
        public static final int accelerate_decelerate=0x7f050001;
        public static final int accelerate_quad=0x7f050002;
        public static final int accelerate_quint=0x7f050003;
        public static final int anticipate=0x7f050004;
        public static final int anticipate_overshoot=0x7f050005;
        public static final int bounce=0x7f050006;
        public static final int cycle=0x7f050007;
        public static final int decelerate_cubic=0x7f050008;
        public static final int decelerate_quad=0x7f050009;
        public static final int decelerate_quint=0x7f05000a;
        public static final int linear=0x7f05000b;
        public static final int overshoot=0x7f05000c;
    }
    public static final class layout {
        public static final int action_item_horizontal=0x7f030000;
        public static final int action_item_vertical=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int black_list=0x7f030003;
        public static final int black_list_item=0x7f030004;
        public static final int call_detail=0x7f030005;
        public static final int custom_alert_dialog=0x7f030006;
        public static final int horiz_separator=0x7f030007;
        public static final int list_item=0x7f030008;
        public static final int popup_horizontal=0x7f030009;
        public static final int popup_vertical=0x7f03000a;
        public static final int settings=0x7f03000b;
        public static final int spinner=0x7f03000c;
        public static final int spinner_item=0x7f03000d;
        public static final int splash=0x7f03000e;
        public static final int titlebar=0x7f03000f;
        public static final int ver_separator=0x7f030010;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings=0x7f07001c;
        public static final int app_name=0x7f07001b;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int black_list=0x7f07001d;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int exit_msg=0x7f07001e;
        public static final int location_client_powered_by_google=0x7f07001a;
        public static final int something_went_went=0x7f07001f;
    }
    public static final class style {
        public static final int Animations=0x7f0a0000;
        public static final int Animations_GrowFromBottom=0x7f0a0001;
        public static final int Animations_GrowFromTop=0x7f0a0002;
        public static final int Animations_PopDownMenu=0x7f0a0003;
        public static final int Animations_PopDownMenu_Center=0x7f0a0004;
        public static final int Animations_PopDownMenu_Left=0x7f0a0005;
        public static final int Animations_PopDownMenu_Reflect=0x7f0a0007;
        public static final int Animations_PopDownMenu_Right=0x7f0a0006;
        public static final int Animations_PopUpMenu=0x7f0a0008;
        public static final int Animations_PopUpMenu_Center=0x7f0a0009;
        public static final int Animations_PopUpMenu_Left=0x7f0a000a;
        public static final int Animations_PopUpMenu_Reflect=0x7f0a000c;
        public static final int Animations_PopUpMenu_Right=0x7f0a000b;
        public static final int AppBaseTheme=0x7f0a000d;
        public static final int AppTheme=0x7f0a000e;
        public static final int btn_txt=0x7f0a0022;
        public static final int car_amount=0x7f0a0014;
        public static final int dialog_header_txt=0x7f0a0021;
        public static final int dialog_key_text=0x7f0a0015;
        public static final int dialog_key_text_=0x7f0a0017;
        public static final int dialog_msg_text=0x7f0a001c;
        public static final int dialog_value_text=0x7f0a0016;
        public static final int input_text=0x7f0a001e;
        public static final int input_text_=0x7f0a001f;
        public static final int input_text__=0x7f0a0020;
        public static final int key_item=0x7f0a001d;
        public static final int movie_detail_value_text=0x7f0a0010;
        public static final int report_status_done=0x7f0a0018;
        public static final int report_status_failed=0x7f0a001a;
        public static final int report_status_pending=0x7f0a0019;
        public static final int report_status_pink=0x7f0a001b;
        public static final int spinner_item=0x7f0a0011;
        public static final int text_333=0x7f0a0012;
        public static final int text_666_16_bold=0x7f0a0013;
        public static final int title_bar=0x7f0a000f;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 
            0x7f01000f, 0x7f010010
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] ShimmerTextView = {
            0x7f010011
        };
        public static final int ShimmerTextView_reflectionColor = 0;
    };
}
