/*
 * Holds a media player's settings, a 9-entry RGB palette and a playlist in static fields, and
 * turns them into strings and back. One pair of methods uses a fixed-offset file at
 * 0:/Misc/smp.cfg. Another pair uses three record stores, each rewritten as a single record, and a
 * fourth store holds the playlist. Most on/off flags are kept as -1 for on and 0 for off, and the
 * save methods write them back as '1' or '0'. Loading the playlist appends to the full paths in
 * playlist and the bare names in plf, with npf counting the filled slots of both.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class configuration {
/**
 * Nine rows of red, green and blue values; colortostring and stringtocolor store each value halved
 * in one char.
 */
public static int[][] colors=new int[9][3]; /*цвета*/

public static int check_exists=0;
public static int bold_text=0;
public static int auto_exit=0;
public static int open_any_files=0;
public static int time_mode=0;
public static int lockhs=0;      /*lockheadset*/
public static int playanimation=0;
public static int scroling=0;
public static int auto_play=0; /*включать ли при запу воспроизведение*/
public static int auto_scan=0; 
public static int step_vol=0;
public static int speed_seek=0;
public static int time_zone=0;
public static int show_hidden=0;
public static int lock_vol_key=0;
public static int numbering_files=0;
public static int show_panels=0;
public static int sgold=0;
public static String skinpath=new String();
public static Image bgi=Image.createImage(1,1);
public static String bgp=new String();
public static int rms_pl=0; /*сохр ли плейлист в рмс*/
public static int id3v1_tags=0;
public static String[] playlist=new String[999];
public static String scandir=new String();

static{
  // Fills all 999 slots with empty strings, using M.IC[0] as the loop counter.
  for (M.IC[0]=0;M.IC[0]<999;M.IC[0]++){
    playlist[M.IC[0]]=new String();
  }
}

/**
 * Count of used slots in playlist and plf; stringtopl appends from here without resetting it.
 */
public static int npf=0;
public static int playing=0;
public static int lpos=0;
public static int mode=0;
public static int vol=0;
public static String[] plf=new String[999];

static {
	for (M.IC[0]=0;M.IC[0]<999;M.IC[0]++){plf[M.IC[0]] = new String();}
}

/*Получения имени файла из полного пути*/ 
public static String getfilename(String name) throws Exception {
  int start=0;                    /*Переменные для всего*/
  int n=0;                        /*вспомогательные переменные*/
  // Scans back from the end for 47 ('/') and keeps what follows it. For "0:/Misc/a.mp3" (length
  // 13) the scan stops at index 7, so substring(8,13) gives "a.mp3".
  n=name.length();start=n;
  while ((n>0)&(S.gc(name,n)!=47))
    {n--;}
  String temp=name.substring(n+1,start);
  return new String(temp);
}
/*преобразование палитры в строку*/
public static String colortostring() throws Exception {
  int k=0;								/*Переменные для всего*/
  int n=0;								/*вспомогательные переменные*/
  String buffer=new String("");
  // Produces 27 chars, row by row with three components each. Halving keeps each value in one
  // char, and odd values lose 1 on the way back: 155 is stored as 77 and reloaded as 154.
  for (k=0;k<=8;k++){
	  for (n=1;n<=3;n++){
		  char temp=(char)(colors[k][n-1]/2);
		  buffer+=temp;
		}
    }
  return new String(buffer);
}

/*преобразование строки в палитры*/
public static void stringtocolor(String string) throws Exception {
  int k=0;
  int n=0;
  int p=0;
for (k=0;k<=8;k++){
    for (n=1;n<=3;n++){
      // Reads the 27 chars in the order colortostring writes them and doubles each one; the string
      // must hold at least 27 chars.
      colors[k][n-1]=2*S.gc(string, p++);
    }
  }
}

public static void standartcolor() throws Exception {
	   // Default palette, used when no saved colours are loaded.
	   colors[0][1-1]=155;colors[0][2-1]=155;colors[0][3-1]=155;
	   colors[1][1-1]=115;colors[1][2-1]=115;colors[1][3-1]=115;
	   colors[2][1-1]=90;colors[2][2-1]=70;colors[2][3-1]=125;
	   colors[3][1-1]=100;colors[3][2-1]=15;colors[3][3-1]=35;
	   colors[4][1-1]=245;colors[4][2-1]=175;colors[4][3-1]=55;
	   colors[5][1-1]=15;colors[5][2-1]=255;colors[5][3-1]=15;
	   colors[6][1-1]=75;colors[6][2-1]=115;colors[6][3-1]=105;
	   colors[7][1-1]=55;colors[7][2-1]=115;colors[7][3-1]=95;
	   colors[8][1-1]=100;colors[8][2-1]=100;colors[8][3-1]=100;
	}


public static String unicodetowin(String tmp) throws Exception {
	 int  k=0;
	 int  t=0;
	 String temp=new String();
	  for (k=0;k<=tmp.length()-1;k++){
	    t=S.gc(tmp,k);
	    {
	    // Code points 1040–1103 move down by 848 into 192–255 (1040 becomes 192), and three single
	    // points get fixed codes, so the text fits one byte per char. All other chars pass through
	    // unchanged.
	    if ((t>=1040)&(t<=1103)){
	      t-=848;
	    }else
	      if (t==1025){t=168;}else
	      if (t==1105){t=184;}else
	      if (t==8470){t=185;}
	    }
	    char temp1=(char)t;
	    temp+=temp1;
	  }
	  return new String(temp);
	}

public static String wintounicode(String tmp1) throws Exception {
	 int  k=0;
	 int  t=0;
	 String temp1=new String();
	  for (k=0;k<=tmp1.length()-1;k++){
	    t=S.gc(tmp1,k);
	    {
	     // Exact inverse of unicodetowin: 192–255 move up by 848, and 168, 184 and 185 map back.
	     if ((t>=192)&(t<=255)){
	      t+=848;
	    }else
	      if (t==168){t=1025;}else
	      if (t==184){t=1105;}else
	      if (t==185){t=8470;}
	    }
	    char temp1n=(char)t;
	    temp1+=temp1n;
	  }
	  return new String(temp1);
	}

public static void loadconfiguration() throws Exception {
  String temp=new String();temp=Lib_sfs.read_file("0:/Misc/smp.cfg");
  String tmp=new String(temp);
  // The file must start with "SMPCFG" and be longer than 31 chars. The later fixed offsets match
  // the order saveconfiguration writes them in.
  if ((tmp.substring(0,6).compareTo("SMPCFG")==0)&(tmp.length()>31)){
  // Out-of-range values keep the current setting: step_vol accepts 1–25, speed_seek 1–5 and
  // time_zone 1–23.
  int k=S.gc(tmp,6);if ((k<26)&(k>0)) {step_vol=k;}
   k=S.gc(tmp,7);if ((k>0)&(k<6)) {speed_seek=k;}
   k=S.gc(tmp,8);if (k==49) {check_exists=-1;} else {check_exists=0;}
   k=S.gc(tmp,9);if ((k<24)&(k>0)) {time_zone=k;}
   k=S.gc(tmp,10);if (k==49) {show_hidden=1;} else{ show_hidden=0;}
   k=S.gc(tmp,11);if (k==49) {show_panels=-1;} else {show_panels=0;}
   k=S.gc(tmp,12);if (k==49) {numbering_files=-1;} else {numbering_files=0;}
   // The small plain font is set only when bold text is off.
   k=S.gc(tmp,13);if (k==49) {bold_text=-1;} else {bold_text=0;M.G.setFont( Font.getFont( Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));}
   k=S.gc(tmp,14);if (k==49) {lock_vol_key=-1;} else {lock_vol_key=0;}
   k=S.gc(tmp,15);if (k==49) {id3v1_tags=-1;} else {id3v1_tags=0;}
   auto_exit=S.gc(tmp,16);if (auto_exit==49) {auto_exit=-1;}else  {auto_exit=0;}
   scroling=S.gc(tmp,17);if (scroling==49)  {scroling=-1;} else { scroling=0;}
   playanimation=S.parseInt(String.valueOf((char)S.gc(tmp,18)));
   // These fields are single decimal digits. A time_mode of 0 or above 3 falls back to 1.
   time_mode=S.parseInt(String.valueOf((char)S.gc(tmp,19)));if ((time_mode==0)|(time_mode>3)){time_mode=1;}
   open_any_files=S.parseInt(String.valueOf((char)S.gc(tmp,20)));if (open_any_files==1)  {open_any_files=-1;}else open_any_files=0;
   auto_play=S.parseInt(String.valueOf((char)S.gc(tmp,21)));if (auto_play==1) {auto_play=-1;}else auto_play=0;
   // Offsets 22–26 hold padding, so the palette occupies offsets 27–53.
   stringtocolor(tmp.substring(27,54)); 
   // Offset 60 holds the path length, and the path starts at 61. Only lengths above 3 are read,
   // and a path whose file is missing is cleared.
   k=S.gc(tmp,60);if (k>3){
	   String p=tmp.substring(61,61+k);bgp=new String(p);
	   if (Lib_sfs.file_exists(bgp)==1)  {bgi=Image.createImage(Connector.openInputStream("file:///"+bgp));} else {bgp=new String("");}
   }
  }
}

public static void saveconfiguration() throws Exception {
// Writes the same offsets loadconfiguration reads. Because the int fields are appended as decimal
// text, playanimation and time_mode fill one char only while they are 0–9.
if (Lib_sfs.file_exists("0:/Misc/smp.cfg")==1){Lib_sfs.delete_file("0:/Misc/smp.cfg");}
 String temp=new String("SMPCFG");
 temp+=(char)step_vol;
 temp+=(char)speed_seek;
 if( check_exists!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 temp+=(char)time_zone;
 if( show_hidden==1) {temp+=(char)49;}else{ temp+=(char)48;}
 if( show_panels!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( numbering_files!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( bold_text!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( lock_vol_key!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( id3v1_tags!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( auto_exit!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( scroling!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 temp+=playanimation;temp+=time_mode;
 if( open_any_files!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( auto_play!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 // The five '0' chars and six '0' chars pad the layout so the palette lands at 27 and the path
 // length at 60.
 temp+="00000";temp+=colortostring();temp+="000000";
 temp+=(char)bgp.length();
 temp+=bgp;
 Lib_sfs.write_file("0:/Misc/smp.cfg",new String(temp));
 Lib_sfs.set_hidden("0:/Misc/smp.cfg",1);
}

public static void loadcolors(String cols) throws Exception {
  String temp=new String();
  temp=Lib_sfs.read_file(cols);
  // Appending 0 adds a '0' char after the file text. The palette is taken from offsets 7–33, right
  // after the "smpcols" tag.
  String tmp=new String(temp+0);
  if (tmp.substring(0,7).compareTo("smpcols")==0)  {
	stringtocolor(tmp.substring(7,34));
  }
}
public static void savecolors(String cols) throws Exception {
 if (Lib_sfs.file_exists(cols)==1){Lib_sfs.delete_file(cols);}
 String temp=new String("smpcols");
 temp+=colortostring();
 Lib_sfs.write_file(cols,new String(temp));
}

public static void stringtopl(String tmp2) throws Exception {
  int k=0;
  int l=1;
  int m=0;
  // The layout is three decimal digits for the position, one char each for mode and vol, then
  // entries each ending in 124 ('|'). Text after the last '|' is ignored.
  lpos=S.parseInt(tmp2.substring(l-1,l+2));l+=2;
  // A mode outside 1–4 becomes 1, and a vol outside 0–100 becomes 50.
  mode=S.gc(tmp2,l++);if ((mode>4)|(mode<1)){mode=1;}
  vol=S.gc(tmp2,l++);if ((vol<0)|(vol>100)){vol=50;}
  m=l;
  for (k=l;k<=tmp2.length()-1;k++){
   if (S.gc(tmp2,k)==124){
    String temp1=tmp2.substring(m,k);String temp=new String(temp1);
    m=k+1;
    // With check_exists on, entries whose file is missing are skipped and take no slot.
    if (check_exists!=0){
     if (Lib_sfs.file_exists(temp)==1){
       playlist[npf++]=new String(temp);
       String temp3=getfilename(temp);plf[npf-1]=new String(temp3);
     }
   }
   else
   {playlist[npf++]=new String(temp);
    String temp3=getfilename(temp);plf[npf-1]=new String(temp3);
   }
  }
 }
}

public static String pltostring() throws Exception {
  String buff1=new String();
  String buff=new String();
  int n=0;
  // The current track is saved if one is playing; otherwise lpos is saved. It is left-padded to
  // three digits, so 7 becomes "007" for stringtopl to read back.
  if (playing>0){buff=new String(String.valueOf(playing));} else{ String buff2=String.valueOf(lpos);buff=new String(buff2);}
  while (buff.length()<3){buff=new String(String.valueOf('0')+buff);}
  buff=new String(buff+(char)mode+(char)vol);
  buff1=new String(buff);
  buff=new String("");
  for (n=1;n<=npf;n++){
    String temp=playlist[n-1];
    buff1+=temp;buff1+=(char)124;
    // Moves text to buff in blocks of just over 2048 chars. The final join gives the same text as
    // plain appending.
    if (buff1.length()>2048){buff=new String(buff+buff1);buff1=new String("");}
  }
   buff=new String(buff+buff1);
  return new String(buff);
}

public static void savecfg() throws Exception {
  // Each store is deleted and reopened before one record is added, so loadcfg's check for exactly
  // one record holds. This record has no "SMPCFG" tag, and its fields start at index 0, ending
  // with auto_scan, lockhs and rms_pl at 16–18.
  RS.delete("SMPCFG");
  RecordStore rms=RS.open("SMPCFG");
  String temp=String.valueOf((char)step_vol);
  temp+=(char)speed_seek;
  if (check_exists!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  temp+=(char)time_zone;
  if (show_hidden==1) {temp+=(char)49;}else{ temp+=(char)48;}
  if (show_panels!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  if (numbering_files!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  if (bold_text!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  if( lock_vol_key!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  if( id3v1_tags!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  if( auto_exit!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  if( scroling!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 temp+=playanimation;temp+=time_mode;
 if( open_any_files!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( auto_play!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( auto_scan!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( lockhs!=0) {temp+=(char)49;}else{ temp+=(char)48;}
 if( rms_pl!=0) {temp+=(char)49;}else{ temp+=(char)48;}
  RS.add(rms,temp);
  RS.close(rms);
  RS.delete("smpcols");
  rms=RS.open("smpcols");
  RS.add(rms,colortostring());
  RS.close(rms);
  RS.delete("pathes");
  rms=RS.open("pathes");
  // The three paths are joined with '|'. The trailing "|||||" ends each field with a separator,
  // which loadcfg needs to pick up skinpath.
  temp=bgp+(char)124+scandir+(char)124+skinpath;
  RS.add(rms,unicodetowin(temp+"|||||"));
  RS.close(rms);
}

public static void loadcfg() throws Exception {
  int k;
  int n=0,m=0,f=0,p=0;
  RecordStore rms=RS.open("SMPCFG");
  if (RS.count(rms)==1){
  // Thirty '0' chars are added so an older, shorter record still yields all 19 positions, with the
  // missing flags reading as off. step_vol and time_zone are taken here without range checks.
  String temp=RS.get(rms,1);temp+="000000000000000000000000000000";String tmp=new String(temp);
   k=S.gc(tmp,0);step_vol=k;
   k=S.gc(tmp,1);speed_seek=k;
   k=S.gc(tmp,2);if (k==49) {check_exists=-1;} else {check_exists=0;}
   k=S.gc(tmp,3);time_zone=k;
   show_hidden=S.parseInt(String.valueOf((char)S.gc(tmp,4)));
   k=S.gc(tmp,5);if (k==49) {show_panels=-1;} else {show_panels=0;}
   k=S.gc(tmp,6);if (k==49) {numbering_files=-1;} else {numbering_files=0;}
   // ~bold_text is nonzero only when bold_text is 0 (~0 is -1, ~-1 is 0), so the small font is set
   // only with bold off.
   k=S.gc(tmp,7);if (k==49) {bold_text=-1;} else {bold_text=0;}if (~bold_text!=0){M.G.setFont( Font.getFont( Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));}
   k=S.gc(tmp,8);if (k==49) {lock_vol_key=-1;} else {lock_vol_key=0;}
   k=S.gc(tmp,9);if (k==49) {id3v1_tags=-1;} else {id3v1_tags=0;}
   k=S.gc(tmp,10);if (k==49) {auto_exit=-1;}else  {auto_exit=0;}
   k=S.gc(tmp,11);if (k==49) {scroling=-1;} else {scroling=0;}
   playanimation=S.parseInt(String.valueOf((char)S.gc(tmp,12)));
   time_mode=S.parseInt(String.valueOf((char)S.gc(tmp,13)));
   k=S.gc(tmp,14);if (k==49) {open_any_files=-1;} else {open_any_files=0;}
   k=S.gc(tmp,15);if (k==49) {auto_play=-1;} else {auto_play=0;}
   k=S.gc(tmp,16);if (k==49) {auto_scan=-1;} else {auto_scan=0;}
   k=S.gc(tmp,17);if (k==49) {lockhs=-1;} else {lockhs=0;}
   k=S.gc(tmp,18);if (k==49) {rms_pl=-1;} else {rms_pl=0;}
  }
  RS.close(rms);
   rms=RS.open("smpcols");
    if (RS.count(rms)==1){stringtocolor(RS.get(rms,1));}
    RS.close(rms);
  rms=RS.open("pathes");
  if (RS.count(rms)==1){
   String temp=new String(wintounicode(RS.get(rms,1)));n=1;m=0;f=1;
   // Only text that ends in '|' is stored. Field 1 is bgp, 2 is scandir and 3 is skinpath, and
   // fields 4 and later are ignored.
   for (k=0;k<=temp.length()-1;k++){
    if (S.gc(temp,k)==124){
     if (f==1){ bgp=new String(temp.substring(m,k));}
     if (f==2){ scandir=new String(temp.substring(m,k));}
     if (f==3){ skinpath=new String(temp.substring(m,k));}
     f+=1;m=k+1;
    }
  }
  // Runs only when the paths record exists. A missing background file clears bgp, and bgi keeps
  // its earlier image.
  if (Lib_sfs.file_exists(bgp)==1)  {bgi=Image.createImage(Connector.openInputStream("file:///"+bgp));} else {bgp=new String("");}
 }
  RS.close(rms);
}

public static void savepl() throws Exception {
  RS.delete("playlist");
  RecordStore rms=RS.open("playlist");
  // The playlist text goes through the same one-byte conversion as the paths, and loadpl reverses
  // it.
  RS.add(rms,unicodetowin(pltostring()));
  RS.close(rms);
}

public static void loadpl() throws Exception {
 RecordStore rms=RS.open("playlist");
 if (RS.count(rms)==1){
   String temp=new String(wintounicode(RS.get(rms,1)));
   // Strings of 3 chars or fewer are skipped, so the playlist is parsed only when the record is
   // longer than the three-digit position.
   if (temp.length()>3)  {stringtopl(temp);}
  }
  RS.close(rms);
}

}
