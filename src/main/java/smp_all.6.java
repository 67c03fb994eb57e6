import javax.microedition.lcdui.Graphics;

/**
 * Each method draws one frame, waits briefly for input, then acts on at most the one key it read
 * before returning. Screen changes go through interfaces.scr.
 */
public class smp_all {

public static int l_soft;
public static int r_soft;
public static int j_up;
public static int j_down;
public static int j_left;
public static int j_right;
public static int j_center;
public static int green_key;
public static int red_key;
public static int fm_back;
public static int m_pos;
public static int plm_pos;

public static void drawfilemanager() throws Exception {// Файловый менеджер
	int cnt=0; int i=0; int fcnt=0; String dd = new String(); cnt = 0; i = 0; fcnt = 0;

	if (fm_back!=0) { fm_back = 0; }
	interfaces.drawinterface();
	interfaces.color(3);
	dd = new String( ((filesystem.fmdir).length() > 1) ? filesystem.fmdir : "Выбор диска:" );	
	M.G.drawString(dd,interfaces.th+6,2,Graphics.LEFT | Graphics.TOP);
	M.G.drawString("Опции",2,interfaces.dt,Graphics.LEFT | Graphics.TOP);
	dd = new String("Назад");
	int nd = M.G.getFont().stringWidth(dd);
	M.G.drawString(dd,interfaces.sw-nd-3,interfaces.dt,Graphics.LEFT | Graphics.TOP);
	dd = new String("Отк.");
	nd = M.G.getFont().stringWidth(dd);
	M.G.drawString(dd,(interfaces.sw-nd)/2,interfaces.dt,Graphics.LEFT | Graphics.TOP);
	interfaces.color(4);
	cnt = 1;
	// First visible row keeps the selection on row mp once it scrolls. With mp=5 and fm_pos=8 the
	// rows start at 8-5+1=4, so entry 8 is on row five.
	i = ( (filesystem.fm_pos) > interfaces.mp ) ? ((filesystem.fm_pos) - interfaces.mp + 1) : 1;
	// Positions are 1-based and files is 0-based, hence files[i-1]. Drawing stops at the last
	// entry or after nf rows.
	while ( ((filesystem.nfiles + filesystem.ndirs) >= i) ) {	
		// When mark is -1 the names move to x=11, leaving room for the mark box drawn at x=1.
		if (filesystem.mark != -1) {
			if ((i == filesystem.fm_pos)) {
				M.G.drawString(seek_string((filesystem.files[i-1])),1,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP);
			} else {
			M.G.drawString(filesystem.files[i-1],1,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP);	}
		} else {
			if ( (i == filesystem.fm_pos) ) { 
				M.G.drawString(seek_string( filesystem.files[i-1]+"  "),11,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP); 	
			} else  { M.G.drawString(filesystem.files[i-1],11,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP); }
			if ((filesystem.marking_files[i-1] == 1))  {	interfaces.drawmark(1, ((interfaces.th+2))*cnt+4);	}
		}
		if ( (i == filesystem.fm_pos) ) { interfaces.drawmouse(7,cnt*(interfaces.th+2)+4+interfaces.th/2); interfaces.color(4); }
		cnt = cnt + 1;
		if (cnt > interfaces.nf) { break; }
		i = i + 1;
   	}
	
	// The scrollbar is drawn only for two or more entries, so the division by the entry count
	// below never sees zero.
	if ( (filesystem.ndirs + filesystem.nfiles > 1) ) {
	interfaces.color(0); M.G.fillRect(interfaces.sw-4,interfaces.th+5,3,interfaces.sh-2*interfaces.th-11);
	interfaces.color(2); M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
	M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
	cnt = interfaces.sh-2*interfaces.th-8;
	// Thumb height is the track length over the entry count, at least 1 pixel. A 200-pixel track
	// with 50 entries gives 4.
	fcnt = F.tI( F.fI(cnt/(filesystem.ndirs + filesystem.nfiles) ) );
   	fcnt = ( (fcnt < 1) ? 1 : fcnt );
	// Thumb offset is proportional to the position. fm_pos=26 of 50 on 200 pixels gives
	// 25*200/50=100.
	i = F.tI( ( F.fI( (filesystem.fm_pos - 1)*cnt/(filesystem.ndirs + filesystem.nfiles) ) ) );
	M.G.fillRect(interfaces.sw-4,i+17,3,fcnt);
	}

	// Flush the frame before waiting, otherwise it would not appear until a key arrives.
	M.T.repaint(); M.T.serviceRepaints();	

	cnt = 1;
	// Polls every 30 ms and leaves on a key, on track end or after about 20 polls. Clearing M.KC
	// makes each press count once.
	while (true) {
	cnt = cnt + 1;
	Thread.sleep(30);
	interfaces.kc = M.KC;
	M.KC = 0;
	if ( ( (interfaces.kc != 0) | (cnt > 20) | (endtrack() != 0) ) ) { break; }
	} 
	if (interfaces.kc == red_key) { interfaces.scr = 2; }
	// Single steps wrap around the list, while page steps (4/6) clamp to the ends. The wrap checks
	// must sit between the two groups.
	if (((interfaces.kc == 50) | (interfaces.kc == j_up))) { filesystem.fm_pos = filesystem.fm_pos - 1; }												// уп дв
	if (((interfaces.kc == 56) | (interfaces.kc == j_down))) { filesystem.fm_pos = filesystem.fm_pos + 1; }											// вн дв
	if ( filesystem.fm_pos > filesystem.ndirs + filesystem.nfiles ) { filesystem.fm_pos = 1; }													// конец спис
	if ( filesystem.fm_pos < 1 ) { filesystem.fm_pos = filesystem.ndirs + filesystem.nfiles; }															// пред
	if (((interfaces.kc == 52) | (interfaces.kc == j_left))) {  filesystem.fm_pos = filesystem.fm_pos - interfaces.nf; }										// лев дв
	if (((interfaces.kc == 54) | (interfaces.kc == j_right) )) { filesystem.fm_pos = filesystem.fm_pos + interfaces.nf; }										// пр дв
	if ( filesystem.fm_pos > filesystem.ndirs + filesystem.nfiles ) { filesystem.fm_pos = filesystem.ndirs + filesystem.nfiles; }									// последний файл
	if ( filesystem.fm_pos < 1 ) { filesystem.fm_pos = 1; }	
	// At the root with entries, Back leaves the manager. Otherwise it goes up one level and
	// rereads the directory.
	if ( interfaces.kc == r_soft ) { if ((filesystem.fmdir).length() < 1 & (filesystem.nfiles + filesystem.ndirs > 0) ) { interfaces.scr = 2; } else {filesystem.fmdir = new String(filesystem.backdir(filesystem.fmdir)); filesystem.opendir(filesystem.fmdir,0); } }							// назад
	if ( ((interfaces.kc == j_center) | (interfaces.kc == 53) ) )													// открытие папки / файла
		{
		// Directories occupy positions 1..ndirs and files follow, so this test picks between
		// entering a directory and opening a file.
		if (filesystem.fm_pos <= filesystem.ndirs)
		{ filesystem.fmdir = new String(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]); filesystem.opendir(filesystem.fmdir,0); }
		else openfile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);				
		}
	if ( (interfaces.kc == l_soft) ) { drawfmmenu();  }
	if ( ((interfaces.kc == -39) & (configuration.lockhs != -1)) ) { keyheadset(); }
	if ( ((interfaces.kc == -13) | (interfaces.kc == -20)) ) { volume(-1); }
	if ( ((interfaces.kc == -14) | (interfaces.kc == -21)) ) { volume(0); }

	// The && keeps pressedgreen() from running unless the green key was pressed.
	if ( ((interfaces.kc == green_key) && (pressedgreen() != -1)) ) { markfile(filesystem.fm_pos); }
	if ( (interfaces.kc == 57) ) { drawfileinfo(); }
	if ( (interfaces.kc == 48) ) { drawdiskinfo(); }
	if ( (interfaces.kc == 55) ) { createdir(filesystem.fmdir); }
	if ( (interfaces.kc == 51) ) { renamefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]); }
	if ( (interfaces.kc == 49) ) { deletefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]); }
	if ( (interfaces.kc == 42) ) { drawtageditor(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]); }
}

public static void drawplaylist() throws Exception {// плейлист
int cnt=0; int i=0; int numc=0; String dd = new String();

	interfaces.drawinterface();
	interfaces.color(3);
	M.G.drawString("ПлейЛист",interfaces.th+8,2,Graphics.LEFT | Graphics.TOP);
	if ( ((configuration.npf > 0)) ) { dd = new String("Удалить"); int n = M.G.getFont().stringWidth(dd); 
	if ( ((configuration.npf > 0)) ) { M.G.drawString(dd,interfaces.sw-n-3,interfaces.dt,Graphics.LEFT | Graphics.TOP); } }
	M.G.drawString("Меню",2,interfaces.dt,Graphics.LEFT | Graphics.TOP); 
	interfaces.color(4);
	cnt = 1; i = ((configuration.lpos) > interfaces.mp) ? ((configuration.lpos) - interfaces.mp + 1) : 1; 
	while ( (configuration.npf >= i) ) {
       	// With numbering on, entry 3 is shown as "3." followed by its name.
       	if (configuration.numbering_files != 0) { numc = i; String numd = new StringBuffer().append(numc).toString(); numd = new StringBuffer().append(numd).append('.').toString(); String p = configuration.plf[i-1]; dd = new String(numd+p); 	} 
		else { String p = configuration.plf[i-1];dd = new String(p);  }
		if ( (configuration.lpos == i) ) { interfaces.drawmouse(5,cnt*(interfaces.th+2)+4+interfaces.th/2); interfaces.color(4); 	
		M.G.drawString(seek_string(dd),1,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP); } else { 	M.G.drawString(dd,1,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP);} cnt = cnt + 1; if (cnt > interfaces.nf) { break; } i = i + 1;
	 }
	// Counter in the top right, e.g. "3/12" for track 3 of 12.
	int p_p = configuration.playing;  String pp = new StringBuffer().append(p_p).toString(); pp = new StringBuffer().append(pp).append('/').toString(); int p_n = configuration.npf; pp = new StringBuffer().append(pp).append(p_n).toString();
	dd = new String(pp); int n = M.G.getFont().stringWidth(dd); 
	M.G.drawString(dd,interfaces.sw-n-3,2,Graphics.LEFT | Graphics.TOP);

	if ( configuration.npf > 0 ) {
	interfaces.color(0); M.G.fillRect(interfaces.sw-4,interfaces.th+5,3,interfaces.sh-2*interfaces.th-11);
	interfaces.color(2); M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
	M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
	cnt = interfaces.sh-2*interfaces.th-8;
	numc = F.tI( F.fI(cnt/configuration.npf) );
   	numc = ( (numc < 1) ? 1 : numc );
	i = F.tI( (F.fI( (configuration.lpos - 1)*cnt/configuration.npf)) );
	M.G.fillRect(interfaces.sw-4,i+17,3,numc);
	} 

	// Second stamp, so the wait below also ends when the clock second changes, at most 10 polls of
	// 25 ms.
	cnt = (int)(System.currentTimeMillis()/1000);
	M.T.repaint(); M.T.serviceRepaints();

	numc = 1;
	while ( true ) {
	numc = numc + 1;
	Thread.sleep(25);
	interfaces.kc = M.KC;
	M.KC = 0;
	if ( ( (interfaces.kc != 0) | (endtrack() != 0) | (cnt != (int)(System.currentTimeMillis()/1000)) | (numc > 10) ) ) { break; }
	}
	if ( ( (interfaces.kc == j_center) | (interfaces.kc == 53) ) & (configuration.npf > 0) ) 
	{ configuration.playing=configuration.lpos;
	 playfile(configuration.playlist[configuration.playing-1]); }	
	if ( ( (interfaces.kc == 48) | (interfaces.kc == red_key) ) ) { interfaces.scr=1; }	 
	if ( (interfaces.kc == l_soft) ) { interfaces.scr=5; }
	// Guards keep the target position within 1..npf. Key 1 moves the entry up and key 7 moves it
	// down.
	if ( ((interfaces.kc == 49) & (configuration.lpos > 1)) ) 																							// вверх
	{ move( configuration.lpos, configuration.lpos-1 ); }
	if ( ((interfaces.kc == 55) & (configuration.lpos < configuration.npf)) ) 																			// вниз
	{ move( configuration.lpos, configuration.lpos+1 ); }
	// Jumps of 10 wrap instead of clamping. With npf=30, lpos=25 plus 10 gives 35, which becomes
	// 1.
	if ( ((interfaces.kc == j_left) | (interfaces.kc == 52)) ) { configuration.lpos =  configuration.lpos - 10; }																	// уп дв
	if ( ((  (interfaces.kc == j_right) | (interfaces.kc == 54) )) ) { configuration.lpos =  configuration.lpos + 10; }																// вн дв
	if ( ( (interfaces.kc == r_soft) & (configuration.npf > 0) ) )																						// удаление трека
	{  delfile(configuration.lpos,1); }	
	if ( ( (interfaces.kc == 50) | (interfaces.kc == j_up) ) ) { configuration.lpos =  configuration.lpos - 1; }																	// уп дв
	if ( ( (interfaces.kc == 56) | (interfaces.kc == j_down) ) ) { configuration.lpos =  configuration.lpos + 1; }																// вн дв

	if ( ((interfaces.kc == -39) & (configuration.lockhs != -1)) ) { keyheadset(); }
	if ( ((interfaces.kc == -13) | (interfaces.kc == -20)) ) { volume(-1); }
	if ( ((interfaces.kc == -14) | (interfaces.kc == -21)) ) { volume(0); }
	// With an empty list lpos ends as 0.
	if ( configuration.lpos < 1 ) { configuration.lpos=configuration.npf; }																			// последний файл
	if ( configuration.lpos > configuration.npf ) { configuration.lpos=1; }																			// первый файл
	
	if ( ((interfaces.kc == green_key) && (pressedgreen() != -1)) ) { Thread.sleep(30);  }

	// 47 is '/'. The -1/0 mask keeps fileexists' result only when scandir ends with '/'. Key 3
	// clears the list before rescanning, while key 9 adds without clearing.
	if ( (interfaces.kc == 51) ) { interfaces.wait(); configuration.npf=0; Lib_wwm.close_player(); configuration.playing=0; if ( (filesystem.fileexists(configuration.scandir) & ( S.gc(configuration.scandir,configuration.scandir.length()-1)==47 ? -1 : 0 ))!=0) scanfs(configuration.scandir); } 											// clear all
	if ( (interfaces.kc == 57) ) { interfaces.wait();  if ( (filesystem.fileexists(configuration.scandir) & ( S.gc(configuration.scandir,configuration.scandir.length()-1)==47 ? -1 : 0 ))!=0) scanfs(configuration.scandir); } 						// add all
}

public static void drawplaylistmenu() throws Exception {// Меню плейлиста
	int n=0;  String dd = new String();

	n = M.G.getFont().stringWidth("ПлейЛист  "); 
	interfaces.color(1);
	M.G.fillRect(1,interfaces.dt-1,interfaces.sw-3,interfaces.th+2);
	// Box width fits "ПлейЛист" plus two spaces. The height holds a header and four items.
	M.G.fillRect(0,interfaces.sh-6*(interfaces.th+2)-2,n+4,5*(interfaces.th+2)+6);
	interfaces.color(2);
	M.G.drawRect(0,interfaces.sh-6*(interfaces.th+2)-2,n+4,5*(interfaces.th+2)+1);
	M.G.drawLine(0,interfaces.sh-5*(interfaces.th+2)-2,n+4,interfaces.sh-5*(interfaces.th+2)-2);
	interfaces.color(3);
	M.G.drawString("ПлейЛист",2,interfaces.sh-6*(interfaces.th+2)-1,Graphics.LEFT | Graphics.TOP);
	M.G.drawString("Выбор",2,interfaces.dt,Graphics.LEFT | Graphics.TOP);
	dd = new String("Назад");
	n = M.G.getFont().stringWidth(dd);
	M.G.drawString(dd,interfaces.sw-n-3,interfaces.dt,Graphics.LEFT | Graphics.TOP);
	interfaces.color(4);
	M.G.drawString("Добавить",2,interfaces.sh-5*(interfaces.th+2),Graphics.LEFT | Graphics.TOP);
	M.G.drawString("Очистить",2,interfaces.sh-4*(interfaces.th+2),Graphics.LEFT | Graphics.TOP);
	M.G.drawString("Сохранить",2,interfaces.sh-3*(interfaces.th+2),Graphics.LEFT | Graphics.TOP);
	M.G.drawString("Загрузить",2,interfaces.sh-2*(interfaces.th+2),Graphics.LEFT | Graphics.TOP);
	// The cursor sits plm_pos rows below the header row.
	interfaces.drawmouse(7,plm_pos*(interfaces.th+2)+(interfaces.sh-6*(interfaces.th+2))+interfaces.th/2); 
	M.T.repaint(); M.T.serviceRepaints();
	
	while ( true ) {
	Thread.sleep(30);
	interfaces.kc = M.KC;
	M.KC = 0;
	if ( ( (interfaces.kc != 0) | (endtrack() != 0) ) ) { break; }
	}

	if ((interfaces.kc==j_up)|(interfaces.kc==50)) { plm_pos--; }
	if ((interfaces.kc==j_down)|(interfaces.kc==56)) { plm_pos++; }
	if ( ((interfaces.kc == -39) & (configuration.lockhs != -1)) ) { keyheadset(); }
	if ( ((interfaces.kc == r_soft) | (interfaces.kc == red_key)) ) { interfaces.scr=4; }
	// Actions use plm_pos before the wrap below. Only one key is handled per pass, so up/down
	// never combine with a selection.
	if ( (( (interfaces.kc == j_center) | (interfaces.kc == 53) | (interfaces.kc == l_soft) )) ) { 
  	if ( plm_pos == 1 ) {filesystem.opendir(filesystem.curdir,1); interfaces.scr=3; }
	if ( plm_pos == 3 ) {filesystem.opendir(filesystem.curdir,2); interfaces.scr=9; }
	if ( plm_pos == 4 ) {filesystem.opendir(filesystem.curdir,2); interfaces.scr=8; }
	// Clear stops the player, empties the list and returns to screen 4.
	if ( plm_pos == 2 ) { Lib_wwm.close_player(); m_pos=0; configuration.playing=0; configuration.npf=0; interfaces.scr=4; } }
	// Menu positions wrap within 1..4.
	if ( plm_pos < 1 ) { plm_pos=4; }
	if ( plm_pos > 4 ) { plm_pos=1; }
	if ( ((interfaces.kc == -13) | (interfaces.kc == -20)) ) { volume(-1); }
	if ( ((interfaces.kc == -14) | (interfaces.kc == -21)) ) { volume(0); }

}

}
