package app.my.cmiasp_af_consultant_monitoring_system;

public final class R {
    private R() {}

    public static final class array {
        public static int agricapa = 2130837504;
        public static int agricrop = 2130837505;
        public static int agrifarm = 2130837506;
        public static int agriseed = 2130837507;
        public static int agritech = 2130837508;
        public static int c1 = 2130837509;
        public static int c10 = 2130837510;
        public static int c11 = 2130837511;
        public static int c2 = 2130837512;
        public static int c3 = 2130837513;
        public static int c31 = 2130837514;
        public static int c32 = 2130837515;
        public static int c33 = 2130837516;
        public static int c4 = 2130837517;
        public static int c5 = 2130837518;
        public static int c6 = 2130837519;
        public static int c7 = 2130837520;
        public static int c8 = 2130837521;
        public static int c9 = 2130837522;
        public static int o17 = 2130837523;
        public static int q01 = 2130837524;
        public static int q02 = 2130837525;
        public static int region = 2130837526;
        public static int response = 2130837527;

        private array() {}
    }

    public static final class color {
        public static int wallet_holo_blue_light = 2131034208;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099723;
        public static int activity_vertical_margin = 2131099724;
        public static int text_size_for_sync = 2131099760;

        private dimen() {}
    }

    public static final class drawable {
        public static int background = 2131165268;
        public static int button = 2131165269;
        public static int ic_loc = 2131165291;
        public static int ic_location = 2131165292;
        public static int noimg = 2131165293;
        public static int off_1 = 2131165306;
        public static int play = 2131165307;
        public static int record = 2131165308;
        public static int roundback = 2131165309;
        public static int roundback2 = 2131165310;
        public static int stop = 2131165311;
        public static int test = 2131165312;
        public static int video = 2131165315;
        public static int video2 = 2131165316;

        private drawable() {}
    }

    public static final class id {
        public static int RelativeLayout1 = 2131230724;
        public static int action_account = 2131230761;
        public static int action_back = 2131230762;
        public static int action_edit = 2131230773;
        public static int action_forms = 2131230774;
        public static int action_home = 2131230775;
        public static int action_settings = 2131230782;
        public static int action_syncfrom = 2131230783;
        public static int action_syncto = 2131230784;
        public static int add_obs = 2131230789;
        public static int agriculture = 2131230792;
        public static int audio_desc = 2131230797;
        public static int backup_report_name = 2131230799;
        public static int bcn = 2131230800;
        public static int btn_location = 2131230804;
        public static int c = 2131230806;
        public static int c1 = 2131230807;
        public static int c10 = 2131230808;
        public static int c11 = 2131230809;
        public static int c12 = 2131230810;
        public static int c13 = 2131230811;
        public static int c14 = 2131230812;
        public static int c15 = 2131230813;
        public static int c16 = 2131230814;
        public static int c17 = 2131230815;
        public static int c18 = 2131230816;
        public static int c19 = 2131230817;
        public static int c2 = 2131230818;
        public static int c20 = 2131230819;
        public static int c21 = 2131230820;
        public static int c22 = 2131230821;
        public static int c23 = 2131230822;
        public static int c24 = 2131230823;
        public static int c25 = 2131230824;
        public static int c26 = 2131230825;
        public static int c27 = 2131230826;
        public static int c28 = 2131230827;
        public static int c29 = 2131230828;
        public static int c3 = 2131230829;
        public static int c30 = 2131230830;
        public static int c31 = 2131230831;
        public static int c32 = 2131230832;
        public static int c33 = 2131230833;
        public static int c34 = 2131230834;
        public static int c35 = 2131230835;
        public static int c36 = 2131230836;
        public static int c37 = 2131230837;
        public static int c38 = 2131230838;
        public static int c4 = 2131230839;
        public static int c5 = 2131230840;
        public static int c6 = 2131230841;
        public static int c7 = 2131230842;
        public static int c8 = 2131230843;
        public static int c9 = 2131230844;
        public static int construction = 2131230854;
        public static int contract_management = 2131230857;
        public static int cq1 = 2131230858;
        public static int dalit = 2131230861;
        public static int date = 2131230863;
        public static int district = 2131230868;
        public static int done = 2131230869;
        public static int editText = 2131230870;
        public static int editText1 = 2131230871;
        public static int environment = 2131230875;
        public static int et_latitude = 2131230876;
        public static int et_longitude = 2131230877;
        public static int female = 2131230880;
        public static int hca = 2131230886;
        public static int image = 2131230894;
        public static int img_desc = 2131230895;
        public static int institutional_development = 2131230897;
        public static int iv_play = 2131230899;
        public static int iv_stop = 2131230900;
        public static int janajati = 2131230901;
        public static int l1 = 2131230902;
        public static int l2 = 2131230903;
        public static int lat = 2131230904;
        public static int layout_try = 2131230905;
        public static int listview = 2131230912;
        public static int lng = 2131230913;
        public static int locate = 2131230914;
        public static int lon = 2131230915;
        public static int male = 2131230916;
        public static int mca = 2131230917;
        public static int media = 2131230918;
        public static int mybutton = 2131230923;
        public static int n1 = 2131230924;
        public static int n2 = 2131230925;
        public static int n3 = 2131230926;
        public static int n4 = 2131230927;
        public static int n5 = 2131230928;
        public static int n6 = 2131230929;
        public static int n7 = 2131230930;
        public static int n8 = 2131230931;
        public static int n9 = 2131230932;
        public static int name = 2131230933;
        public static int no1 = 2131230935;
        public static int o01 = 2131230941;
        public static int o02 = 2131230942;
        public static int o03 = 2131230943;
        public static int o04 = 2131230944;
        public static int o1 = 2131230945;
        public static int o10 = 2131230946;
        public static int o11 = 2131230947;
        public static int o12 = 2131230948;
        public static int o13 = 2131230949;
        public static int o14 = 2131230950;
        public static int o15 = 2131230951;
        public static int o16 = 2131230952;
        public static int o17 = 2131230953;
        public static int o18 = 2131230954;
        public static int o19 = 2131230955;
        public static int o2 = 2131230956;
        public static int o20 = 2131230957;
        public static int o22 = 2131230958;
        public static int o23 = 2131230959;
        public static int o26 = 2131230960;
        public static int o3 = 2131230961;
        public static int o4 = 2131230962;
        public static int o5 = 2131230963;
        public static int o6 = 2131230964;
        public static int o7 = 2131230965;
        public static int o8 = 2131230966;
        public static int o9 = 2131230967;
        public static int ob1 = 2131230968;
        public static int p1 = 2131230969;
        public static int password = 2131230971;
        public static int photo = 2131230972;
        public static int position = 2131230973;
        public static int project = 2131230976;
        public static int q01 = 2131230977;
        public static int q02 = 2131230978;
        public static int q03 = 2131230979;
        public static int q04 = 2131230980;
        public static int q1 = 2131230981;
        public static int q10 = 2131230982;
        public static int q11 = 2131230983;
        public static int q12 = 2131230984;
        public static int q13 = 2131230985;
        public static int q14 = 2131230986;
        public static int q15 = 2131230987;
        public static int q16 = 2131230988;
        public static int q17 = 2131230989;
        public static int q18 = 2131230990;
        public static int q19 = 2131230991;
        public static int q2 = 2131230992;
        public static int q20 = 2131230993;
        public static int q22 = 2131230994;
        public static int q23 = 2131230995;
        public static int q26 = 2131230996;
        public static int q3 = 2131230997;
        public static int q4 = 2131230998;
        public static int q5 = 2131230999;
        public static int q6 = 2131231000;
        public static int q7 = 2131231001;
        public static int q8 = 2131231002;
        public static int q9 = 2131231003;
        public static int qe = 2131231004;
        public static int qe1 = 2131231005;
        public static int qe10 = 2131231006;
        public static int qe11 = 2131231007;
        public static int qe12 = 2131231008;
        public static int qe13 = 2131231009;
        public static int qe14 = 2131231010;
        public static int qe15 = 2131231011;
        public static int qe16 = 2131231012;
        public static int qe17 = 2131231013;
        public static int qe18 = 2131231014;
        public static int qe19 = 2131231015;
        public static int qe2 = 2131231016;
        public static int qe20 = 2131231017;
        public static int qe21 = 2131231018;
        public static int qe22 = 2131231019;
        public static int qe23 = 2131231020;
        public static int qe24 = 2131231021;
        public static int qe25 = 2131231022;
        public static int qe26 = 2131231023;
        public static int qe27 = 2131231024;
        public static int qe28 = 2131231025;
        public static int qe29 = 2131231026;
        public static int qe3 = 2131231027;
        public static int qe30 = 2131231028;
        public static int qe31 = 2131231029;
        public static int qe32 = 2131231030;
        public static int qe33 = 2131231031;
        public static int qe34 = 2131231032;
        public static int qe35 = 2131231033;
        public static int qe36 = 2131231034;
        public static int qe37 = 2131231035;
        public static int qe38 = 2131231036;
        public static int qe4 = 2131231037;
        public static int qe5 = 2131231038;
        public static int qe6 = 2131231039;
        public static int qe7 = 2131231040;
        public static int qe8 = 2131231041;
        public static int qe9 = 2131231042;
        public static int r01 = 2131231043;
        public static int r02 = 2131231044;
        public static int r03 = 2131231045;
        public static int r04 = 2131231046;
        public static int r1 = 2131231047;
        public static int r10 = 2131231048;
        public static int r11 = 2131231049;
        public static int r12 = 2131231050;
        public static int r13 = 2131231051;
        public static int r14 = 2131231052;
        public static int r15 = 2131231053;
        public static int r16 = 2131231054;
        public static int r17 = 2131231055;
        public static int r18 = 2131231056;
        public static int r19 = 2131231057;
        public static int r2 = 2131231058;
        public static int r20 = 2131231059;
        public static int r21 = 2131231060;
        public static int r22 = 2131231061;
        public static int r23 = 2131231062;
        public static int r24 = 2131231063;
        public static int r25 = 2131231064;
        public static int r26 = 2131231065;
        public static int r27 = 2131231066;
        public static int r28 = 2131231067;
        public static int r29 = 2131231068;
        public static int r3 = 2131231069;
        public static int r30 = 2131231070;
        public static int r31 = 2131231071;
        public static int r32 = 2131231072;
        public static int r33 = 2131231073;
        public static int r34 = 2131231074;
        public static int r35 = 2131231075;
        public static int r36 = 2131231076;
        public static int r37 = 2131231077;
        public static int r38 = 2131231078;
        public static int r4 = 2131231079;
        public static int r5 = 2131231080;
        public static int r6 = 2131231081;
        public static int r7 = 2131231082;
        public static int r8 = 2131231083;
        public static int r9 = 2131231084;
        public static int radioGroup = 2131231086;
        public static int re1 = 2131231087;
        public static int region = 2131231088;
        public static int report_name = 2131231089;
        public static int report_tabhost = 2131231090;
        public static int save = 2131231095;
        public static int sb = 2131231096;
        public static int t = 2131231126;
        public static int t1 = 2131231127;
        public static int tab_report_listview = 2131231129;
        public static int tab_selected_report = 2131231130;
        public static int tabspager = 2131231131;
        public static int tca = 2131231140;
        public static int textView = 2131231146;
        public static int textView1 = 2131231147;
        public static int textView2 = 2131231148;
        public static int textView27 = 2131231149;
        public static int textView3 = 2131231150;
        public static int txtdisplaypname = 2131231157;
        public static int u_tab_report_listview = 2131231158;
        public static int update_status = 2131231161;
        public static int username = 2131231163;
        public static int videoview = 2131231164;
        public static int women = 2131231167;

        private id() {}
    }

    public static final class layout {
        public static int activity_agri_capacity_building_edit = 2131361820;
        public static int activity_agri_crop__cutting_edit = 2131361821;
        public static int activity_agri_farm_mechanization_edit = 2131361822;
        public static int activity_agri_overall = 2131361823;
        public static int activity_agri_seed_self_edit = 2131361824;
        public static int activity_agri_technology_enhancement_edit = 2131361825;
        public static int activity_agriculture = 2131361826;
        public static int activity_capacity_building = 2131361827;
        public static int activity_construction = 2131361828;
        public static int activity_construction__edit__list = 2131361829;
        public static int activity_contract__management = 2131361830;
        public static int activity_crop__cutting = 2131361831;
        public static int activity_environment = 2131361832;
        public static int activity_farm_mechanization = 2131361833;
        public static int activity_form_list = 2131361834;
        public static int activity_general = 2131361835;
        public static int activity_home = 2131361836;
        public static int activity_institutional__development = 2131361837;
        public static int activity_location_service = 2131361838;
        public static int activity_media = 2131361839;
        public static int activity_present__composition__executive__committee = 2131361840;
        public static int activity_seed_self = 2131361841;
        public static int activity_sm_activities = 2131361842;
        public static int activity_splash_screen = 2131361843;
        public static int activity_technology_enhancement = 2131361844;
        public static int activity_water_user_association = 2131361845;
        public static int activity_wua_capacity_development = 2131361846;
        public static int for_syncto = 2131361848;
        public static int layout_report_listview = 2131361849;
        public static int list_view_row_agri = 2131361850;
        public static int list_view_row_audio = 2131361851;
        public static int listview_row_img = 2131361852;
        public static int listview_row_obslist = 2131361853;
        public static int main = 2131361854;
        public static int user_detail = 2131361874;

        private layout() {}
    }

    public static final class menu {
        public static int menu_agri_capacity_building_edit = 2131427328;
        public static int menu_agri_crop__cutting_edit = 2131427329;
        public static int menu_agri_farm_mechanization_edit = 2131427330;
        public static int menu_agri_overall = 2131427331;
        public static int menu_agri_seed_self_edit = 2131427332;
        public static int menu_agri_technology_enhancement_edit = 2131427333;
        public static int menu_agriculture = 2131427334;
        public static int menu_agroculture_edit = 2131427335;
        public static int menu_construction = 2131427336;
        public static int menu_construction__edit__list = 2131427337;
        public static int menu_construction_edit = 2131427338;
        public static int menu_contract__management = 2131427339;
        public static int menu_environment = 2131427340;
        public static int menu_environment_edit = 2131427341;
        public static int menu_form__list__edit = 2131427342;
        public static int menu_from__list__edit = 2131427343;
        public static int menu_home = 2131427344;
        public static int menu_institutional__development = 2131427345;
        public static int menu_institutional__development_edit = 2131427346;
        public static int menu_main = 2131427347;
        public static int menu_media = 2131427348;
        public static int menu_media_frag = 2131427349;
        public static int menu_splash_screen = 2131427350;
        public static int menu_water_user_association_edit = 2131427351;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;

        private mipmap() {}
    }

    public static final class string {
        public static int action_settings = 2131558439;
        public static int app_name = 2131558440;
        public static int hello_world = 2131558459;
        public static int re1 = 2131558460;
        public static int title_activity_agri_capacity_building_edit = 2131558463;
        public static int title_activity_agri_crop__cutting_edit = 2131558464;
        public static int title_activity_agri_farm_mechanization_edit = 2131558465;
        public static int title_activity_agri_overall = 2131558466;
        public static int title_activity_agri_seed_self_edit = 2131558467;
        public static int title_activity_agri_technology_enhancement_edit = 2131558468;
        public static int title_activity_agriculture = 2131558469;
        public static int title_activity_agroculture_edit = 2131558470;
        public static int title_activity_construction = 2131558471;
        public static int title_activity_construction__edit__list = 2131558472;
        public static int title_activity_construction_edit = 2131558473;
        public static int title_activity_contract__management = 2131558474;
        public static int title_activity_environment = 2131558475;
        public static int title_activity_environment_edit = 2131558476;
        public static int title_activity_form__list__edit = 2131558477;
        public static int title_activity_from__list__edit = 2131558478;
        public static int title_activity_home = 2131558479;
        public static int title_activity_institutional__development = 2131558480;
        public static int title_activity_institutional__development_edit = 2131558481;
        public static int title_activity_media = 2131558482;
        public static int title_activity_media_edit = 2131558483;
        public static int title_activity_media_frag = 2131558484;
        public static int title_activity_water_user_association_edit = 2131558485;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131623941;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131755008;

        private xml() {}
    }
}
