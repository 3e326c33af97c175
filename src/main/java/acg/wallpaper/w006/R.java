package acg.wallpaper.w006;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bgstyle=0x7f020000;
        public static final int buttonstyle=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int img00001=0x7f020003;
        public static final int img00002=0x7f020004;
        public static final int img00003=0x7f020005;
        public static final int img00004=0x7f020006;
        public static final int img00005=0x7f020007;
        public static final int img00006=0x7f020008;
        public static final int img00007=0x7f020009;
        public static final int img00008=0x7f02000a;
        public static final int img00009=0x7f02000b;
        public static final int img00010=0x7f02000c;
        public static final int img00011=0x7f02000d;
        public static final int img00012=0x7f02000e;
        public static final int img00013=0x7f02000f;
        public static final int img00014=0x7f020010;
        public static final int img00015=0x7f020011;
        public static final int img00016=0x7f020012;
        public static final int img00017=0x7f020013;
        public static final int img00018=0x7f020014;
        public static final int img00019=0x7f020015;
        public static final int img00020=0x7f020016;
        public static final int thumb00001=0x7f020017;
        public static final int thumb00002=0x7f020018;
        public static final int thumb00003=0x7f020019;
        public static final int thumb00004=0x7f02001a;
        public static final int thumb00005=0x7f02001b;
        public static final int thumb00006=0x7f02001c;
        public static final int thumb00007=0x7f02001d;
        public static final int thumb00008=0x7f02001e;
        public static final int thumb00009=0x7f02001f;
        public static final int thumb00010=0x7f020020;
        public static final int thumb00011=0x7f020021;
        public static final int thumb00012=0x7f020022;
        public static final int thumb00013=0x7f020023;
        public static final int thumb00014=0x7f020024;
        public static final int thumb00015=0x7f020025;
        public static final int thumb00016=0x7f020026;
        public static final int thumb00017=0x7f020027;
        public static final int thumb00018=0x7f020028;
        public static final int thumb00019=0x7f020029;
        public static final int thumb00020=0x7f02002a;
    }
    public static final class id {
        public static final int AdLayout=0x7f050004;
        public static final int gallery=0x7f050003;
        public static final int imageview=0x7f050002;
        public static final int readme=0x7f050007;
        public static final int resize=0x7f050008;
        public static final int save=0x7f050005;
        public static final int setwallpaper=0x7f050006;
        public static final int switcher=0x7f050001;
        public static final int text2=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int image_prefix=0x7f04000c;
        public static final int readme=0x7f040004;
        public static final int readmeText=0x7f04000b;
        public static final int resize=0x7f040006;
        public static final int save=0x7f040005;
        public static final int saveFailed=0x7f04000a;
        public static final int saveFailedTitle=0x7f040009;
        public static final int saved=0x7f040008;
        public static final int savedTitle=0x7f040007;
        public static final int set_wallpaper=0x7f040003;
        public static final int thumb_prefix=0x7f04000d;
        public static final int wallpaper_new=0x7f040002;
        public static final int wallpaper_now=0x7f040001;
    }
}
