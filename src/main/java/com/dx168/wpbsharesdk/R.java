package com.dx168.wpbsharesdk;

public final class R {
    public static final class drawable {
        public static final int ssdk_auth_title_back = 2130838086;
        public static final int ssdk_back_arr = 2130838087;
        public static final int ssdk_logo = 2130838088;
        public static final int ssdk_title_div = 2130838240;
    }
    
    public static final class string {
        public static final int app_name = 2131230956;
        public static final int ssdk_alipay = 2131230744;
        public static final int ssdk_alipay_client_inavailable = 2131230745;
        public static final int ssdk_baidutieba = 2131231140;
        public static final int ssdk_baidutieba_client_inavailable = 2131231141;
        public static final int ssdk_bluetooth = 2131230746;
        public static final int ssdk_douban = 2131230747;
        public static final int ssdk_dropbox = 2131230748;
        public static final int ssdk_email = 2131230749;
        public static final int ssdk_evernote = 2131230750;
        public static final int ssdk_facebook = 2131230751;
        public static final int ssdk_facebookmessenger = 2131230752;
        public static final int ssdk_flickr = 2131230753;
        public static final int ssdk_foursquare = 2131230754;
        public static final int ssdk_google_plus_client_inavailable = 2131230755;
        public static final int ssdk_googleplus = 2131230756;
        public static final int ssdk_instagram = 2131230757;
        public static final int ssdk_instagram_client_inavailable = 2131230758;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131230759;
        public static final int ssdk_instapager_login_html = 2131231142;
        public static final int ssdk_instapaper = 2131230760;
        public static final int ssdk_instapaper_email = 2131230761;
        public static final int ssdk_instapaper_login = 2131230762;
        public static final int ssdk_instapaper_logining = 2131230763;
        public static final int ssdk_instapaper_pwd = 2131230764;
        public static final int ssdk_kaixin = 2131230765;
        public static final int ssdk_kakaostory = 2131230766;
        public static final int ssdk_kakaostory_client_inavailable = 2131230767;
        public static final int ssdk_kakaotalk = 2131230768;
        public static final int ssdk_kakaotalk_client_inavailable = 2131230769;
        public static final int ssdk_laiwang = 2131230770;
        public static final int ssdk_laiwang_client_inavailable = 2131230771;
        public static final int ssdk_laiwangmoments = 2131230772;
        public static final int ssdk_line = 2131230773;
        public static final int ssdk_line_client_inavailable = 2131230774;
        public static final int ssdk_linkedin = 2131230775;
        public static final int ssdk_mingdao = 2131230776;
        public static final int ssdk_mingdao_share_content = 2131230777;
        public static final int ssdk_neteasemicroblog = 2131230778;
        public static final int ssdk_pinterest = 2131230795;
        public static final int ssdk_pinterest_client_inavailable = 2131230796;
        public static final int ssdk_pocket = 2131230797;
        public static final int ssdk_qq = 2131230798;
        public static final int ssdk_qq_client_inavailable = 2131230799;
        public static final int ssdk_qzone = 2131230800;
        public static final int ssdk_renren = 2131230801;
        public static final int ssdk_share_to_baidutieba = 2131231143;
        public static final int ssdk_share_to_mingdao = 2131230802;
        public static final int ssdk_share_to_qq = 2131230803;
        public static final int ssdk_share_to_qzone = 2131230804;
        public static final int ssdk_share_to_qzone_default = 2131230805;
        public static final int ssdk_shortmessage = 2131230806;
        public static final int ssdk_sinaweibo = 2131230807;
        public static final int ssdk_sohumicroblog = 2131230808;
        public static final int ssdk_sohusuishenkan = 2131230809;
        public static final int ssdk_tencentweibo = 2131230810;
        public static final int ssdk_tumblr = 2131230811;
        public static final int ssdk_twitter = 2131230812;
        public static final int ssdk_use_login_button = 2131230813;
        public static final int ssdk_vkontakte = 2131230814;
        public static final int ssdk_website = 2131230815;
        public static final int ssdk_wechat = 2131230816;
        public static final int ssdk_wechat_client_inavailable = 2131230817;
        public static final int ssdk_wechatfavorite = 2131230818;
        public static final int ssdk_wechatmoments = 2131230819;
        public static final int ssdk_weibo_oauth_regiseter = 2131230820;
        public static final int ssdk_weibo_upload_content = 2131230821;
        public static final int ssdk_whatsapp = 2131230822;
        public static final int ssdk_whatsapp_client_inavailable = 2131230823;
        public static final int ssdk_yixin = 2131230824;
        public static final int ssdk_yixin_client_inavailable = 2131230825;
        public static final int ssdk_yixinmoments = 2131230826;
        public static final int ssdk_youdao = 2131230827;
    }
}
