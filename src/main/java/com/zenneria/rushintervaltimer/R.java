package com.zenneria.rushintervaltimer;

public final class R {
    public static final class array {
        public static final int listBreakTimeSeconds=0x7f070000;
        public static final int listBreakTimeSecondsFormatted=0x7f070001;
        public static final int listNumberOfRounds=0x7f070002;
        public static final int listRoundTimeSeconds=0x7f070003;
        public static final int listRoundTimeSecondsFormatted=0x7f070004;
        public static final int listStartTimeSeconds=0x7f070005;
        public static final int listStartTimeSecondsFormatted=0x7f070006;
        public static final int listThemes=0x7f070007;
        public static final int listThemesFormatted=0x7f070008;
        public static final int listWarningTimeSeconds=0x7f070009;
        public static final int listWarningTimeSecondsFormatted=0x7f07000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int boxing_background=0x7f020001;
        public static final int crossfit_background=0x7f020002;
        public static final int edit=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int ic_logo=0x7f020005;
        public static final int menubutton=0x7f020006;
        public static final int mma_background=0x7f020007;
        public static final int mma_background2=0x7f020008;
        public static final int redbutton=0x7f020009;
        public static final int redbuttonold=0x7f02000a;
        public static final int remove=0x7f02000b;
        public static final int settings=0x7f02000c;
        public static final int streetfighter_background=0x7f02000d;
    }
    public static final class id {
        public static final int actionButton=0x7f0a000c;
        public static final int btnEdit=0x7f0a0012;
        public static final int btnExit=0x7f0a0005;
        public static final int btnNewProgram=0x7f0a0010;
        public static final int btnPrograms=0x7f0a0003;
        public static final int btnRemove=0x7f0a0015;
        public static final int btnRestart=0x7f0a0004;
        public static final int btnSettings=0x7f0a0002;
        public static final int item1=0x7f0a0016;
        public static final int layout_bottom=0x7f0a0001;
        public static final int layout_top=0x7f0a0006;
        public static final int lvPrograms=0x7f0a0011;
        public static final int mainView=0x7f0a0000;
        public static final int mainView_land=0x7f0a000e;
        public static final int programSettings=0x7f0a000f;
        public static final int timerValue=0x7f0a000a;
        public static final int tvBreakTime=0x7f0a0008;
        public static final int tvNumberOfRounds=0x7f0a0009;
        public static final int tvProgramID=0x7f0a0014;
        public static final int tvProgramName=0x7f0a000d;
        public static final int tvProgramSummary=0x7f0a0013;
        public static final int tvRoundNumber=0x7f0a000b;
        public static final int tvRoundTime=0x7f0a0007;
    }
    public static final class layout {
        public static final int activity_applicationsettings=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_main_land=0x7f030002;
        public static final int activity_programselector=0x7f030003;
        public static final int customthemepreferences=0x7f030004;
        public static final int list_row=0x7f030005;
        public static final int programsettings=0x7f030006;
        public static final int programsettingsroundtime=0x7f030007;
    }
    public static final class menu {
        public static final int options_menu=0x7f090000;
    }
    public static final class string {
        public static final int AvailableInProOnly=0x7f080000;
        public static final int PresetsButtonLabel=0x7f080001;
        public static final int ProgramSummaryBreak=0x7f080002;
        public static final int ProgramSummaryRound=0x7f080003;
        public static final int ProgramSummaryRounds=0x7f080004;
        public static final int action_settings=0x7f080005;
        public static final int app_name=0x7f080006;
        public static final int breaking=0x7f080007;
        public static final int breaktime=0x7f080008;
        public static final int contactuslink=0x7f080009;
        public static final int contactuslinkdesc=0x7f08000a;
        public static final int disabled=0x7f08000b;
        public static final int downloadproversion=0x7f08000c;
        public static final int downloadproversiondesc=0x7f08000d;
        public static final int downloadproversionpopup=0x7f08000e;
        public static final int enabled=0x7f08000f;
        public static final int exitButtonLabel=0x7f080010;
        public static final int imagetypenotsupported=0x7f080011;
        public static final int liteversion=0x7f080012;
        public static final int newProgramLabel=0x7f080013;
        public static final int no=0x7f080014;
        public static final int none=0x7f080015;
        public static final int pauseButtonLabel=0x7f080016;
        public static final int prefBreakTimeSeconds=0x7f080017;
        public static final int prefCategoryRoundTime=0x7f080018;
        public static final int prefChangeThemes=0x7f080019;
        public static final int prefChooseBackgroundImage=0x7f08001a;
        public static final int prefCustomTheme=0x7f08001b;
        public static final int prefEndOfRoundSound=0x7f08001c;
        public static final int prefEndOfRoundWarningSound=0x7f08001d;
        public static final int prefEndOfWorkoutSound=0x7f08001e;
        public static final int prefKeepScreenOnLabel=0x7f08001f;
        public static final int prefMuteSounds=0x7f080020;
        public static final int prefNumberOfRoundsLabel=0x7f080021;
        public static final int prefProgramName=0x7f080022;
        public static final int prefProgramNameDesc=0x7f080023;
        public static final int prefRoundStartSound=0x7f080024;
        public static final int prefRoundTimeSeconds=0x7f080025;
        public static final int prefRoundTimes=0x7f080026;
        public static final int prefSetAllTimeSeconds=0x7f080027;
        public static final int prefShowBackgroundImage=0x7f080028;
        public static final int prefSounds=0x7f080029;
        public static final int prefStartTimeSeconds=0x7f08002a;
        public static final int prefWarningTimeSeconds=0x7f08002b;
        public static final int preparing=0x7f08002c;
        public static final int programdeleteconfirmation=0x7f08002d;
        public static final int ratethisapp=0x7f08002e;
        public static final int ratethisappdesc=0x7f08002f;
        public static final int resumeButtonLabel=0x7f080031;
        public static final int restartButtonLabel=0x7f080030;
        public static final int round=0x7f080032;
        public static final int rounds=0x7f080033;
        public static final int roundtime=0x7f080034;
        public static final int savedchanges=0x7f080035;
        public static final int settingsButtonLabel=0x7f080036;
        public static final int start=0x7f080037;
        public static final int startButtonLabel=0x7f080038;
        public static final int updateCheck=0x7f080039;
        public static final int updateCheckdesc=0x7f08003a;
        public static final int yes=0x7f08003b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int buttonText=0x7f060002;
    }
    public static final class raw {
        public static final int boxing_roundend=0x7f040000;
        public static final int boxing_roundendwarning=0x7f040001;
        public static final int boxing_roundstart=0x7f040002;
        public static final int boxing_workoutend=0x7f040003;
        public static final int crossfit_roundend=0x7f040004;
        public static final int crossfit_roundendwarning=0x7f040005;
        public static final int crossfit_roundstart=0x7f040006;
        public static final int crossfit_workoutend=0x7f040007;
        public static final int mma_roundend=0x7f040008;
        public static final int mma_workoutend=0x7f040009;
        public static final int streetfighter_roundend=0x7f04000a;
        public static final int streetfighter_roundendwarning=0x7f04000b;
        public static final int streetfighter_roundstart=0x7f04000c;
        public static final int streetfighter_roundstart2=0x7f04000d;
        public static final int streetfighter_roundstart3=0x7f04000e;
        public static final int streetfighter_roundstart4=0x7f04000f;
        public static final int streetfighter_roundstart5=0x7f040010;
        public static final int streetfighter_roundstart6=0x7f040011;
        public static final int streetfighter_roundstart7=0x7f040012;
        public static final int streetfighter_roundstart8=0x7f040013;
        public static final int streetfighter_roundstart9=0x7f040014;
        public static final int streetfighter_roundstartfinal=0x7f040015;
        public static final int streetfighter_workoutend=0x7f040016;
    }
}
