package com.evtevia.ow;

public final class R {
  private R() {
  }

  public static final class color {
    public static int bg = 2131034145;

    public static int black = 2131034146;

    public static int light_gray = 2131034209;

    public static int menu_selected = 2131034778;

    public static int menu_unselected = 2131034779;

    public static int nav_item_color = 2131034835;

    public static int nav_item_text = 2131034836;

    public static int ow_blue = 2131034839;

    public static int purple_200 = 2131034848;

    public static int purple_500 = 2131034849;

    public static int purple_700 = 2131034850;

    public static int teal_200 = 2131034863;

    public static int teal_700 = 2131034864;

    public static int white = 2131034867;

    private color() {
    }
  }

  public static final class dimen {
    public static int back_button_margin_end = 2131099730;

    public static int back_button_size = 2131099731;

    public static int icon_button_size = 2131099804;

    public static int job_text_size = 2131099808;

    public static int login_margin_end = 2131099809;

    public static int login_text_size = 2131099810;

    public static int logo_height = 2131099811;

    public static int logo_margin_end = 2131099812;

    public static int logo_width = 2131099813;

    public static int toolbar_height = 2131100424;

    public static int toolbar_padding_horizontal = 2131100425;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int arrow_l = 2131165304;

    public static int badge_outline = 2131165307;

    public static int category_selected_bg = 2131165316;

    public static int category_unselected_bg = 2131165317;

    public static int ic_arrow_right = 2131165324;

    public static int ic_calendar = 2131165325;

    public static int ic_close = 2131165334;

    public static int ic_dashboard = 2131165335;

    public static int ic_denall_logo = 2131165336;

    public static int ic_dentistry = 2131165337;

    public static int ic_exit = 2131165338;

    public static int ic_expand_more = 2131165339;

    public static int ic_lab = 2131165341;

    public static int ic_launcher_background = 2131165342;

    public static int ic_launcher_foreground = 2131165343;

    public static int ic_login_illustration = 2131165344;

    public static int ic_logout = 2131165345;

    public static int ic_menu = 2131165349;

    public static int ic_menu_hamburger = 2131165350;

    public static int ic_notification = 2131165355;

    public static int ic_evtevia_logo = 2131165356;

    public static int ic_person_default = 2131165357;

    public static int ic_popup_back = 2131165358;

    public static int ic_settings = 2131165360;

    public static int ic_signup_illustration = 2131165361;

    public static int ic_user = 2131165362;

    public static int loading_background = 2131165363;

    public static int loginimg = 2131165364;

    public static int menu_bullet = 2131165386;

    public static int nav_background = 2131165424;

    public static int oway_logo = 2131165438;

    public static int oway_logo2 = 2131165439;

    public static int oway_splashscreen = 2131165440;

    public static int signup_card_bg = 2131165441;

    public static int splash = 2131165442;

    public static int splash_logo = 2131165443;

    public static int splashscreen = 2131165444;

    public static int user_card_bg = 2131165448;

    private drawable() {
    }
  }

  public static final class id {
    public static int appVersionView = 2131230800;

    public static int app_logo = 2131230801;

    public static int btnBack = 2131230820;

    public static int btnLogout = 2131230821;

    public static int btnMenu = 2131230822;

    public static int btnNotification = 2131230823;

    public static int btn_back = 2131230824;

    public static int btn_category_denall = 2131230825;

    public static int btn_category_medical = 2131230826;

    public static int btn_category_evtevia = 2131230827;

    public static int btn_close_menu = 2131230828;

    public static int btn_login = 2131230829;

    public static int btn_logout = 2131230830;

    public static int btn_menu = 2131230831;

    public static int btn_notification = 2131230832;

    public static int btn_settings = 2131230833;

    public static int container = 2131230860;

    public static int denall_category = 2131230879;

    public static int drawer_layout = 2131230902;

    public static int drawer_menu = 2131230903;

    public static int el_menu = 2131230911;

    public static int guest_card = 2131230946;

    public static int header = 2131230947;

    public static int initStatusView = 2131230964;

    public static int job_text = 2131230969;

    public static int left_container = 2131230976;

    public static int loadingScreenLayer = 2131230983;

    public static int loading_overlay = 2131230984;

    public static int logged_in_icons = 2131230985;

    public static int login_image = 2131230986;

    public static int login_status_container = 2131230987;

    public static int logo = 2131230988;

    public static int main = 2131230990;

    public static int medical_category = 2131231016;

    public static int menu_association = 2131231017;

    public static int menu_company_intro = 2131231018;

    public static int menu_container = 2131231019;

    public static int menu_education = 2131231020;

    public static int menu_interior = 2131231021;

    public static int menu_job = 2131231022;

    public static int menu_mall = 2131231023;

    public static int menu_medical_search = 2131231024;

    public static int menu_research = 2131231025;

    public static int menu_software = 2131231026;

    public static int menu_sustainability = 2131231027;

    public static int menu_talk = 2131231028;

    public static int menu_training_center = 2131231029;

    public static int menu_tv = 2131231030;

    public static int nav_calendar = 2131231065;

    public static int nav_dashboard = 2131231066;

    public static int nav_dentistry = 2131231067;

    public static int nav_lab = 2131231068;

    public static int navigation_view = 2131231076;

    public static int evtevia_category = 2131231091;

    public static int popup_container = 2131231107;

    public static int progress_bar = 2131231111;

    public static int right_container = 2131231121;

    public static int splashImageView = 2131231180;

    public static int splashProgress = 2131231181;

    public static int title = 2131231234;

    public static int toolbar_gnb = 2131231238;

    public static int tv_child_title = 2131231250;

    public static int tv_group_title = 2131231251;

    public static int tv_user_name = 2131231252;

    public static int user_card = 2131231258;

    public static int webInfo = 2131231268;

    public static int webView = 2131231269;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_browser = 2131427356;

    public static int activity_main = 2131427357;

    public static int activity_splash = 2131427358;

    public static int drawer_menu = 2131427375;

    public static int menu_child_item = 2131427395;

    public static int menu_group_item = 2131427396;

    public static int toolbar_gnb = 2131427439;

    private layout() {
    }
  }

  public static final class menu {
    public static int bottom_menu = 2131558400;

    private menu() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;

    private mipmap() {
    }
  }

  public static final class string {
    public static int action_settings = 2131755035;

    public static int app_name = 2131755037;

    public static int guide_back_end = 2131755061;

    public static int hello_world = 2131755062;

    public static int title_web_info = 2131755177;

    private string() {
    }
  }

  public static final class style {
    public static int AppBaseTheme = 2131820553;

    public static int AppTheme = 2131820554;

    public static int Base_Theme_MyApplication = 2131820660;

    public static int NavTextActive = 2131820851;

    public static int NavTextInactive = 2131820852;

    public static int SplashTheme = 2131820943;

    public static int Theme_Denjob = 2131821086;

    public static int Theme_MyApplication = 2131821167;

    public static int Theme_Portup = 2131821168;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    private xml() {
    }
  }
}
