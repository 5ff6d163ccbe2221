package com.belrivia.ng.sdk;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {}

    public static int siArrowPosition = 2130969791;
    public static int siBorderAlpha = 2130969792;
    public static int siBorderColor = 2130969793;
    public static int siBorderType = 2130969794;
    public static int siBorderWidth = 2130969795;
    public static int siForeground = 2130969796;
    public static int siRadius = 2130969797;
    public static int siShape = 2130969798;
    public static int siSquare = 2130969799;
    public static int siStrokeCap = 2130969800;
    public static int siStrokeJoin = 2130969801;
    public static int siStrokeMiter = 2130969802;
    public static int siTriangleHeight = 2130969803;
  }

  public static final class bool {
    private bool() {}

    public static int is_tablet = 2131034118;
  }

  public static final class color {
    private color() {}

    public static int black_transparent = 2131099706;
    public static int countdown_bg = 2131099746;
    public static int learn_more_black = 2131099831;
    public static int learn_more_white = 2131099832;
    public static int progressbar_bg = 2131100812;
    public static int ui_ctrl_almost_white = 2131100847;
    public static int ui_ctrl_black = 2131100848;
    public static int ui_ctrl_grey = 2131100849;
    public static int ui_semitransparent = 2131100850;
  }

  public static final class dimen {
    private dimen() {}

    public  static int big_cta_font_size = 2131165276;
    public  static int close_view_size = 2131165287;
    public  static int cta_font_size = 2131165295;
    public  static int learn_more_bottom_down_margin_bottom = 2131165439;
    public  static int learn_more_bottom_down_margin_end = 2131165440;
    public  static int learn_more_bottom_up_margin_bottom = 2131165441;
    public  static int learn_more_bottom_up_margin_end = 2131165442;
    public  static int learn_more_default_padding_bottom = 2131165443;
    public  static int learn_more_default_padding_end = 2131165444;
    public  static int learn_more_default_padding_start = 2131165445;
    public  static int learn_more_default_padding_top = 2131165446;
    public  static int learn_more_default_text_size = 2131165447;
    public  static int learn_more_icon_large_padding_bottom = 2131165448;
    public  static int learn_more_icon_large_padding_end = 2131165449;
    public  static int learn_more_icon_large_padding_start = 2131165450;
    public  static int learn_more_icon_large_padding_top = 2131165451;
    public  static int learn_more_icon_medium_padding_bottom = 2131165452;
    public  static int learn_more_icon_medium_padding_end = 2131165453;
    public  static int learn_more_icon_medium_padding_start = 2131165454;
    public  static int learn_more_icon_medium_padding_top = 2131165455;
    public  static int learn_more_large_padding_bottom = 2131165456;
    public  static int learn_more_large_padding_end = 2131165457;
    public  static int learn_more_large_padding_start = 2131165458;
    public  static int learn_more_large_padding_top = 2131165459;
    public  static int learn_more_large_text_size = 2131165460;
    public  static int learn_more_margin_default = 2131165461;
    public  static int learn_more_medium_padding_bottom = 2131165462;
    public  static int learn_more_medium_padding_end = 2131165463;
    public  static int learn_more_medium_padding_start = 2131165464;
    public  static int learn_more_medium_padding_top = 2131165465;
    public  static int learn_more_medium_text_size = 2131165466;
    public  static int mute_view_size = 2131166336;
    public  static int replay_view_size = 2131166500;
    public  static int skip_view_size = 2131166501;
  }

  public static final class drawable {
    private drawable() {}
    public static int browser_back = 2131231053;
    public static int browser_back_disabled = 2131231054;
    public static int browser_background = 2131231055;
    public static int browser_background_selector = 2131231056;
    public static int browser_backward_selector = 2131231057;
    public static int browser_bottom_button_layout_bg = 2131231058;
    public static int browser_circle_close = 2131231059;
    public static int browser_close = 2131231060;
    public static int browser_core_lock = 2131231061;
    public static int browser_core_refresh = 2131231062;
    public static int browser_forward = 2131231063;
    public static int browser_forward_disabled = 2131231064;
    public static int browser_forward_selector = 2131231065;
    public static int browser_open_in_browser = 2131231066;
    public static int browser_progress_bar = 2131231067;
    public static int browser_secure_connection = 2131231068;
    public static int browser_top_button_layout_bg = 2131231069;
    public static int circle_progress_background = 2131231086;
    public static int close_card_button = 2131231088;
    public static int ic_human = 2131231250;
    public static int learn_more_background = 2131231278;
    public static int open_url_background = 2131231552;
    public static int pn_circular_progress = 2131231553;
    public static int timer_count_down_background = 2131231590;
  }

  public static final class id {
    private id() {}

    public static int bevel = 2131361935;
    public static int btnBackward = 2131362024;
    public static int btnClose = 2131362025;
    public static int btnForward = 2131362026;
    public static int btnLayoutBottom = 2131362027;
    public static int btnLayoutTop = 2131362028;
    public static int btnRefresh = 2131362029;
    public static int butt = 2131362033;
    public static int button_fullscreen_close = 2131362035;
    public static int button_fullscreen_close_small = 2131362036;
    public static int button_fullscreen_skip = 2131362037;
    public static int button_fullscreen_skip_small = 2131362038;
    public static int close_view = 2131362067;
    public static int end_card_skip_view = 2131362136;
    public static int end_card_skip_view_small = 2131362137;
    public static int endcard_close_countdown_view = 2131362139;
    public static int fill = 2131362199;
    public static int ic_context_icon = 2131362281;
    public static int ic_context_icon_custom = 2131362282;
    public static int left = 2131362538;
    public static int miter = 2131362824;
    public static int mraidCloseButton = 2131362833;
    public static int mraid_ad_view = 2131362834;
    public static int muteView = 2131362863;
    public static int openURL = 2131362897;
    public static int openURLIcon = 2131362898;
    public static int openURLOldIcon = 2131362899;
    public static int openUrlLayout = 2131362900;
    public static int progressBar = 2131362990;
    public static int progressSkipView = 2131362991;
    public static int progress_container = 2131362993;
    public static int right = 2131363005;
    public static int round = 2131363009;
    public static int skipView = 2131363049;
    public static int skipView_small = 2131363050;
    public static int square = 2131363071;
    public static int stroke = 2131363087;
    public static int textureView = 2131363124;
    public static int timer_container = 2131363127;
    public static int tvHostname = 2131363147;
    public static int tv_context_text = 2131363148;
    public static int uxLayout = 2131363157;
    public static int videoPlayerLayout = 2131363161;
    public static int videoPlayerLayoutContainer = 2131363162;
    public static int view_progress_bar = 2131363165;
    public static int view_progress_text = 2131363166;
    public static int webView = 2131363174;
  }

  public static final class layout {
    private layout() {}
    public static int activity_internal_browser = 2131558428;
    public static int content_info_left_aligned_layout = 2131558624;
    public static int controls = 2131558625;
    public static int linear_player_count_down = 2131558675;
    public static int open_url = 2131558829;
    public static int player_count_down = 2131558830;
    public static int progress_count_down = 2131558858;
    public static int timer_count_down = 2131558863;
  }

  public static final class mipmap {
    private mipmap() {}
    public static int close = 2131755010;
    public static int mute = 2131755013;
    public static int redirect = 2131755014;
    public static int redirectios = 2131755015;
    public static int replay = 2131755016;
    public static int skip = 2131755017;
    public static int unmute = 2131755018;
  }

  public static final class raw {
    private raw() {}

    public static int shape_corner = 2131886093;
  }

  public static final class string {
    private string() {}

    public static int browser_hostname_content_description = 2131951721;
    public static int btn_browser_backward_content_description = 2131951722;
    public static int btn_browser_close_content_description = 2131951723;
    public static int btn_browser_forward_content_description = 2131951724;
    public static int btn_browser_open_content_description = 2131951725;
    public static int btn_browser_refresh_content_description = 2131951726;
    public static int close_card_votes = 2131951742;
    public static int content_info_icon = 2131951767;
    public static int custom_cta_ad_customisation_label = 2131951772;
    public static int custom_cta_button = 2131951773;
    public static int feedback_form = 2131951860;
    public static int learn_more = 2131951884;
    public static int learn_more_default_content_desc = 2131951885;
    public static int learn_more_icon_default = 2131951886;
    public static int loading = 2131951887;
    public static int mute_button = 2131952073;
    public static int no_external_browser_found = 2131952080;
    public static int skip_ad = 2131952134;
    public static int unmute_button = 2131952280;
  }

  public static final class style {
    private style() {}

    public static int BrowserActivityTheme = 2132017448;
    public static int browserProgressBar = 2132018486;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] ShaderImageView = {
        2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797,
        2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803
    };
    public static int ShaderImageView_siArrowPosition = 0;
    public static int ShaderImageView_siBorderAlpha = 1;
    public static int ShaderImageView_siBorderColor = 2;
    public static int ShaderImageView_siBorderType = 3;
    public static int ShaderImageView_siBorderWidth = 4;
    public static int ShaderImageView_siForeground = 5;
    public static int ShaderImageView_siRadius = 6;
    public static int ShaderImageView_siShape = 7;
    public static int ShaderImageView_siSquare = 8;
    public static int ShaderImageView_siStrokeCap = 9;
    public static int ShaderImageView_siStrokeJoin = 10;
    public static int ShaderImageView_siStrokeMiter = 11;
    public static int ShaderImageView_siTriangleHeight = 12;
  }
}
