package com.valtalio.myp;

public final class R {
    public static final class id {
        public static final int LinearLayout1=0x7f0c0113;
        public static final int info_textView = 0x7f0c0114; 
        public static final int monthNumberPicker=0x7f0c03a3;
        public static final int yearNumberPicker=0x7f0c03a4;
    }
    public static final class layout {
        public static final int activity_main=0x7f03001d;
        public static final int month_year_picker_view=0x7f03007e;
    }
    public static final class string {
        public static final int app_name = 0x7f06006f;
        
        public static final int alert_dialog_title=0x7f06006d;
        public static final int negative_button_text=0x7f060079;
        public static final int positive_button_text=0x7f060083;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080003;
        public static final int AppTheme=0x7f080080;
    }

}
