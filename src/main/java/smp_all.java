import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.Image;

public class smp_all
{
	public static int pause = 0;
	public static int key_lock = 0;

	public static int fm_back=0;
	public static int cm_pos=0;

	public static String artist = new String();
	public static String album = new String();
	public static String comment = new String();
	public static int g_pos, g_num;
	public static int im_pos;
	public static String ganre = new String();

	public static int green_key, j_up, j_down, j_center, j_left, j_right,
			mute = 0, mmpos = 0, m_pos = 0, m_len = 0, l_soft, r_soft, red_key;
	public static int plpos = 0;
	public static int plm_pos = 0;
	public static int time = 0;
	public static String track = new String();
	public static String year = new String();
	public static int sspos = 0, sslen = 0, tags_exists = 0;

	public static String stringarray[]= new String[10000];
	public static int nstr, text_pos, video = 0;
	public static int videomode=0;

	static
	{
		for (int i = 0; i <= 9999; i++)
			stringarray[i] = new String();
	}

	public static int pressedgreen() throws Exception
	{
		int so = 0;
		int j = 1;
		// a long press of the green key hides the player
		while ((M.KP == green_key) & (j < 18))
		{
			Thread.sleep(30);
			j++;
		}
		if (!(j < 18))
		{
			so=-1;
			drawhideplayer();
		}
		return so;
	}
		
	public static void dividestring(String filestring) throws Exception
	{
		int i = 0;
		int j=0;
		String s = new String();
		int c;
		j = 0;
		for (i = 0; i <= 9999; i++)
			stringarray[i - j] = ""; 
		nstr = j;
		int len = filestring.length();
		// Runs one index past the end. The character collected on that last pass is cut off after
		// the loop.
		for (i = 0; i <= len; i++)
		{
			c = S.gc(filestring,i);
			if (c == '\n')
			{
				stringarray[nstr - j] = s;
				nstr++;
				s= new String("");

			}
			else
				s = new String(s + (char) c);
			// Starts a new line before the text gets wider than the screen, less a 2-pixel margin.
			if (M.G.getFont().stringWidth(s + (char) c) > interfaces.sw - 2)
			{
				stringarray[nstr - j] = s;
				s= new String("");
				nstr++;
			}
		}
		s = new String(s.substring(0, s.length() - 1));
		stringarray[nstr - j] = s;
		nstr++;
	}

	public static void textview(String filename) throws Exception
	{
		int j;
		String s = new String();
		int win_type = 1;
		s = Lib_sfs.read_file(filename);
		dividestring(new String(s));
		do
		{
			interfaces.color(0);
			M.G.fillRect(0, 0, interfaces.sw, interfaces.sh);
			interfaces.color(4);
			for (j = 0; j < interfaces.nf + 1 & text_pos + j <= nstr; j++)
				M.G.drawString(stringarray[text_pos + j - 0], 1, j * (interfaces.th + 2), 20);
			M.T.repaint();
			M.T.serviceRepaints();
			do
			{
				Thread.sleep(30);
				interfaces.kc = M.KC;
				M.KC = 0;
			}
			while (((interfaces.kc != 0 ? -1 : 0) | endtrack()) == 0);
			// 56 and 50 are the key codes of the 8 and 2 keys.
			if (interfaces.kc == 56 | interfaces.kc == j_down)
				text_pos++;
			if (interfaces.kc == 50 | interfaces.kc == j_up)
				text_pos--;
			if (text_pos < 0)
				text_pos = 0;
			if (text_pos > nstr)
				text_pos = nstr;
			if (interfaces.kc == green_key)
			{
				// switch between the plain and the UTF-8 reading of the file
				win_type++;
				if (win_type > 2)
					win_type = 1;
				if (win_type == 2)
					s = new String(Lib_sfs.read_utf(filename));
				else
					s= new String(Lib_sfs.read_file(filename));
				dividestring(new String(s));

			}
		}
		while (!(interfaces.kc == red_key | interfaces.kc == r_soft));
	}

	public static String seek_string(String s) throws Exception
	{
		String s1 = new String();
		int length = 0;
		int lw = 0;
		s1= new String();
		lw = M.G.getFont().stringWidth(s);
		length = s.length();
		// A change in width means a new string, so scrolling restarts at its first character.
		if (lw != sslen)
		{
			sslen = lw;
			sspos = 0;
		}
		if (lw < interfaces.sw - 10)
			s1 = new String(s);
		else
		{
			s1 = new String(s.substring(sspos, length));
			// Once the remaining tail fits on screen, scrolling wraps back to the start. Each call
			// moves one character.
			if (M.G.getFont().stringWidth(s1) < interfaces.sw - 10)
				sspos = 0;
			s1 = new String(s.substring(sspos, length));
			sspos++;
		}
		return new String(s1);

	}

	public static void get_time() throws Exception
	{
		String s1 = new String();
		int kr = 0;
		int h, m;
		int wstr;
		int now = (int)(System.currentTimeMillis()/1000);
		// advance the play position by the seconds passed since the last call
		if (((configuration.playing > 0 ? -1 : 0) & ~pause)!=0)
			m_pos += now - time;
		time = now;
		if (configuration.time_mode == 3)
		{
			// time_mode 3 shows elapsed time, other modes show remaining time. The second half
			// shows the total length in mode 2, otherwise the remaining time. Example: m_pos 75,
			// m_len 200, mode 3 gives "1:15/-2:05".
			s1= new StringBuffer().append(m_pos / 60).append((char) ':').toString();
			kr = m_pos % 60;
		}
		else
		{
			if (m_len != 0)
			{
				s1= new StringBuffer().append('-').append(((m_len - m_pos) / 60)).append((char) ':').toString();
				kr = ((m_len - m_pos) % 60);
			}
			else
				s1= new String("0:");
		}
		if (kr < 10)
			s1= new StringBuffer().append(s1).append((char) '0').append(kr).append((char) '/').toString();
		else
			s1= new StringBuffer().append(s1).append(kr).append((char) '/').toString();
		if (m_len != 0)
		{
			if (configuration.time_mode == 2)
			{
				s1= new StringBuffer().append(s1).append(m_len / 60).append((char) ':').toString();
				kr = (m_len % 60);
			}
			else
			{
				s1= new StringBuffer().append(s1).append((char) '-').append((m_len - m_pos) / 60).append((char) ':').toString();
				kr = ((m_len - m_pos) % 60);
			}
			if (kr < 10)
				s1= new StringBuffer().append(s1).append((char) '0').append(kr).toString();
			else
				s1= new StringBuffer().append(s1).append(kr).toString();
		}
		else
			s1= new StringBuffer().append(s1).append("--:--").toString();
		if ((interfaces.skin != 0))
			M.G.drawString(s1, interfaces.ep[0 - 0][11 - 0], interfaces.ep[1 - 0][11 - 0], 20);
		else
			M.G.drawString(s1, 2, interfaces.sh - 2 * interfaces.th - 39, 20);
		Calendar cl;
		cl = Calendar.getInstance();
		cl.setTime(new Date((long)time*1000));
		h=cl.get(Calendar.HOUR_OF_DAY);
		// Only the wrap past 23 is handled. A negative time_zone can leave h below 0.
		h += configuration.time_zone;
		if (h > 23)
			h -= 24;
		if (h < 10)
			s1= new StringBuffer().append('0').append(h).append(':').toString();
		else
			s1= new StringBuffer().append(h).append(':').toString();
		cl = Calendar.getInstance();
		cl.setTime(new Date((long)time*1000));
		m=cl.get(Calendar.MINUTE);
		if (m < 10)
			s1= new StringBuffer().append(s1).append((char) '0').append(m).toString();
		else
			s1=	new StringBuffer().append(s1).append(m).toString();
		wstr = M.G.getFont().stringWidth(s1);
		if ((interfaces.skin != 0))
			M.G.drawString(s1, interfaces.ep[0 - 0][12 - 0], interfaces.ep[1 - 0][12 - 0], 20);
		else
			M.G.drawString(s1, interfaces.sw - wstr - 3, 2, 20);
	}
	
	
	
	public static void exitplayer() throws Exception
	{
		interfaces.wait();

		// The playlist is saved before the player closes and the app is destroyed.
		if ((configuration.rms_pl != 0))
			configuration.savepl();
		else
		{
			saveplaylist("0:/Misc/PlayList.smp");
			Lib_sfs.set_hidden("0:/Misc/PlayList.smp",1);
		}

		Lib_wwm.close_player();
		FW.fw.destroyApp(true);
		Thread.currentThread().join();
		Thread.sleep(1000);
	}

	public static void volume(int aa) throws Exception
	{
		int av = 0;
		// a short press switches the track, a long one changes the volume
		while (M.KP != 0)
		{
			Thread.sleep(30);
			av++;
			if (av > 14)
				break;
		}
		// Track switching needs more than one file in the list.
		if ((av <= 14) & (configuration.npf > 1))
		{
			if ((aa!=0))
				ntrack();
			else
				ptrack();
		}
		if (av < 14)
			return;
		if ((mute != 0))
		{
			mute = 0;
			Lib_wwm.set_vol(configuration.vol);
		}
		else
		{
			if ((aa!=0))
				configuration.vol += configuration.step_vol;
			else
				configuration.vol -= configuration.step_vol;
			if (configuration.vol > 100)
				configuration.vol = 100;
			if (configuration.vol < 0)
				configuration.vol = 0;
			Lib_wwm.set_vol(configuration.vol);
		}

	}

	public static void addfiletolist(String af) throws Exception
	{
		// The playlist holds at most 999 entries. Further files are dropped silently.
		if (configuration.npf < 999)
		{
			configuration.npf++;
			configuration.playlist[configuration.npf - 1] = af;
			configuration.plf[configuration.npf - 1] = configuration.getfilename(af);
		}

	}

	public static void delfile(int posi, int deletefromplayed) throws Exception
	{
		int j;
		configuration.npf--;
		// Playlist positions are 1-based. Entries after posi shift down one slot, so npf is
		// decreased first.
		for (j = posi; j <= configuration.npf; j++)
		{
			configuration.playlist[j - 1] = configuration.playlist[j + 1 - 1];
			configuration.plf[j - 1] = configuration.plf[j + 1 - 1];
		}
		if (configuration.lpos > configuration.npf)
			configuration.lpos = configuration.npf;
		if (posi == configuration.playing)
		{
			Lib_wwm.close_player();
			if (deletefromplayed == 1)
				configuration.playing = 0;
		}
		// Keeps playing on the same file when an earlier entry is removed.
		if (posi < configuration.playing)
			configuration.playing--;

	}

	public static void move(int fl, int dest) throws Exception
	{
		String tempstring = new String();
		String atempstring = new String();
		tempstring = new String(configuration.playlist[fl - 1]);
		atempstring = new String(configuration.playlist[dest - 1]);
		configuration.playlist[fl - 1] = atempstring;
		configuration.playlist[dest - 1] = tempstring;
		tempstring = new String(configuration.plf[fl - 1]);
		atempstring = new String(configuration.plf[dest - 1]);
		configuration.plf[fl - 1] = atempstring;
		configuration.plf[dest - 1] = tempstring;
		// Swapping two entries must keep playing on the file it pointed to.
		if (fl == configuration.playing)
			configuration.playing = dest;
		else
			if (dest == configuration.playing)
				configuration.playing = fl;
		configuration.lpos = dest;
	}

	public static String sizetostring(int fl) throws Exception
	{
		String s1 = new String();
		int i;
		s1= new String();
		if (fl > 1024)
			if (fl > 1048576)
			{
				i = (fl / 1048576);
				// The part after the comma is the raw remainder, not a decimal fraction. Example:
				// 1536 gives "1,512 Кб.". Exactly 1024 stays in bytes.
				s1= new StringBuffer().append(i).append((char) ',').append(fl - i * 1048576).toString();
				s1= new StringBuffer().append(s1).append(" Мб.").toString();

			}
			else
			{
				i = (fl / 1024);
				s1= new StringBuffer().append(i).append((char) ',').append(fl - i * 1024).toString();
				s1= new StringBuffer().append(s1).append(" Кб.").toString();
			}
		else
			s1= new StringBuffer().append(fl).append(" б.").toString();

		return new String(s1);
	}

	public static void playfile(String playfilename) throws Exception
	{
		int e = 0;
		int failed;
		String image = "";
		Lib_vl.set_light_off();
		if ((video != 0))
		{
			Lib_wwm.vis_video( 0);
			interfaces.scr = 1;
		}
		video = 0;
		pause = 0;
		// The old player is closed before the positions reset, so no stale length or time carries
		// over.
		Lib_wwm.close_player();
		m_pos = 0;
		m_len = 0;
		tags_exists = 0;
		if ((filesystem.fileexists(playfilename)!=0))
		{
			// skin image
			if ((interfaces.skin != 0))
			{
				image = new String(filesystem.backdir(playfilename) + "Cover.jpg");
				if ((filesystem.fileexists(image)!=0))
				{
					interfaces.simg[2 - 0] =
						Image.createImage("file:///"+image);
				}
				else
				{
					// skin dir
					if ((filesystem.fileexists(configuration.skinpath + "Cover.png")!=0))
					{
						interfaces.simg[2 - 0] = Image.createImage("file:///"+configuration.skinpath + "Cover.png");
					}
					else
					{
						interfaces.simg[2 - 0] = interfaces.simg[0 - 0];
					}
				}
			}

			tags_exists = (Lib_mp3.get_tags(playfilename)!=1 ? 0:-1);

			track = new String(Lib_mp3.get_song());
			artist = new String(Lib_mp3.get_artist());
			album = new String(Lib_mp3.get_album());
			year = new String(Lib_mp3.get_year());
			comment = new String(Lib_mp3.get_comment());
			ganre = new String("");

			e = Lib_wwm.open_file(playfilename, interfaces.cx75, interfaces.sh, interfaces.sw);
			if ((mute != 0))
				Lib_wwm.set_vol(0);
			else
				Lib_wwm.set_vol( configuration.vol);

			// Restart the wall clock here so the first get_time call after opening a file adds no
			// stale seconds to m_pos.
			time = (int)(System.currentTimeMillis()/1000);
			m_len = Lib_wwm.get_mp_length();
			// A length of 1 is treated as unknown. For .wav files the length is then read from the
			// file.
			if ((m_len==1))
				m_len = 0;
			
			String myStr = playfilename.toLowerCase();
			String myStr2 = new String(myStr.substring(myStr.length()-3, myStr.length())); 
			if ((m_len == 0) & (myStr2.compareTo("wav") == 0))
					m_len = Lib_wav.get_wav_duration(playfilename);

			failed = (e == 0) ? -1 : 0;
		}
		else
			failed = (-1 );

		// open_file returns 2 for a video file
		if ((video = ((e == 2 ) ? -1:0))!=0)
		{
			interfaces.scr = 10;
			M.G.setColor(0, 0, 0);
			M.G.fillRect( 0, 0, interfaces.sw, interfaces.sh);
			M.T.repaint();
			M.T.serviceRepaints();
			Lib_wwm.set_video_size( videomode);
			Lib_wwm.vis_video(1 );
		}

		if (configuration.playing > 0)
			configuration.lpos = configuration.playing;

		if ((failed != 0))
		{
			// delfile with 0 leaves playing on the removed slot. The decrement makes the next
			// increment in endtrack land on the entry that moved into it.
			delfile(configuration.playing, 0);
			configuration.playing--;
		}
		
	}

	public static int endtrack() throws Exception
	{
		int so = 0;
		// Fires only while a file is selected, the player has stopped and pause is not -1.
		if (((Lib_wwm.is_playing() == 0 ? -1 : 0) & (configuration.playing > 0 ? -1 : 0) & ~pause)!=0)
		{
			if (interfaces.scr == 10)
				interfaces.scr = 1;
			if (configuration.mode == 1)
			{
				configuration.playing++;
				if (configuration.playing > configuration.npf)
				{
					configuration.playing = 0;
					if ((configuration.auto_exit != 0))
						exitplayer();
				}
				else
					playfile(configuration.playlist[configuration.playing - 1]);
			}
			if (configuration.mode == 2)
				playfile(configuration.playlist[configuration.playing - 1]);
			if (configuration.mode == 3)
			{
				configuration.playing++;
				if (configuration.playing > configuration.npf)
					configuration.playing = 1;
				playfile(configuration.playlist[configuration.playing - 1]);
			}
			if (configuration.mode == 4)
			{
				int n=configuration.npf;
				// Masking with MAX_VALUE clears the sign bit before %, so playing lands in 1..npf.
				configuration.playing = ((M.RNG.nextInt() & Integer.MAX_VALUE) % n)+1;  
				playfile(configuration.playlist[configuration.playing - 1]);
				// Only the shuffle branch returns -1, and that ends the key wait in textview.
				so=-1;
			}
		}
		else
			so = 0;
		return so;
	}

	
}
