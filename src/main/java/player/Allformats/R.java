package player.Allformats;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b10=0x7f020001;
        public static final int b11=0x7f020002;
        public static final int b12=0x7f020003;
        public static final int b2=0x7f020004;
        public static final int b3=0x7f020005;
        public static final int b4=0x7f020006;
        public static final int b5=0x7f020007;
        public static final int b6=0x7f020008;
        public static final int b7=0x7f020009;
        public static final int b8=0x7f02000a;
        public static final int b9=0x7f02000b;
        public static final int bg=0x7f02000c;
        public static final int botbar=0x7f02000d;
        public static final int exp_icon=0x7f02000e;
        public static final int folder_med=0x7f02000f;
        public static final int folderback=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int lpause=0x7f020012;
        public static final int lplay=0x7f020013;
        public static final int music_icon=0x7f020014;
        public static final int pause=0x7f020015;
        public static final int reel=0x7f020016;
        public static final int reels=0x7f020017;
        public static final int sbb=0x7f020018;
        public static final int seekbar_progress=0x7f020019;
        public static final int settings_icon=0x7f02001a;
        public static final int soudicons=0x7f02001b;
        public static final int video_icon2=0x7f02001c;
    }
    public static final class id {
        public static final int LinLayBot=0x7f070009;
        public static final int LinLayFill=0x7f07000a;
        public static final int LinLayVideoHere=0x7f070025;
        public static final int VideoView=0x7f070018;
        public static final int banner=0x7f070007;
        public static final int imageView1=0x7f07000c;
        public static final int ivBatt=0x7f070022;
        public static final int ivExplo=0x7f070000;
        public static final int ivPause=0x7f070024;
        public static final int ivPic=0x7f070003;
        public static final int linLayAud=0x7f07000e;
        public static final int linLayBotBar=0x7f070019;
        public static final int linLayClick=0x7f070023;
        public static final int linLayExp=0x7f07000b;
        public static final int linLayFillBg=0x7f070002;
        public static final int linLaySett=0x7f070010;
        public static final int linLayVid=0x7f07000f;
        public static final int ll1=0x7f07001a;
        public static final int ll2=0x7f07001c;
        public static final int radioButton1=0x7f070012;
        public static final int radioButton2=0x7f070013;
        public static final int radioButton3=0x7f070014;
        public static final int radioButton4=0x7f070016;
        public static final int radioButton5=0x7f070017;
        public static final int radioButton6=0x7f070015;
        public static final int rlTopBar=0x7f07001f;
        public static final int sBar=0x7f07001e;
        public static final int scrollView1=0x7f070008;
        public static final int textView1=0x7f070011;
        public static final int textView2=0x7f07000d;
        public static final int tvDate=0x7f070005;
        public static final int tvEnd=0x7f07001d;
        public static final int tvFolder=0x7f070001;
        public static final int tvName=0x7f070004;
        public static final int tvSize=0x7f070006;
        public static final int tvStart=0x7f07001b;
        public static final int tvTime=0x7f070021;
        public static final int tvTitle=0x7f070020;
    }
    public static final class layout {
        public static final int exp=0x7f030000;
        public static final int item=0x7f030001;
        public static final int list1=0x7f030002;
        public static final int sett=0x7f030003;
        public static final int video=0x7f030004;
        public static final int video1=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f060000;
    }
    public static final class raw {
        public static final int click=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
