package com.lanroza.app;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int splash_anim = 2130772012;
    }

    public static final class color {
        private color() {}

        public static int bg_light = 2131034145;
        public static int black = 2131034146;
        public static int card_bg = 2131034161;
        public static int cool_blue = 2131034177;
        public static int error_red = 2131034222;
        public static int grad_end = 2131034225;
        public static int grad_start = 2131034226;
        public static int ic_launcher_background = 2131034229;
        public static int info_blue = 2131034230;
        public static int premium_purple = 2131035073;
        public static int primary_dark = 2131035074;
        public static int primary_light = 2131035077;
        public static int primary_orange = 2131035080;
        public static int success_green = 2131035091;
        public static int text_body = 2131035098;
        public static int text_header = 2131035099;
        public static int warning_yellow = 2131035115;
        public static int white = 2131035116;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_icon_circle = 2131165306;
        public static int bg_quantity_selector = 2131165307;
        public static int bg_white_rounded = 2131165308;
        public static int dg_eats_logo = 2131165341;
        public static int header_gradient = 2131165344;
        public static int ic_about = 2131165345;
        public static int ic_contact = 2131165356;
        public static int ic_launcher_background = 2131165360;
        public static int ic_launcher_foreground = 2131165361;
        public static int ic_logout = 2131165362;
        public static int ic_orders = 2131165371;
        public static int ic_privacy = 2131165375;
        public static int ic_profile = 2131165376;
        public static int ic_refund = 2131165377;
        public static int ic_shopping_cart = 2131165379;
        public static int ic_terms = 2131165380;
        public static int splash_gradient = 2131165523;
    }

    public static final class id {
        private id() {}

        public static int btnAdd = 2131230837;
        public static int btnApplyPromo = 2131230838;
        public static int btnGoToCart = 2131230839;
        public static int btnLogin = 2131230840;
        public static int btnLogout = 2131230841;
        public static int btnMinus = 2131230842;
        public static int btnOpenMenu = 2131230843;
        public static int btnOrderNow = 2131230844;
        public static int btnPlaceOrder = 2131230845;
        public static int btnPlus = 2131230846;
        public static int btnRegister = 2131230847;
        public static int cbTerms = 2131230857;
        public static int cvCartButton = 2131230894;
        public static int cvOrderNow = 2131230895;
        public static int etAddress = 2131230944;
        public static int etFullName = 2131230945;
        public static int etMobileNumber = 2131230946;
        public static int etPassword = 2131230947;
        public static int etPhone = 2131230948;
        public static int etPromoCode = 2131230949;
        public static int imgFood = 2131231004;
        public static int ivSplashLogo = 2131231014;
        public static int layoutQuantity = 2131231020;
        public static int llAbout = 2131231030;
        public static int llCart = 2131231031;
        public static int llContact = 2131231032;
        public static int llHeader = 2131231033;
        public static int llLogout = 2131231034;
        public static int llOrders = 2131231035;
        public static int llPrivacy = 2131231036;
        public static int llProfile = 2131231037;
        public static int llRefund = 2131231038;
        public static int llShipping = 2131231039;
        public static int llSplashContainer = 2131231040;
        public static int llTerms = 2131231041;
        public static int main = 2131231045;
        public static int menu_cart = 2131231073;
        public static int menu_logout = 2131231074;
        public static int menu_orders = 2131231075;
        public static int pbSplash = 2131231169;
        public static int recyclerViewMenu = 2131231184;
        public static int recyclerViewOrders = 2131231185;
        public static int swipeRefresh = 2131231265;
        public static int toolbar = 2131231305;
        public static int tvCartTotal = 2131231321;
        public static int tvCategory = 2131231322;
        public static int tvCustomerName = 2131231323;
        public static int tvDetectLocation = 2131231324;
        public static int tvDiscountAmount = 2131231325;
        public static int tvGreeting = 2131231326;
        public static int tvInfoContent = 2131231327;
        public static int tvItemName = 2131231328;
        public static int tvLoginRedirect = 2131231329;
        public static int tvMyOrders = 2131231330;
        public static int tvOrderDate = 2131231331;
        public static int tvOrderId = 2131231332;
        public static int tvOrderItems = 2131231333;
        public static int tvOrderStatus = 2131231334;
        public static int tvOrderTotal = 2131231335;
        public static int tvPrice = 2131231336;
        public static int tvProfileEmail = 2131231337;
        public static int tvProfileName = 2131231338;
        public static int tvQuantity = 2131231339;
        public static int tvRegister = 2131231340;
        public static int tvTermsLink = 2131231341;
        public static int tvTitle = 2131231342;
        public static int tvUserName = 2131231343;
        public static int viewFlipper = 2131231353;
    }

    public static final class layout {
        private layout() {}

        public static int activity_cart = 2131427356;
        public static int activity_dashboard = 2131427357;
        public static int activity_info = 2131427358;
        public static int activity_login = 2131427359;
        public static int activity_main = 2131427360;
        public static int activity_my_orders = 2131427361;
        public static int activity_profile = 2131427362;
        public static int activity_register = 2131427363;
        public static int activity_splash = 2131427364;
        public static int item_menu = 2131427385;
        public static int item_order = 2131427386;
        public static int item_order_history = 2131427387;
    }

    public static final class menu {
        private menu() {}

        public static int main_menu = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820574;
        public static int default_web_client_id = 2131820617;
        public static int gcm_defaultSenderId = 2131820627;
        public static int google_api_key = 2131820628;
        public static int google_app_id = 2131820629;
        public static int google_crash_reporting_api_key = 2131820630;
        public static int google_storage_bucket = 2131820631;
        public static int project_id = 2131820760;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_LANROZA = 2131886168;
        public static int ListItemStyle = 2131886384;
        public static int ListTextStyle = 2131886385;
        public static int Theme_LANROZA = 2131886763;
        public static int Theme_LANROZA_Splash = 2131886764;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
    }
}
