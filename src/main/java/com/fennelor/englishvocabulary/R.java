package com.fennelor.englishvocabulary;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class anim {
    
    public static int logo=0x7f020021;
    
    public static int slide_in=0x7f02002d;
    
    public static int slide_in2=0x7f02002e;
    
    public static int slide_out=0x7f02002f;
    
    public static int slide_out2=0x7f020030;

    private anim() {}
  }

  public static final class color {
    
    public static int black=0x7f050021;
    
    public static int colorAccent=0x7f050034;
    
    public static int colorPrimary=0x7f050035;
    
    public static int colorPrimaryDark=0x7f050036;
    
    public static int ic_launcher_background=0x7f050072;
    
    public static int light_gray=0x7f050073;
    
    public static int primary=0x7f050305;
    
    public static int secondary=0x7f050310;
    
    public static int shadow_color_bottom=0x7f050315;
    
    public static int shadow_color_top=0x7f050316;
    
    public static int white=0x7f05031f;

    private color() {}
  }

  public static final class drawable {
    
    public static int baseline_arrow_back_24=0x7f07007a;
    
    public static int baseline_exit_to_app_24=0x7f07007b;
    
    public static int baseline_file_copy_24=0x7f07007c;
    
    public static int baseline_menu_24=0x7f07007d;
    
    public static int baseline_mic_24=0x7f07007e;
    
    public static int baseline_notifications_paused_24=0x7f07007f;
    
    public static int baseline_report_problem_24=0x7f070080;
    
    public static int baseline_star_border_24=0x7f070081;
    
    public static int bg_fast=0x7f070082;
    
    public static int book=0x7f070083;
    
    public static int college=0x7f07008e;
    
    public static int copy=0x7f0700a2;
    
    public static int freedom=0x7f0700a8;
    
    public static int gradient_background=0x7f0700ab;
    
    public static int ic_launcher_background=0x7f0700b6;
    
    public static int ic_launcher_foreground=0x7f0700b7;
    
    public static int information=0x7f0700c2;
    
    public static int learn_easy_english_words=0x7f0700c3;
    
    public static int pen=0x7f07010c;
    
    public static int quize=0x7f07010d;
    
    public static int right_arro=0x7f07010e;
    
    public static int speaker=0x7f070110;
    
    public static int teacher=0x7f070111;
    
    public static int text_border_bacground=0x7f070113;
    
    public static int versity=0x7f070116;
    
    public static int wait=0x7f070117;

    private drawable() {}
  }

  public static final class font {
    
    public static int bangla=0x7f080000;
    
    public static int font=0x7f080001;

    private font() {}
  }

  public static final class id {
    
    public static int about=0x7f09000e;
    
    public static int app_features=0x7f090055;
    
    public static int app_name=0x7f090056;
    
    public static int arrow_back=0x7f090058;
    
    public static int bac_view=0x7f090061;
    
    public static int class_boook=0x7f09008e;
    
    public static int click_cardview=0x7f090090;
    
    public static int content_frame=0x7f09009d;
    
    public static int copy=0x7f0900a1;
    
    public static int copy2=0x7f0900a2;
    
    public static int custom_toast_icon=0x7f0900a9;
    
    public static int custom_toast_message=0x7f0900aa;
    
    public static int dayli_life=0x7f0900ae;
    
    public static int documentation=0x7f0900c2;
    
    public static int documentjion=0x7f0900c3;
    
    public static int feb_icon_image=0x7f0900e0;
    
    public static int home=0x7f0900fe;
    
    public static int home_page=0x7f090100;
    
    public static int included_layout=0x7f090110;
    
    public static int input_box=0x7f090113;
    
    public static int logo=0x7f090125;
    
    public static int logout=0x7f090126;
    
    public static int lottie_animation=0x7f090127;
    
    public static int m_mahmud=0x7f09012a;
    
    public static int main=0x7f09012b;
    
    public static int mic1=0x7f090149;
    
    public static int mic2=0x7f09014a;
    
    public static int mini_image=0x7f09014d;
    
    public static int navigation=0x7f09016f;
    
    public static int no_internet_card=0x7f09017c;
    
    public static int no_internet_message=0x7f09017d;
    
    public static int notification=0x7f090181;
    
    public static int privacy_policy=0x7f0901a9;
    
    public static int profile=0x7f0901aa;
    
    public static int profile_desc=0x7f0901ab;
    
    public static int profile_image=0x7f0901ac;
    
    public static int profile_name=0x7f0901ad;
    
    public static int rating=0x7f0901b1;
    
    public static int retry_button=0x7f0901b6;
    
    public static int serial_text=0x7f0901d7;
    
    public static int swipeRefreshLayout=0x7f090200;
    
    public static int tabLayout=0x7f090201;
    
    public static int tagline=0x7f090210;
    
    public static int text1=0x7f090212;
    
    public static int text2=0x7f090213;
    
    public static int text3=0x7f090214;
    
    public static int text4=0x7f090215;
    
    public static int text5=0x7f090216;
    
    public static int textView=0x7f09021c;
    
    public static int textView2=0x7f09021d;
    
    public static int textView3=0x7f09021e;
    
    public static int toolbar=0x7f09022d;
    
    public static int toolbar_text=0x7f09022e;
    
    public static int toolbertext=0x7f09022f;
    
    public static int user_policy=0x7f090243;
    
    public static int voice_button=0x7f09024e;
    
    public static int webView=0x7f09024f;
    
    public static int word_recycel=0x7f090255;

    private id() {}
  }

  public static final class layout {
    
    public static int activity_challeninging=0x7f0c001c;
    
    public static int activity_main=0x7f0c001d;
    
    public static int activity_nessesarry=0x7f0c001e;
    
    public static int activity_notification=0x7f0c001f;
    
    public static int activity_spalash_srceen=0x7f0c0020;
    
    public static int activity_user_policy=0x7f0c0021;
    
    public static int custom_toast_layout=0x7f0c0029;
    
    public static int custom_toast_layout2=0x7f0c002a;
    
    public static int custom_toast_layout_copy=0x7f0c002b;
    
    public static int deteles_item_open_activity=0x7f0c003b;
    
    public static int fragment_class__books_=0x7f0c003c;
    
    public static int fragment_dayli__life_=0x7f0c003d;
    
    public static int fragment_home_=0x7f0c003e;
    
    public static int fragment_voice_=0x7f0c003f;
    
    public static int item_design1=0x7f0c0043;
    
    public static int nav_heder_lyt=0x7f0c0079;
    
    public static int word_mening_item_design=0x7f0c008d;

    private layout() {}
  }

  public static final class menu {
    
    public static int dawar_menu=0x7f0e0000;
    
    public static int main_menu_three_dot=0x7f0e0001;

    private menu() {}
  }

  public static final class mipmap {
    
    public static int ic_launcher=0x7f0f0000;
    
    public static int ic_launcher_foreground=0x7f0f0001;
    
    public static int ic_launcher_round=0x7f0f0002;

    private mipmap() {}
  }

  public static final class raw {
    
    public static int loading=0x7f110001;
    
    public static int no_internet=0x7f110002;

    private raw() {}
  }

  public static final class string {
    
    public static int Close=0x7f120000;
    
    public static int Open=0x7f120001;
    
    public static int app_name=0x7f12001e;
    
    public static int gcm_defaultSenderId=0x7f12004a;
    
    public static int google_api_key=0x7f12004b;
    
    public static int google_app_id=0x7f12004c;
    
    public static int google_crash_reporting_api_key=0x7f12004d;
    
    public static int google_storage_bucket=0x7f12004e;
    
    public static int hello_blank_fragment=0x7f12004f;
    
    public static int project_id=0x7f1200be;
    
    public static int skills_expertise=0x7f1200c5;

    private string() {}
  }

  public static final class style {
    
    public static int Base_Theme_LetestWordCollection=0x7f130059;
    
    public static int Theme_LetestWordCollection=0x7f13023c;

    private style() {}
  }

  public static final class xml {
    
    public static int backup_rules=0x7f150000;
    
    public static int data_extraction_rules=0x7f150001;

    private xml() {}
  }
}
