import javax.microedition.lcdui.Font;

/**
 * Static UI state shared by the settings menu and the go-to-minute dialog, including the key codes
 * that both compare against.
 */
public class smp_all {
public static int cm_pos;
		public static int g_pos;
		public static int g_num;
		public static int j_up; public static int j_down;
		public static int j_center;public static int j_left;public static int j_right;
		public static int m_pos;public static int m_len;
		public static int l_soft;public static int time;
 public static int r_soft;
		public static int red_key;

/**
 * Settings menu with 20 rows. It redraws, waits for one key, applies it, and repeats until the red
 * key or the right soft key is pressed. It saves the settings only on that exit.
 */
public static void drawconfigurationmenu()throws Exception{
	String zc=new String();
	int _cm;int _nn;
	String s[]=new String[20];
	for(M.IC[0]=0;19>=M.IC[0];M.IC[0]++)
		s[M.IC[0]]=new String();
	s[1-1]="Внешний вид проги";
	s[5-1]="Проверять файлы";
	s[6-1]="Скрытые файлы";
	s[7-1]="Показывать панели";
	s[8-1]="Нумерация файлов";
	s[9-1]="Жирный текст";
	s[10-1]="Блокир. бок. клав.";
	s[11-1]="ID3v1 тэги";
	s[12-1]="Авто выключение";
	s[13-1]="Прокрутка имени";
	s[14-1]="Анимация при проигр.";
	s[15-1]="Открыв. неизв. файлы";
	s[16-1]="Играть при старте";
	s[17-1]="Папка для сканирования";
	s[18-1]="Скан. при старте";
	s[19-1]="Блок. кнопку гарнитуры";
	s[20-1]="Плей-лист в rms";
	// Rows 2 to 4 are rebuilt on every pass because the left and right keys change their values.
	for(;;){
		int q;
		q=configuration.step_vol;
		String cf1=((String)(""+q));
		s[2-1]="Шаг громкости: "+cf1;
		q=configuration.speed_seek;
		cf1=((String)(""+q));
		s[3-1]="Скор. перемотки: х"+cf1;
		q=configuration.time_zone;
		cf1=((String)(""+q));
		s[4-1]="Коррекция часов: +"+cf1;	
		interfaces.drawinterface();
		interfaces.color(3);
		M.G.drawString("Конфигурации",interfaces.th+8,2,20);
		String str=new String("Изм.");
		M.G.drawString(str,2,interfaces.dt,20);
		int _lo=(M.G.getFont()).stringWidth(str);
		M.G.drawString(str, (interfaces.sw-_lo)/2,interfaces.dt,20);
		str=new String("Меню");
		_lo=(M.G.getFont()).stringWidth(str);
		M.G.drawString(str,interfaces.sw-_lo-3,interfaces.dt,20);
		interfaces.color(4);
		
		// first visible row, scrolled so that the cursor stays on screen
		int _od=1;
		// Example: with mp=8 and cm_pos=10, the list starts at row 3, so the cursor is on the last
		// row shown.
		if(cm_pos<=interfaces.mp)
			_od=1;
		else
			_od=cm_pos-interfaces.mp+1;
		_cm=1;
		str = new String("<>"); 
		_lo = M.G.getFont().stringWidth(str);
		for(int _fg=_od;20>=_fg;_fg++)
		{
			if(_fg==1)
				M.G.drawString(s[_fg-1],1,_cm*(interfaces.th+2)+4,20);
			// Rows 2 to 4 are adjustable values and carry the "<>" hint. Rows from 5 on are
			// toggles with the mark at x=1. Row 17 is a path, so it never gets a mark.
			if((_fg>1)&(_fg<5))
			{
				M.G.drawString(s[_fg-1],2+_lo,_cm*(interfaces.th+2)+4,20);
				interfaces.color(5);M.G.drawString(str,1,_cm*(interfaces.th+2)+4,20);
				interfaces.color(4);
			}
			if(_fg>4)
			{
				M.G.drawString(s[_fg-1],11,_cm*(interfaces.th+2)+4,20);
				if((_fg==5)&(configuration.check_exists!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==6)&(configuration.show_hidden==1))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==7)&(configuration.show_panels!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==8)&(configuration.numbering_files!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==9)&(configuration.bold_text!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==10)&(configuration.lock_vol_key!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==11)&(configuration.id3v1_tags!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==12)&(configuration.auto_exit!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==13)&(configuration.scroling!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==14)&(configuration.playanimation!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==15)&(configuration.open_any_files!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==16)&(configuration.auto_play!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==18)&(configuration.auto_scan!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==19)&(configuration.lockhs!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
				if((_fg==20)&(configuration.rms_pl!=0))interfaces.drawmark(1,_cm*(interfaces.th+2)+4);
			}	
			if(cm_pos==_fg){
				interfaces.drawmouse(16,_cm*(interfaces.th+2)+4+interfaces.th/2);
			}
			_cm++;
			if(_cm>interfaces.nf)break;
		}
		M.T.repaint();M.T.serviceRepaints();
		// wait for a key press or the end of the track
		for(;;){Thread.sleep(30);	
			_nn=M.KC;M.KC=0;
			interfaces.kc=_nn;
			// A track ending also wakes this wait, so the loop runs again even with no key
			// pressed.
			if((interfaces.kc!=0)|(endtrack()!=0))break;
		}
		if((interfaces.kc==red_key)|(interfaces.kc==r_soft))break;
		// The key codes 50, 56, 52, 54 and 53 are the characters '2', '8', '4', '6' and '5', so
		// the keypad works like the joystick.
		if((interfaces.kc==j_up)|(interfaces.kc==50))cm_pos--;
		if((interfaces.kc==j_down)|(interfaces.kc==56))cm_pos++;
		if(cm_pos<1) cm_pos=20;
		if(cm_pos>20) cm_pos=1;
		if((interfaces.kc==j_left)|(interfaces.kc==52)){
			if(cm_pos==4)configuration.time_zone--;
			if(cm_pos==3)configuration.speed_seek--;
			if(cm_pos==2)configuration.step_vol-=5;
		}
		if((interfaces.kc==j_right)|(interfaces.kc==54)){
			if(cm_pos==4)configuration.time_zone++;
			if(cm_pos==3)configuration.speed_seek++;
			if(cm_pos==2)configuration.step_vol+=5;
		}
		if((interfaces.kc==j_center)|(interfaces.kc==53)|(interfaces.kc==l_soft)){
			if(cm_pos==1) drawinterfacemenu();
			if(cm_pos==2)configuration.step_vol+=5;
			if(cm_pos==3)configuration.speed_seek++;
			if(cm_pos==5){
				// Most flags use 0 and 0xFFFFFFFF (-1). show_hidden and playanimation use 0 and 1.
				// show_hidden is marked only when it equals 1.
				if(configuration.check_exists!=0)configuration.check_exists=0;
				else configuration.check_exists=0xFFFFFFFF;}
			if(cm_pos==4)configuration.time_zone++;
			if(cm_pos==6)
				if(configuration.show_hidden==1)configuration.show_hidden=0;
				else configuration.show_hidden=1;
			if(cm_pos==7)
				if(configuration.show_panels!=0)configuration.show_panels=0;
				else configuration.show_panels=0xFFFFFFFF;
			if(cm_pos==8)
				if(configuration.numbering_files!=0)configuration.numbering_files=0;
				else configuration.numbering_files=0xFFFFFFFF;			
			if(cm_pos==9)
				if(configuration.bold_text!=0){
				// The font changes at once, so the next redraw already uses the new weight (style
				// 0 is plain, 1 is bold).
				configuration.bold_text=0;M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,0,Font.SIZE_SMALL));}
				else {configuration.bold_text=0xFFFFFFFF;M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,1,Font.SIZE_SMALL));}
			if(cm_pos==10)
				if(configuration.lock_vol_key!=0)configuration.lock_vol_key=0;
				else configuration.lock_vol_key=0xFFFFFFFF;
			if(cm_pos==11)
				if(configuration.id3v1_tags!=0)configuration.id3v1_tags=0;
				else configuration.id3v1_tags=0xFFFFFFFF;
			if(cm_pos==12)
				if(configuration.auto_exit!=0)configuration.auto_exit=0;
				else configuration.auto_exit=0xFFFFFFFF;
			if(cm_pos==13)
				if(configuration.scroling!=0)configuration.scroling=0;
				else configuration.scroling=0xFFFFFFFF;
			if(cm_pos==14)
				if(configuration.playanimation==0)configuration.playanimation=1;
				else configuration.playanimation=0;
			if(cm_pos==15)
				configuration.open_any_files=~configuration.open_any_files;
			if(cm_pos==16)
				configuration.auto_play=~configuration.auto_play;	
			if(cm_pos==17){
				zc=inputfilename(configuration.scandir,"Введите путь:",200);
				String sz3=new String(zc);
				// An empty path, or one starting with character 0, is ignored. A missing trailing
				// '/' is added, so "e:/music" becomes "e:/music/".
				if((sz3.compareTo("")!=0)&(S.gc(sz3,0)!=0)){
					if(S.gc(sz3,sz3.length()-1)==47)
						configuration.scandir=new String(sz3);
					else{sz3+=(char)47;configuration.scandir=new String(sz3);}}}
			if(cm_pos==18)configuration.auto_scan=~configuration.auto_scan;
			if(cm_pos==19)configuration.lockhs=~configuration.lockhs;	
			if(cm_pos==20)configuration.rms_pl=~configuration.rms_pl;	
		}
		// The values wrap around: step_vol is 5 to 25 in steps of 5 (25+5 becomes 5), speed_seek
		// is 1 to 5, and time_zone is 0 to 23.
		if(configuration.step_vol>25) configuration.step_vol=5;
		if(configuration.step_vol<5) configuration.step_vol=25;
		if(configuration.speed_seek>5) configuration.speed_seek=1;
		if(configuration.speed_seek<1) configuration.speed_seek=5;
		if(configuration.time_zone>23) configuration.time_zone=0;
		if(configuration.time_zone<0) configuration.time_zone=23;
		if((interfaces.kc==-13)|(interfaces.kc==-20))volume(-1);
		if((interfaces.kc==-14)|(interfaces.kc==-21))volume(0);		
	}
	interfaces.kc=0;interfaces.wait();
	configuration.savecfg();
}
/**
 * Draws the dialog and handles one key per call. g_num and g_pos carry the input between calls,
 * and g_num must be 1 for the first digit.
 */
public static void drawgoposmenu() throws Exception{
	int _jk=0;int _hg=0;int _nn=0;String str;
	_nn=(interfaces.sw-interfaces.pl)/2;
	_jk=(interfaces.sh-interfaces.th*2-6)/2;
	interfaces.color(1);M.G.fillRect(_nn,_jk,interfaces.pl,2*interfaces.th+6);
	interfaces.color(0);_hg=M.G.getFont().stringWidth("00");
	M.G.fillRect(interfaces.sw/2-_hg/2,_jk+interfaces.th+4,_hg+1,interfaces.th-2);
	interfaces.color(2);
	M.G.drawRect(_nn,_jk,interfaces.pl,2*interfaces.th+6);
	M.G.drawLine(_nn,_jk+interfaces.th+2,_nn+interfaces.pl,_jk+interfaces.th+2);
	interfaces.color(3);str=new String("Перейти на...");
	_hg=M.G.getFont().stringWidth(str);
	M.G.drawString( str,_nn+(interfaces.pl-_hg)/2,_jk+3,20);
	interfaces.color(5);_hg=M.G.getFont().stringWidth("00");
	// The underline marks the digit being entered: the left half for tens, the right half for
	// units.
	if(g_num==1)M.G.drawLine(interfaces.sw/2,_jk+interfaces.th*2+2,
	interfaces.sw/2-_hg/2,_jk+interfaces.th*2+2);
	else M.G.drawLine(interfaces.sw/2,_jk+interfaces.th*2+2,
	interfaces.sw/2+_hg/2,_jk+interfaces.th*2+2);
	interfaces.color(4);
	M.G.drawString( ""+g_pos,interfaces.sw/2-_hg/2,_jk+interfaces.th+4,20);	
	M.T.repaint();
	M.T.serviceRepaints();
	for(;;){
		
		Thread.sleep(30);
		_nn=M.KC;M.KC=0;
		interfaces.kc=_nn;
		if((interfaces.kc!=0)|(_hg!=(int) (System.currentTimeMillis()/1000))|(endtrack()!=0))break;
	}
	if((interfaces.kc>47)&(interfaces.kc<58)){
		// Example: the keys '1' then '5' give g_pos 10 and then 15, and g_num reaches 3.
		if(g_num==1)g_pos=(interfaces.kc-48)*10;
		else if(g_num==2)g_pos=(interfaces.kc-48)+g_pos;
		g_num++;
	}
	if((interfaces.kc==r_soft)|(interfaces.kc==red_key))interfaces.scr=1;
	// both digits entered: jump to that minute
	if(g_num==3){
		// Minutes become seconds (15 becomes 900). The player calls take milliseconds, so the
		// value is multiplied by 1000.
		g_pos*=60;
		if(g_pos<m_len){
			Lib_wwm.stop_play();
			_jk=Lib_wwm.set_media_time(g_pos*1000);
			if(_jk==1)m_pos=g_pos;
			// If set_media_time returns 0, playback restarts from the target instead, but only
			// when cx75 is 1 and the media is seekable.
			if((_jk==0)&(interfaces.cx75==1)&(Lib_wwm.media_seekable()==1)){
				Lib_wwm.play_mp_from(g_pos*1000);
				m_pos=g_pos;}
			Lib_wwm.start_play();
			time=(int) (System.currentTimeMillis()/1000);
			
		}
	interfaces.scr=1;}
}
}
