package com.telnedor.android.activity;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040000;
        public static final int darkgrey=0x7f040001;
    }
    public static final class drawable {
        public static final int coupon_list_border=0x7f020000;
        public static final int dotdbg=0x7f020001;
        public static final int dotdsplash=0x7f020002;
        public static final int ic_menu_add=0x7f020003;
        public static final int ic_menu_archive=0x7f020004;
        public static final int ic_menu_home=0x7f020005;
        public static final int ic_menu_refresh=0x7f020006;
        public static final int ic_menu_share=0x7f020007;
        public static final int ic_menu_star=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int image_border=0x7f02000a;
        public static final int list_bg=0x7f02000b;
        public static final int my_border=0x7f02000c;
        public static final int recipedemarcation=0x7f02000d;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f080000;
        public static final int tvChild=0x7f080001;
        public static final int adView=0x7f080002;
        public static final int addsite=0x7f08002b;
        public static final int advertisername=0x7f080006;
        public static final int advertisernamelabel=0x7f080005;
        public static final int category_name=0x7f080003;
        public static final int offerdescription=0x7f080004;
        public static final int offerstartdate=0x7f080008;
        public static final int offerstartdatelabel=0x7f080007;
        public static final int offerenddatelabel=0x7f080009;
        public static final int offerenddate=0x7f08000a;
        public static final int couponcodelabel=0x7f08000b;
        public static final int couponcode=0x7f08000c;
        public static final int demarcation=0x7f08000d;
        public static final int couponbutton=0x7f08000e;
        public static final int job_text=0x7f080013;
        public static final int parentname=0x7f080010;
        public static final int qty_display=0x7f080011;
        public static final int tvGroup=0x7f080012;
        public static final int titleTvRight=0x7f08000f;
        public static final int itemdetailscrollview=0x7f080014;
        public static final int itemdetailtitle=0x7f080015;
        public static final int itemdetailpubdate=0x7f080017;
        public static final int demarcationaftertitle=0x7f080016;
        public static final int itemdetailcategory=0x7f08001c;
        public static final int itemdetailstore=0x7f08001d;
        public static final int itemdetailprice=0x7f080019;
        public static final int itemdetaillistprice=0x7f08001a;
        public static final int itemdetailshipping=0x7f08001b;
        public static final int demarcationafterpubdate=0x7f080018;
        public static final int demarcationafterpricedetails=0x7f08001e;
        public static final int item_image=0x7f08001f;
        public static final int demarcationafterimage=0x7f080020;
        public static final int itemdetaildescription=0x7f080021;
        public static final int demarcationaftermore=0x7f080023;
        public static final int itemdetailsmore=0x7f080022;
        public static final int imageView1=0x7f080024;
        public static final int home=0x7f080025;
        public static final int mydeals=0x7f080026;
        public static final int sharedeal=0x7f080027;
        public static final int refreshdeals=0x7f080028;
        public static final int shareapp=0x7f080029;
        public static final int rateapp=0x7f08002a;
    }
    public static final class layout {
        public static final int child_layout=0x7f030000;
        public static final int couponlist_layout=0x7f030001;
        public static final int coupons_category_list_layout=0x7f030002;
        public static final int coupons_category_row_layout=0x7f030003;
        public static final int dotd_coupon_view_layout=0x7f030004;
        public static final int dotdhome=0x7f030005;
        public static final int dotdhometitlebar=0x7f030006;
        public static final int dotdtitlebar=0x7f030007;
        public static final int exlistparent=0x7f030008;
        public static final int group_layout=0x7f030009;
        public static final int image_text_layout=0x7f03000a;
        public static final int itemdetails=0x7f03000b;
        public static final int layout=0x7f03000c;
        public static final int main=0x7f03000d;
        public static final int mydeals=0x7f03000e;
        public static final int provider=0x7f03000f;
    }
    public static final class menu {
        public static final int dotdcouponscategoriesmenu=0x7f070000;
        public static final int dotddealdetailsmenu=0x7f070001;
        public static final int dotddealslistmenu=0x7f070002;
        public static final int dotdhomemenu=0x7f070003;
        public static final int dotdmydealsmenu=0x7f070004;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int shareapp=0x7f050001;
        public static final int sharedeal=0x7f050002;
        public static final int refreshdeals=0x7f050003;
        public static final int addsite=0x7f050004;
        public static final int mydeals=0x7f050005;
        public static final int home=0x7f050006;
        public static final int rateapp=0x7f050007;
    }
    public static final class style {
        public static final int CustomTheme=0x7f060001;
        public static final int EngravedText=0x7f060000;
    }
}
