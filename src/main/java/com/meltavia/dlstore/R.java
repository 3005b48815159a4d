package com.meltavia.dlstore;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131034145;

    public static final int colorWhite = 2131034159;

    public static final int color_Background = 2131034160;

    public static final int color_admin = 2131034161;

    public static final int color_bg = 2131034162;

    public static final int color_black = 2131034163;

    public static final int color_blue = 2131034164;

    public static final int color_green = 2131034165;

    public static final int color_red = 2131034166;

    public static final int color_rim = 2131034167;

    public static final int color_text = 2131034168;

    public static final int colortheme = 2131034169;

    public static final int purple_200 = 2131034313;

    public static final int purple_500 = 2131034314;

    public static final int purple_700 = 2131034315;

    public static final int teal_200 = 2131034329;

    public static final int teal_700 = 2131034330;

    public static final int white = 2131034335;

    private color() {}
  }

  public static final class dimen {
    public static final int px1 = 2131100032;

    public static final int px2 = 2131100033;

    public static final int px4 = 2131100034;

    public static final int recycleview_item_spacing_20 = 2131100035;

    public static final int recycleview_item_spacing_30 = 2131100036;

    private dimen() {}
  }

  public static final class drawable {
    public static final int banner = 2131165272;

    public static final int bg_buttion_about = 2131165273;

    public static final int bg_cardview = 2131165274;

    public static final int bg_detail_button = 2131165275;

    public static final int bg_dialog = 2131165276;

    public static final int bg_dialog_board = 2131165277;

    public static final int bg_input_item = 2131165278;

    public static final int bg_search_app = 2131165279;

    public static final int customprogressbar = 2131165289;

    public static final int ic_about = 2131165298;

    public static final int ic_backspace = 2131165299;

    public static final int ic_chrome = 2131165301;

    public static final int ic_launcher = 2131165306;

    public static final int ic_logo = 2131165307;

    public static final int ic_space = 2131165314;

    public static final int ic_splash = 2131165315;

    public static final int logo_aftvnews = 2131165317;

    private drawable() {}
  }

  public static final class font {
    public static final int san_francisco = 2131230720;

    private font() {}
  }

  public static final class id {
    public static final int CardView_Ad = 2131296260;

    public static final int CardView_Logo = 2131296261;

    public static final int LinearLayout = 2131296263;

    public static final int bg_app = 2131296353;

    public static final int btn_Detail_Back = 2131296360;

    public static final int btn_Detail_Download = 2131296361;

    public static final int btn_Detail_Open = 2131296362;

    public static final int btn_Detail_Uninstall = 2131296363;

    public static final int btn_SetIP = 2131296364;

    public static final int btn_about_close = 2131296365;

    public static final int btn_about_ok = 2131296366;

    public static final int btn_close = 2131296367;

    public static final int btn_ok = 2131296368;

    public static final int btn_web_close = 2131296369;

    public static final int btn_web_come_back = 2131296370;

    public static final int btn_web_go = 2131296371;

    public static final int cv_IV = 2131296412;

    public static final int dialog_Pass_OK = 2131296425;

    public static final int dialog_ip_close = 2131296427;

    public static final int dialog_ip_save = 2131296428;

    public static final int edt_Pass = 2131296450;

    public static final int edt_input_web = 2131296451;

    public static final int edt_ip_Pass = 2131296452;

    public static final int icon_app = 2131296491;

    public static final int iv_App = 2131296505;

    public static final int iv_Preview = 2131296506;

    public static final int iv_Splash = 2131296507;

    public static final int iv_about = 2131296508;

    public static final int iv_ad = 2131296509;

    public static final int iv_detail_logo = 2131296510;

    public static final int iv_input_aftvnew = 2131296511;

    public static final int iv_input_backspace = 2131296512;

    public static final int iv_input_space = 2131296513;

    public static final int iv_input_web = 2131296514;

    public static final int iv_preview = 2131296515;

    public static final int main = 2131296530;

    public static final int progressBar = 2131296619;

    public static final int rcv_Input_Board = 2131296624;

    public static final int rv_Category = 2131296633;

    public static final int rv_CatygoryMain = 2131296634;

    public static final int rv_Detail = 2131296635;

    public static final int search_app = 2131296646;

    public static final int sw_smoothUi = 2131296699;

    public static final int tv_Category = 2131296753;

    public static final int tv_Detail_Name = 2131296754;

    public static final int tv_Detail_Note = 2131296755;

    public static final int tv_Detail_Preview = 2131296756;

    public static final int tv_Detail_Rated = 2131296757;

    public static final int tv_Detail_Styte_Version = 2131296758;

    public static final int tv_Title = 2131296759;

    public static final int tv_about = 2131296760;

    public static final int tv_ad_note = 2131296761;

    public static final int tv_admin = 2131296762;

    public static final int tv_cancel = 2131296763;

    public static final int tv_close = 2131296764;

    public static final int tv_download = 2131296765;

    public static final int tv_error = 2131296766;

    public static final int tv_info = 2131296767;

    public static final int tv_input_delete = 2131296768;

    public static final int tv_ip = 2131296769;

    public static final int tv_name_app = 2131296770;

    public static final int tv_name_file = 2131296771;

    public static final int tv_note = 2131296772;

    public static final int tv_open = 2131296773;

    public static final int tv_preventive = 2131296774;

    public static final int tv_process = 2131296775;

    public static final int tv_size = 2131296776;

    public static final int tv_textInput = 2131296777;

    public static final int tv_title = 2131296778;

    public static final int tv_versionName = 2131296779;

    public static final int webView_GetLink = 2131296794;

    private id() {}
  }

  public static final class layout {
    public static final int activity_detail = 2131492892;

    public static final int activity_main = 2131492893;

    public static final int activity_splash = 2131492894;

    public static final int activity_web = 2131492895;

    public static final int activity_xapk = 2131492896;

    public static final int dialog_about = 2131492913;

    public static final int dialog_ad = 2131492914;

    public static final int dialog_download = 2131492915;

    public static final int dialog_input_board = 2131492916;

    public static final int dialog_input_web = 2131492917;

    public static final int dialog_ip = 2131492918;

    public static final int dialog_notification = 2131492919;

    public static final int dialog_open_file = 2131492920;

    public static final int dialog_pass_auto = 2131492921;

    public static final int input_board_item = 2131492923;

    public static final int item_app = 2131492924;

    public static final int item_category = 2131492925;

    public static final int item_preview = 2131492926;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_banner = 2131558400;

    private mipmap() {}
  }

  public static final class raw {
    public static final int my_ca = 2131689472;

    private raw() {}
  }

  public static final class string {
    public static final int NoRated = 2131755008;

    public static final int about = 2131755036;

    public static final int app_name = 2131755038;

    public static final int backs = 2131755040;

    public static final int cancel = 2131755043;

    public static final int choose_to_install = 2131755048;

    public static final int close = 2131755050;

    public static final int come_back = 2131755051;

    public static final int current = 2131755052;

    public static final int dataFailure = 2131755053;

    public static final int dataFailure1 = 2131755054;

    public static final int dialog_tv_about = 2131755055;

    public static final int errorADB = 2131755056;

    public static final int error_web_navigation = 2131755058;

    public static final int fileDownloadError = 2131755062;

    public static final int file_exist = 2131755063;

    public static final int finish = 2131755064;

    public static final int go = 2131755065;

    public static final int install = 2131755068;

    public static final int installADB = 2131755069;

    public static final int limitations_now = 2131755071;

    public static final int maintenance = 2131755072;

    public static final int no_app_open = 2131755123;

    public static final int no_internet = 2131755124;

    public static final int note = 2131755125;

    public static final int notification = 2131755126;

    public static final int ok = 2131755127;

    public static final int open = 2131755128;

    public static final int packageName = 2131755129;

    public static final int permission = 2131755135;

    public static final int please_wait = 2131755136;

    public static final int preparing_to_apply = 2131755137;

    public static final int preventive = 2131755138;

    public static final int preview = 2131755139;

    public static final int previous_page = 2131755140;

    public static final int rated = 2131755141;

    public static final int retry = 2131755142;

    public static final int save = 2131755143;

    public static final int save_download = 2131755144;

    public static final int search = 2131755145;

    public static final int settingID = 2131755147;

    public static final int smoothUi = 2131755148;

    public static final int status_Install = 2131755149;

    public static final int status_not_install = 2131755151;

    public static final int status_update = 2131755152;

    public static final int support_only = 2131755153;

    public static final int support_only2 = 2131755154;

    public static final int support_only3 = 2131755155;

    public static final int uninstall = 2131755156;

    public static final int version = 2131755157;

    public static final int versionName = 2131755158;

    public static final int versionNameNew = 2131755159;

    private string() {}
  }

  public static final class style {
    public static final int AppThemeTranslucent = 2131820552;

    public static final int Splash = 2131820837;

    public static final int Theme_DlStore = 2131820961;

    private style() {}
  }

  public static final class xml {
    public static final int network_security = 2131951616;

    public static final int provider_paths = 2131951617;

    public static final int searchable = 2131951618;

    private xml() {}
  }
}
