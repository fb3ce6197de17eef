package jp.gr.java_conf.nekomaru_pack_paint_black;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bug=0x7f020001;
        public static final int help=0x7f020002;
        public static final int ic_launcher=0x7f020003;
    }
    public static final class id {
        public static final int adView=0x7f050001;
        public static final int layout=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        /** ユニットID。
         */
        public static final int admob_unit_id=0x7f040000;
        public static final int app_name=0x7f040001;
    }
}
