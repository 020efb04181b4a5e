package io.calsafen.bike;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int blue = 2131034146;

    public static int main = 2131034639;

    public static int purple_200 = 2131034869;

    public static int purple_500 = 2131034870;

    public static int purple_700 = 2131034871;

    public static int teal_200 = 2131034884;

    public static int teal_700 = 2131034885;

    public static int white = 2131034888;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131099729;

    public static int activity_vertical_margin = 2131099730;

    public static int fab_margin = 2131099794;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow_back = 2131165304;

    public static int bluetooth_off = 2131165307;

    public static int bluetooth_on = 2131165308;

    public static int border1 = 2131165309;

    public static int border2 = 2131165310;

    public static int border_blue_bar = 2131165311;

    public static int bt_blue = 2131165312;

    public static int bt_blue_1 = 2131165313;

    public static int exit_bt = 2131165327;

    public static int ic_dashboard_black_24dp = 2131165331;

    public static int ic_home_black_24dp = 2131165332;

    public static int ic_launcher_background = 2131165334;

    public static int ic_launcher_foreground = 2131165335;

    public static int ic_notifications_black_24dp = 2131165343;

    public static int info_icon = 2131165345;

    public static int intro_title = 2131165346;

    public static int list_left = 2131165347;

    public static int list_right = 2131165348;

    public static int main_icon_0 = 2131165360;

    public static int main_icon_1 = 2131165361;

    public static int main_icon_2 = 2131165362;

    public static int main_icon_3 = 2131165363;

    public static int main_logo = 2131165364;

    public static int main_logo_icon = 2131165365;

    public static int main_top_back = 2131165366;

    public static int main_top_switch_bt = 2131165367;

    public static int nav_home = 2131165415;

    public static int nav_setup = 2131165416;

    public static int nav_shop = 2131165417;

    public static int point_green = 2131165431;

    public static int point_red = 2131165432;

    public static int progress_draw = 2131165433;

    public static int radius_black = 2131165434;

    public static int radius_gray = 2131165435;

    public static int sigup_ok = 2131165436;

    public static int token_symble = 2131165438;

    public static int token_symble_color = 2131165439;

    public static int viewpager_intro_0 = 2131165442;

    public static int viewpager_intro_1 = 2131165443;

    public static int viewpager_intro_2 = 2131165444;
  }

  public static final class font {
    private font() {}

    public static int font = 2131230720;

    public static int pretendard_black = 2131230721;

    public static int pretendard_bold = 2131230722;

    public static int pretendard_extrabold = 2131230723;

    public static int pretendard_extralight = 2131230724;

    public static int pretendard_light = 2131230725;

    public static int pretendard_medium = 2131230726;

    public static int pretendard_regular = 2131230727;

    public static int pretendard_semibold = 2131230728;

    public static int pretendard_thin = 2131230729;
  }

  public static final class id {
    private id() {}

    public static int appStart = 2131296337;

    public static int appVersion = 2131296338;

    public static int backButton = 2131296346;

    public static int btDetail = 2131296358;

    public static int btMain = 2131296359;

    public static int btSend = 2131296360;

    public static int bt_info_0 = 2131296361;

    public static int bt_info_1 = 2131296362;

    public static int bt_info_2 = 2131296363;

    public static int bt_info_3 = 2131296364;

    public static int bt_switch = 2131296365;

    public static int button = 2131296366;

    public static int buttonQRCreate = 2131296368;

    public static int button_no = 2131296369;

    public static int button_ok = 2131296370;

    public static int calorie = 2131296373;

    public static int chronometer = 2131296386;

    public static int coinSymbol = 2131296393;

    public static int coin_kind = 2131296394;

    public static int coin_price = 2131296395;

    public static int coin_unit = 2131296396;

    public static int connectDevice = 2131296400;

    public static int connectTime = 2131296401;

    public static int constraintLayout = 2131296403;

    public static int container = 2131296404;

    public static int decoratedBarcodeView = 2131296421;

    public static int electric = 2131296454;

    public static int electricUnit = 2131296455;

    public static int exitBt = 2131296461;

    public static int getList = 2131296482;

    public static int help = 2131296492;

    public static int imageView = 2131296505;

    public static int imageView10 = 2131296506;

    public static int imageView12 = 2131296507;

    public static int imageView13 = 2131296508;

    public static int imageView2 = 2131296509;

    public static int imageView4 = 2131296510;

    public static int imageView5 = 2131296511;

    public static int imageView6 = 2131296512;

    public static int imageView66 = 2131296513;

    public static int imageView7 = 2131296514;

    public static int imageView8 = 2131296515;

    public static int imageView9 = 2131296516;

    public static int imageViewQRcode = 2131296517;

    public static int indicator = 2131296521;

    public static int info_kind = 2131296523;

    public static int labelImg = 2131296530;

    public static int leftMonth = 2131296534;

    public static int listDate = 2131296540;

    public static int listPower = 2131296542;

    public static int listToken = 2131296543;

    public static int mobile_navigation = 2131296576;

    public static int nav_host_fragment_activity_main = 2131296609;

    public static int nav_view = 2131296611;

    public static int navigation_dashboard = 2131296618;

    public static int navigation_home = 2131296620;

    public static int navigation_notifications = 2131296621;

    public static int nowDate = 2131296633;

    public static int powerUnit = 2131296668;

    public static int privacy = 2131296670;

    public static int progressBar = 2131296671;

    public static int rightMonth = 2131296680;

    public static int runningTime = 2131296687;

    public static int saveButton = 2131296688;

    public static int sendCoin = 2131296712;

    public static int sendDate = 2131296713;

    public static int statusText = 2131296749;

    public static int terms = 2131296769;

    public static int textInputLayout = 2131296773;

    public static int textInputLayout1 = 2131296774;

    public static int textView = 2131296779;

    public static int textView10 = 2131296780;

    public static int textView11 = 2131296781;

    public static int textView12 = 2131296782;

    public static int textView13 = 2131296783;

    public static int textView14 = 2131296784;

    public static int textView15 = 2131296785;

    public static int textView16 = 2131296786;

    public static int textView17 = 2131296787;

    public static int textView18 = 2131296788;

    public static int textView19 = 2131296789;

    public static int textView2 = 2131296790;

    public static int textView3 = 2131296791;

    public static int textView4 = 2131296792;

    public static int textView5 = 2131296793;

    public static int textView55 = 2131296794;

    public static int textView57 = 2131296795;

    public static int textView62 = 2131296796;

    public static int textView78 = 2131296797;

    public static int textView8 = 2131296798;

    public static int textViewMsg = 2131296799;

    public static int text_dashboard = 2131296800;

    public static int tokenSendList = 2131296815;

    public static int totalCoin = 2131296818;

    public static int view = 2131296835;

    public static int view2 = 2131296836;

    public static int view3 = 2131296837;

    public static int view4 = 2131296838;

    public static int view5 = 2131296839;

    public static int view6 = 2131296840;

    public static int view66 = 2131296841;

    public static int view7 = 2131296842;

    public static int view78 = 2131296843;

    public static int view_pager = 2131296845;

    public static int walletAddress = 2131296853;

    public static int walletChange = 2131296854;

    public static int webview = 2131296855;

    public static int zxing_barcode_surface = 2131296867;

    public static int zxing_status_view = 2131296876;

    public static int zxing_viewfinder_view = 2131296877;
  }

  public static final class layout {
    private layout() {}

    public static int activity_bike_serial = 2131492892;

    public static int activity_getlist = 2131492893;

    public static int activity_history = 2131492894;

    public static int activity_intro_splash = 2131492895;

    public static int activity_intro_start = 2131492896;

    public static int activity_list_calorie = 2131492897;

    public static int activity_list_runtime = 2131492898;

    public static int activity_list_wattage = 2131492899;

    public static int activity_main = 2131492900;

    public static int activity_qr_make = 2131492901;

    public static int activity_set_wallet = 2131492902;

    public static int activity_wallet = 2131492903;

    public static int activity_webview = 2131492904;

    public static int custom_dialog = 2131492905;

    public static int custom_dialog2 = 2131492906;

    public static int custom_qr_scan = 2131492907;

    public static int custom_qr_scanner = 2131492908;

    public static int fragment_home = 2131492924;

    public static int fragment_setup = 2131492925;

    public static int fragment_shop = 2131492926;

    public static int list_item_basic = 2131492927;

    public static int list_item_calorie = 2131492928;

    public static int list_item_runtime = 2131492929;

    public static int list_item_send = 2131492930;

    public static int list_item_wattage = 2131492931;

    public static int viewpager_fragment1 = 2131492993;

    public static int viewpager_fragment2 = 2131492994;

    public static int viewpager_fragment3 = 2131492995;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 2131623936;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_background = 2131689473;

    public static int ic_launcher_foreground = 2131689474;

    public static int ic_launcher_round = 2131689475;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 2131755008;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951644;

    public static int bluetooth_permission_denied = 2131951647;

    public static int bluetooth_permission_grant = 2131951648;

    public static int bluetooth_permission_title = 2131951649;

    public static int location_permission_denied = 2131951679;

    public static int location_permission_grant = 2131951680;

    public static int location_permission_title = 2131951681;

    public static int pairing_request = 2131951784;

    public static int title_dashboard = 2131951797;

    public static int title_home = 2131951798;

    public static int title_notifications = 2131951799;
  }

  public static final class style {
    private style() {}

    public static int App_Custom_Indicator = 2132017163;

    public static int Base_Theme_CyrusBike = 2132017242;

    public static int Theme_CyrusBike = 2132017699;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;
  }
}
