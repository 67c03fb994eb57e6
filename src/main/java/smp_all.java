/*
 * Runs the screens and playback control of a keypad music player. Most screen routines paint one
 * frame through M.G, then sleep in 25 to 30 ms steps. Each step reads M.KC and clears it, and the
 * wait ends on a key, a timeout or a nonzero endtrack result; the routine then acts on the key.
 * interfaces.scr selects the next screen, and fm_back tells nested file manager menus to close.
 * Playback state lives in the static fields here plus configuration.playlist, plf, npf, playing
 * and lpos, which use 1-based positions over 0-based arrays. playfile, ntrack, ptrack and endtrack
 * walk that list, while loadplaylist, load_m3u, saveplaylist and scanfs fill or store it.
 */
import java.util.Calendar;
import java.util.Date;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

/**
 * Every member is static, so all screens and the playback logic share one set of fields and call
 * each other directly, with no instances involved.
 */
public class smp_all
{
	/**
	 * -1 while paused, 0 otherwise. Code tests it both as pause!=0 and through ~pause, which is
	 * nonzero only when pause is 0, so it must stay 0 or -1 for endtrack and get_time to work.
	 */
	public static int pause = 0;
	/**
	 * 0 when unlocked and -1 when locked; holding '#' flips it. The plain player then shows a hint
	 * and skips most key handling, and the skinned player drops every key but '#'.
	 */
	public static int key_lock = 0;

	/**
	 * Close request from dialogs and submenus. They set it to -1, and the enclosing menu loops
	 * break on it; drawfilemanager resets it to 0 at the start of each frame.
	 */
	public static int fm_back=0;
	/**
	 * Cursor row of drawconfigurationmenu, wrapped into 1..20 after each key. It is static, so the
	 * row is kept between visits.
	 */
	public static int cm_pos=0;

	/**
	 * Tag text of the current track, set by playfile from Lib_mp3. It is drawn only when
	 * configuration.id3v1_tags and tags_exists are both nonzero.
	 */
	public static String artist = new String();
	public static String album = new String();
	public static String comment = new String();
	/**
	 * Jump dialog state for drawgoposmenu. g_num says which digit comes next (1, 2, then 3 when
	 * both are in), and g_pos collects the minutes; both players reset them to 0 and 1 before
	 * opening it.
	 */
	public static int g_pos=0,g_num=0;
	/**
	 * Cursor row of drawinterfacemenu, 1..12. drawsetcolor edits configuration.colors[im_pos-2],
	 * so rows 2 to 10 map to color entries 0 to 8.
	 */
	public static int im_pos;
	/**
	 * Genre text drawn by the skinned player; playfile sets it to an empty string for each new
	 * file.
	 */
	public static String ganre = new String();

	/**
	 * The key fields hold codes that values read from M.KC are compared with; they are set outside
	 * this file. mute is -1 when muted, else 0, and mmpos is the main menu row. m_pos and m_len
	 * are position and length in whole seconds, with m_len 0 meaning unknown.
	 */
	public static int green_key, j_up, j_down, j_center, j_left, j_right,
			mute = 0, mmpos = 0, m_pos = 0, m_len = 0, l_soft, r_soft, red_key;
	/**
	 * Selected button of the plain player, clamped to 1..5: 1 steps the play mode, 2 stops, 3 goes
	 * to the previous track, 4 plays or pauses and 5 goes to the next, as drawplayer handles
	 * center or '5'.
	 */
	public static int plpos = 0;
	/**
	 * Row of drawplaylistmenu, wrapped into 1..4 after each key and kept between visits.
	 */
	public static int plm_pos = 0;
	/**
	 * Wall-clock second of the last get_time call or track start. get_time adds the difference to
	 * m_pos, and the plain player's wait ends once the current second differs from it.
	 */
	public static int time = 0;
	public static String track = new String();
	public static String year = new String();
	/**
	 * sspos is the scroll offset of seek_string, and sslen is the pixel width of the last string
	 * it got; a string of another width restarts the scroll. tags_exists is -1 when the last
	 * get_tags returned 1, else 0.
	 */
	public static int sspos = 0, sslen = 0, tags_exists = 0;

	/**
	 * Wrapped lines for textview, filled by dividestring. The 10000 slots start as empty strings,
	 * so rows past the text draw blank.
	 */
	public static String stringarray[]= new String[10000];
	/**
	 * nstr is the number of stored lines and text_pos the first line on screen. video is -1 while
	 * the open file was reported as video.
	 */
	public static int nstr, text_pos, video = 0;
	/**
	 * Passed to Lib_wwm.set_video_size each time a video starts.
	 */
	public static int videomode=0;
	public static Image icon;
	public static int auto_list;

	static
	{
		// Runs once when the class loads, so stringarray holds no nulls before the first textview.
		for (int i = 0; i <= 9999; i++)
			stringarray[i] = new String();
	}

	/**
	 * Tells a short press of green_key from a long one by polling M.KP every 30 ms. If the key is
	 * still down after 17 polls, about half a second, drawhideplayer opens and -1 comes back.
	 * Releasing earlier returns 0. Callers run their short-press action only on a result other
	 * than -1.
	 */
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
		
	/**
	 * Splits filestring into screen lines for textview. A line ends at each newline, and also
	 * before a character that would make it wider than interfaces.sw-2 pixels. Lines go into
	 * stringarray from index 0, and nstr ends as their count.
	 */
	public static void dividestring(String filestring) throws Exception
	{
		int i = 0;
		int j=0;
		String s = new String();
		int c;
		// j stays 0 throughout, so every nstr - j index is just nstr. All 10000 slots are cleared
		// first, so lines left over from a longer earlier text do not remain.
		j = 0;
		for (i = 0; i <= 9999; i++)
			stringarray[i - j] = ""; 
		nstr = j;
		int len = filestring.length();
		// The bound is inclusive, so the loop also reads index len, one past the last character;
		// the trim after the loop removes what that step appended.
		for (i = 0; i <= len; i++)
		{
			c = S.gc(filestring,i);
			// A newline closes the line without being stored in it, and the next line starts
			// empty.
			if (c == '\n')
			{
				stringarray[nstr - j] = s;
				nstr++;
				s= new String("");

			}
			else
				s = new String(s + (char) c);
			// Measures s with c appended a second time, one character ahead, so a full line is
			// stored before the character that would overflow. This test runs after the newline
			// test as well, so one pass can close a line in both places.
			if (M.G.getFont().stringWidth(s + (char) c) > interfaces.sw - 2)
			{
				stringarray[nstr - j] = s;
				s= new String("");
				nstr++;
			}
		}
		// Removes the last appended character, the one read at index len, and stores the rest as
		// the final line; nstr then counts that line too.
		s = new String(s.substring(0, s.length() - 1));
		stringarray[nstr - j] = s;
		nstr++;
	}

	/**
	 * Shows a text file page by page. It wraps the file with dividestring, draws up to
	 * interfaces.nf+1 lines from text_pos, and waits for a key. '2' or j_up and '8' or j_down
	 * scroll one line within 0..nstr, green_key reads the file again with the other decoding, and
	 * red_key or r_soft returns.
	 */
	public static void textview(String filename) throws Exception
	{
		int j;
		String s = new String();
		int win_type = 1;
		s = Lib_sfs.read_file(filename);
		dividestring(new String(s));
		text_pos = 0;
		do
		{
			interfaces.color(0);
			M.G.fillRect(0, 0, interfaces.sw, interfaces.sh);
			interfaces.color(4);
			// Rows are th+2 pixels apart from y 0. The loop stops after nf+1 rows or at index
			// nstr, whose slot is blank.
			for (j = 0; j < interfaces.nf + 1 & text_pos + j <= nstr; j++)
				M.G.drawString(stringarray[text_pos + j], 1, j * (interfaces.th + 2), Graphics.TOP | Graphics.LEFT);
			M.T.repaint();
			M.T.serviceRepaints();
			// Every 30 ms the value of M.KC is taken and M.KC cleared. endtrack runs on every
			// pass, so the playlist moves on while a text is open. It ends the wait only when it
			// returns nonzero, and the page is then redrawn with key 0.
			do
			{
				Thread.sleep(30);
				interfaces.kc = M.KC;
				M.KC = 0;
			}
			while (((interfaces.kc != 0 ? -1 : 0) | endtrack()) == 0);
			// 50 and 56 are the character codes of '2' and '8', so those digit keys scroll like
			// the joystick.
			if (interfaces.kc == 56 | interfaces.kc == j_down)
				text_pos++;
			if (interfaces.kc == 50 | interfaces.kc == j_up)
				text_pos--;
			// text_pos may reach nstr itself, which puts the blank slot after the last line at the
			// top.
			if (text_pos < 0)
				text_pos = 0;
			if (text_pos > nstr)
				text_pos = nstr;
			if (interfaces.kc == green_key)
			{
				// switch between the plain and the UTF-8 reading of the file
				win_type++;
				// Cycles 1, 2, 1: 2 reads through Lib_sfs.read_utf and 1 through read_file. The
				// text is wrapped again but text_pos is kept, so the view stays at the same line
				// number.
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

	/**
	 * Returns the part of s to draw this frame, so long names scroll. A string narrower than sw-10
	 * pixels comes back whole. A wider one comes back from character sspos, and sspos grows by one
	 * per call until the remaining tail fits, then starts again at 0. Example: with sw 130, a
	 * 200-pixel name shows from characters 0, 1, 2 and on until its tail is under 120 pixels wide.
	 */
	public static String seek_string(String s) throws Exception
	{
		String s1 = new String();
		int length = 0;
		int lw = 0;
		s1= new String();
		lw = M.G.getFont().stringWidth(s);
		length = s.length();
		// sslen is keyed on pixel width, so switching to a name of another width starts it from
		// the left; two names of equal width share the same offset.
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
			// Once the tail from sspos fits, the scroll goes back to the start within the same
			// call.
			if (M.G.getFont().stringWidth(s1) < interfaces.sw - 10)
				sspos = 0;
			s1 = new String(s.substring(sspos, length));
			sspos++;
		}
		return new String(s1);

	}

	/**
	 * Updates the play position and draws two texts. The track time goes at the skin's ep slot 11
	 * or above the buttons, and the wall clock at ep slot 12 or the top right. m_pos moves only
	 * when this is called, once per player frame and on each seek step.
	 */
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
		// time is updated even while paused or stopped, so a span during which these calls see the
		// player paused is not added to m_pos later.
		time = now;
		// The track time reads 'first/second'. Mode 3 starts with the elapsed time; other modes
		// start with '-' and the remaining time, or '0:' when the length is unknown. Example with
		// m_pos 75 and m_len 200: mode 3 shows 1:15/-2:05, mode 2 shows -2:05/3:20, and mode 1
		// shows -2:05/-2:05.
		if (configuration.time_mode == 3)
		{
			s1= new StringBuffer().append(m_pos / 60).append(':').toString();
			kr = m_pos % 60;
		}
		else
		{
			if (m_len != 0)
			{
				s1= new StringBuffer().append('-').append(((m_len - m_pos) / 60)).append(':').toString();
				kr = ((m_len - m_pos) % 60);
			}
			else
				s1= new String("0:");
		}
		// Seconds below 10 get a leading zero, so 65 seconds reads 1:05 rather than 1:5.
		if (kr < 10)
			s1= new StringBuffer().append(s1).append('0').append(kr).append('/').toString();
		else
			s1= new StringBuffer().append(s1).append(kr).append('/').toString();
		// The second half is the total length in mode 2 and the remaining time otherwise; with an
		// unknown length it is '--:--'.
		if (m_len != 0)
		{
			if (configuration.time_mode == 2)
			{
				s1= new StringBuffer().append(s1).append(m_len / 60).append(':').toString();
				kr = (m_len % 60);
			}
			else
			{
				s1= new StringBuffer().append(s1).append('-').append((m_len - m_pos) / 60).append(':').toString();
				kr = ((m_len - m_pos) % 60);
			}
			if (kr < 10)
				s1= new StringBuffer().append(s1).append('0').append(kr).toString();
			else
				s1= new StringBuffer().append(s1).append(kr).toString();
		}
		else
			s1= new StringBuffer().append(s1).append("--:--").toString();
		// interfaces.skin is nonzero after loadskin sets it to -1; its ep table then gives the
		// position.
		if ((interfaces.skin != 0))
			M.G.drawString(s1, interfaces.ep[0][11], interfaces.ep[1][11], Graphics.TOP | Graphics.LEFT);
		else
			M.G.drawString(s1, 2, interfaces.sh - 2 * interfaces.th - 39, Graphics.TOP | Graphics.LEFT);
		// The clock uses the same second as the play timer. The hour from Calendar gets time_zone
		// added, and one subtraction of 24 is enough because the configuration menu keeps
		// time_zone within 0..23. Example: 22 h with zone 3 gives 25, shown as 01.
		Calendar cl;
		cl = Calendar.getInstance();
		cl.setTime(new Date((long)time*1000));
		h=cl.get(Calendar.HOUR_OF_DAY);
		h += configuration.time_zone;
		if (h > 23)
			h -= 24;
		// Hours and minutes are padded to two digits with a leading zero.
		if (h < 10)
			s1= new StringBuffer().append('0').append(h).append(':').toString();
		else
			s1= new StringBuffer().append(h).append(':').toString();
		cl = Calendar.getInstance();
		cl.setTime(new Date((long)time*1000));
		m=cl.get(Calendar.MINUTE);
		if (m < 10)
			s1= new StringBuffer().append(s1).append('0').append(m).toString();
		else
			s1=	new StringBuffer().append(s1).append(m).toString();
		// Without a skin the clock is right-aligned 3 pixels from the edge, using its measured
		// width.
		wstr = M.G.getFont().stringWidth(s1);
		if ((interfaces.skin != 0))
			M.G.drawString(s1, interfaces.ep[0][12], interfaces.ep[1][12], Graphics.TOP | Graphics.LEFT);
		else
			M.G.drawString(s1, interfaces.sw - wstr - 3, 2, Graphics.TOP | Graphics.LEFT);
	}
	
	
	
	/**
	 * Saves the playlist and ends the program. With rms_pl set, the list goes through
	 * configuration.savepl; otherwise it goes to 0:/Misc/PlayList.smp, which is then marked
	 * hidden. After that the player is closed and FW.fw.destroyApp(true) is called.
	 */
	public static void exitplayer() throws Exception
	{
		interfaces.drawwait();

		if ((configuration.rms_pl != 0))
			configuration.savepl();
		else
		{
			saveplaylist("0:/Misc/PlayList.smp");
			Lib_sfs.set_hidden("0:/Misc/PlayList.smp",1);
		}

		Lib_wwm.close_player();
		FW.fw.destroyApp(true);
		// join on the current thread waits for the thread itself and does not return unless
		// interrupted, so the caller's screen loop does not go on after exit.
		Thread.currentThread().join();
		Thread.sleep(1000);
	}

	/**
	 * Handles the volume side keys: aa nonzero means up or next, 0 means down or previous. It
	 * counts 30 ms polls of M.KP while the key is held, up to 15. Released within 14 polls it is a
	 * short press, which switches track when the list has more than one entry. Held longer, it
	 * changes the volume.
	 */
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
		// A short press with an empty or single-entry list does nothing.
		if ((av <= 14) & (configuration.npf > 1))
		{
			if ((aa!=0))
				ntrack();
			else
				ptrack();
		}
		if (av <= 14)
			return;
		// A long press while muted only unmutes and restores the stored volume, without stepping
		// it.
		if ((mute != 0))
		{
			mute = 0;
			Lib_wwm.set_vol(configuration.vol);
		}
		else
		{
			// Steps by configuration.step_vol and clamps to 0..100. Example: volume 95 with step
			// 10 pressed up gives 105, stored as 100.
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

	/**
	 * Appends af to playlist, and its display name from configuration.getfilename to plf.
	 * Positions are 1-based, so the new entry becomes position npf after the increment. At 999
	 * entries further calls do nothing, silently.
	 */
	public static void addfiletolist(String af) throws Exception
	{
		if (configuration.npf < 999)
		{
			configuration.npf++;
			configuration.playlist[configuration.npf - 1] = af;
			configuration.plf[configuration.npf - 1] = configuration.getfilename(af);
		}

	}

	/**
	 * Removes the entry at 1-based position posi from playlist and plf, then fixes lpos and
	 * playing to match. Later entries move down one slot; the old last slot keeps a stale copy but
	 * lies past npf.
	 */
	public static void delfile(int posi, int deletefromplayed) throws Exception
	{
		int j;
		configuration.npf--;
		// Runs from posi to the new npf, copying slot j into slot j-1. Example: with npf 5 and
		// posi 2, npf becomes 4 and positions 3, 4, 5 move to positions 2, 3, 4.
		for (j = posi; j <= configuration.npf; j++)
		{
			configuration.playlist[j - 1] = configuration.playlist[j + 1 - 1];
			configuration.plf[j - 1] = configuration.plf[j + 1 - 1];
		}
		// lpos is pulled back when it pointed past the shortened list; with an empty list it
		// becomes 0.
		if (configuration.lpos > configuration.npf)
			configuration.lpos = configuration.npf;
		// Deleting the playing entry closes the player. With deletefromplayed 1 nothing stays
		// selected. With 0, playing keeps its number, which now belongs to the next entry, and
		// playfile corrects it afterwards.
		if (posi == configuration.playing)
		{
			Lib_wwm.close_player();
			if (deletefromplayed == 1)
				configuration.playing = 0;
		}
		// Removing an entry before the playing one shifts playing down. Example: playing 4 and
		// delete 2 give playing 3.
		if (posi < configuration.playing)
			configuration.playing--;

	}

	/**
	 * Swaps the entries at 1-based positions fl and dest in playlist and plf. playing follows the
	 * track it pointed at, and lpos moves to dest, so repeated presses carry the selected track
	 * step by step.
	 */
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
		// Only one of the two can match; if neither is playing, playing stays as it is.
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
		// Thresholds are strict, so exactly 1048576 bytes takes the kilobyte branch and reads
		// '1024,0 Кб.'.
		if (fl > 1024)
			if (fl > 1048576)
			{
				// The decimal digit is the leftover bytes in whole kilobytes, times 10, over 1024.
				// Example: 3,700,000 bytes gives 3 whole units and 554,272 bytes left, which is
				// 541 KB; 541*10/1024 = 5, so the result is '3,5 Мб.'.
				i = (fl / 1048576);
				// One decimal after the comma, rounded down. Example: 1536 gives "1,5 Кб.". Exactly
				// 1024 stays in bytes.
				s1= new StringBuffer().append(i).append(',').append((fl - i * 1048576) / 1024 * 10 / 1024).toString();
				s1= new StringBuffer().append(s1).append(" Мб.").toString();

			}
			else
			{
				i = (fl / 1024);
				s1= new StringBuffer().append(i).append(',').append((fl - i * 1024) * 10 / 1024).toString();
				s1= new StringBuffer().append(s1).append(" Кб.").toString();
			}
		else
			s1= new StringBuffer().append(fl).append(" б.").toString();

		return new String(s1);
	}

	/**
	 * Stops the current file and starts playfilename. It resets video, pause, position, length and
	 * tag state, picks a cover image for skins, reads the tags, opens the file, applies volume or
	 * mute, and settles the length. A file that is missing or fails to open is removed from the
	 * list.
	 */
	public static void playfile(String playfilename) throws Exception
	{
		int e = 0;
		int failed;
		String image = "";
		Lib_vl.set_light_off();
		// If a video was showing, it is hidden and the screen returns to 1 before anything else
		// opens.
		if ((video != 0))
		{
			Lib_wwm.vis_video( 0);
			interfaces.scr = 1;
		}
		video = 0;
		pause = 0;
		// Position, length and tags are reset before the existence check, so a missing file leaves
		// no time and no tags.
		Lib_wwm.close_player();
		m_pos = 0;
		m_len = 0;
		tags_exists = 0;
		if ((filesystem.fileexists(playfilename)!=0))
		{
			// skin image
			if ((interfaces.skin != 0))
			{
				// Cover lookup order: Cover.jpg beside the track, then Cover.png in the skin
				// folder, then simg[0].
				image = new String(filesystem.backdir(playfilename) + "Cover.jpg");
				if ((filesystem.fileexists(image)!=0))
				{
					interfaces.simg[2] =
						Image.createImage(Connector.openInputStream("file:///"+image));
				}
				else
				{
					// skin dir
					if ((filesystem.fileexists(configuration.skinpath + "Cover.png")!=0))
					{
						interfaces.simg[2] = Image.createImage(Connector.openInputStream("file:///"+configuration.skinpath + "Cover.png"));
					}
					else
					{
						interfaces.simg[2] = interfaces.simg[0];
					}
				}
			}

			// The tag strings are read whether or not get_tags returned 1. Only tags_exists
			// records the result, and the players check it before drawing them.
			tags_exists = (Lib_mp3.get_tags(playfilename)!=1 ? 0:-1);

			track = new String(Lib_mp3.get_song());
			artist = new String(Lib_mp3.get_artist());
			album = new String(Lib_mp3.get_album());
			year = new String(Lib_mp3.get_year());
			comment = new String(Lib_mp3.get_comment());
			ganre = new String("");

			// A result of 0 counts as a failure below.
			e = Lib_wwm.open_file(playfilename, interfaces.cx75, interfaces.sh, interfaces.sw);
			// Mute keeps playback silent by setting volume 0, while configuration.vol stays
			// unchanged for unmuting.
			if ((mute != 0))
				Lib_wwm.set_vol(0);
			else
				Lib_wwm.set_vol( configuration.vol);

			// time restarts here, so the first get_time adds nothing from before the file was
			// opened.
			time = (int)(System.currentTimeMillis()/1000);
			m_len = Lib_wwm.get_mp_length();
			// A reported length of 1 is treated as unknown, like 0. The progress bar needs m_len
			// above 0, and seeking needs it above 5.
			if ((m_len==1))
				m_len = 0;
			
			// For a .wav file with no reported length, Lib_wav supplies the duration. The
			// extension check uses the last three characters, lowercased.
			String myStr = playfilename.toLowerCase();
			String myStr2 = new String(myStr.substring(myStr.length()-3, myStr.length())); 
			if ((m_len == 0) & (myStr2.compareTo("wav") == 0))
					m_len = Lib_wav.get_wav_duration(playfilename);

			// failed is -1 for a file that did not open and, in the branch below, for a missing
			// one.
			failed = (e == 0) ? -1 : 0;
		}
		else
			failed = (-1 );

		// open_file returns 2 for a video file
		if ((video = ((e == 2 ) ? -1:0))!=0)
		{
			// For video the whole screen is painted black and repainted before set_video_size and
			// vis_video. endtrack sets scr 10 back to 1 after the video ends.
			interfaces.scr = 10;
			M.G.setColor(0, 0, 0);
			M.G.fillRect( 0, 0, interfaces.sw, interfaces.sh);
			M.T.repaint();
			M.T.serviceRepaints();
			Lib_wwm.set_video_size( videomode);
			Lib_wwm.vis_video(1 );
		}

		// lpos follows the playing entry, so the playlist cursor lands on it.
		if (configuration.playing > 0)
			configuration.lpos = configuration.playing;

		// delfile(…, 0) removes the failed entry but keeps playing's number, and the decrement
		// moves it one back. The next ntrack or endtrack step then lands on the entry that moved
		// into the freed slot. If the failed entry was position 1, playing becomes 0 and endtrack
		// stops advancing.
		if ((failed != 0))
		{
			delfile(configuration.playing, 0);
			configuration.playing--;
		}
		
	}

	/**
	 * Moves on after the current track finishes; nearly every wait loop polls it. It acts only
	 * when Lib_wwm.is_playing returns 0, a track is selected and the player is not paused. Mode 1
	 * plays on and stops after the last entry, exiting if auto_exit is set. Mode 2 repeats the
	 * entry, mode 3 wraps to the first, and mode 4 picks a random entry. Only mode 4 returns -1,
	 * so only then does a caller's wait end early.
	 */
	public static int endtrack() throws Exception
	{
		int so = 0;
		// Each test becomes a -1 or 0 mask and the masks are ANDed; ~pause is -1 exactly when
		// pause is 0.
		if (((Lib_wwm.is_playing() == 0 ? -1 : 0) & (configuration.playing > 0 ? -1 : 0) & ~pause)!=0)
		{
			// A finished video hands the screen back to the player.
			if (interfaces.scr == 10)
				interfaces.scr = 1;
			if (configuration.mode == 1)
			{
				configuration.playing++;
				if (configuration.playing > configuration.npf)
				{
					// Past the last entry in mode 1 nothing is selected, so later calls do nothing
					// until a track is chosen again.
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
				// Clearing the sign bit before % keeps the remainder in 0..n-1, so playing lands
				// in 1..n; the same entry may be picked again.
				configuration.playing = ((M.RNG.nextInt() & Integer.MAX_VALUE) % n)+1;  
				playfile(configuration.playlist[configuration.playing - 1]);
				so=-1;
			}
		}
		else
			so = 0;
		return so;
	}

  /**
   * Steps playing one forward, wrapping from npf to 1, or picks a random entry in mode 4, then
   * plays it. Every caller in this file checks npf > 1 first.
   */
  public static void ntrack() throws Exception
   {    if (configuration.mode==4) configuration.playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%configuration.npf+1;
        else { configuration.playing++; if (configuration.playing> configuration.npf) configuration.playing=1; }
     playfile(configuration.playlist[configuration.playing-1]);
   }
//--------------------------------------------------------------------------------------------------
  public static void ptrack() throws Exception
   {     if (configuration.mode==4) configuration.playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%configuration.npf+1;
         else { configuration.playing--; if (configuration.playing<1) configuration.playing=configuration.npf; }
     // ptrack mirrors ntrack, going backward and wrapping from 1 to npf. In mode 4 it makes the
     // same random pick, so both keys act alike there.
     playfile(configuration.playlist[configuration.playing-1]);
   }
//--------------------------------------------------------------------------------------------------
// a short press of the headset key switches to the next track, a long one toggles playback
public static void keyheadset() throws Exception { int count;
                   // count is the hold length in 30 ms polls of M.KP while it equals -39; the
                   // break caps it at 20.
                   count=0;
                   while(M.KP==-39)
                    { Thread.sleep(30); count++; if (count>19) break; }
                   // A hold of about 19 polls or more counts as a long press. Releasing sooner
                   // falls through to the next track when the list holds more than one.
                   if (count>=19) {
                        // Long press: pauses a playing track, or else resumes a paused one.
                        // Failing both, with nothing selected and a non-empty list, it starts at
                        // lpos, or at 1.
                        if (Lib_wwm.is_playing()==1) {
                                                      pause=-1;
                                                      Lib_wwm.stop_play();
                                                     } else 
                        if ((configuration.playing>0)&(pause!=0)) { pause=0;
                                                                    Lib_wwm.start_play();
                                                                    // ~mute is nonzero only when mute is 0, so the
                                                                    // stored volume comes back unless muted.
                                                                    if (~mute!=0)  Lib_wwm.set_vol(configuration.vol);
                                                                  } else 
                        if ((configuration.playing==0)&(configuration.npf>0)) {
                          if (configuration.lpos>0) configuration.playing=configuration.lpos;
                                               else configuration.playing=1;  playfile(configuration.playlist[configuration.playing-1]);
                                                                             }
                     } else if (configuration.npf>1) ntrack();
    }
//--------------------------------------------------------------------------------------------------
 public static void drawmusicprogress() throws Exception
  {  int pol;
     // Draws the position mark for m_pos within m_len. Both branches divide by m_len, and callers
     // draw this only after checking m_len. With a skin, simg[8] goes at ep[0][3] plus
     // m_pos*pl/m_len; without one, a bar pl pixels long is drawn with a 3 by 7 handle. Example:
     // pl 100, m_pos 30 and m_len 120 put the mark 25 pixels in.
     if (interfaces.skin!=0) { pol=m_pos; if (pol>m_len) pol=m_len;
                               // m_pos can pass m_len when the time runs past the reported length;
                               // pol is capped so the mark stays at the end.
                               M.G.drawImage(interfaces.simg[8],interfaces.ep[0][3]+pol*interfaces.pl/m_len,
                                             interfaces.ep[1][3], Graphics.TOP | Graphics.LEFT);
                             } else
     {
      // The plain bar is drawn in color 2, the played part and handle in color 5 over it, and the
      // handle is then outlined.
      interfaces.color(2); M.G.fillRect(interfaces.pc,interfaces.bc-10,interfaces.pl+4,2);
      pol=m_pos*interfaces.pl/m_len;
      if (pol>interfaces.pl) pol=interfaces.pl;
      interfaces.color(5); M.G.fillRect(interfaces.pc,interfaces.bc-10,pol,2);
      M.G.fillRect(interfaces.pc+pol,interfaces.bc-13,3,7);
      interfaces.color(2); M.G.drawRect(interfaces.pc+pol,interfaces.bc-13,3,7);
     }
  }
//--------------------------------------------------------------------------------------------------
 public static void seek_pos() throws Exception
  {  int mm_pos;
     // Fast seek while '1' or '3' is held, started from either player. tim and vim begin as 1 by 1
     // placeholders. With a skin they become copies of the skin background under the progress
     // track and under the time text, sized by a sample time string, so each step can repaint just
     // those areas.
     Image tim=Image.createImage(1,1),vim=Image.createImage(1,1);
     if (interfaces.skin!=0) { tim=S.region(interfaces.simg[1],
                                       interfaces.ep[0][3],interfaces.ep[1][3],
                                       interfaces.pl+interfaces.simg[8].getWidth(),
                                       interfaces.simg[8].getHeight());
                               vim=S.region(interfaces.simg[1],
                                        interfaces.ep[0][11],interfaces.ep[1][11],
                                        M.G.getFont().stringWidth("-10:20/20:01"),
                                        interfaces.th);
                             }
     // Playback stops during the seek; mm_pos keeps the start so a failed jump can restore it.
     Lib_wwm.stop_play();
     mm_pos=m_pos;
     // Key code 49, the character '1', seeks backward; the other calling key, '3', seeks forward.
     int db=configuration.speed_seek;
     if (M.KP==49) db=-db;
     // While the key is held, m_pos moves by speed_seek seconds every 50 ms, clamped to
     // 1..m_len-2, and the loop ends at either bound. Example: speed_seek 3 held for one second
     // moves about 60 seconds.
     while (M.KP!=0)
     { Thread.sleep(50);
       m_pos+=db;
       if (m_pos<1) m_pos=1; if (m_pos>m_len-2) m_pos=m_len-2;
        if (interfaces.skin!=0) {M.G.drawImage(tim,interfaces.ep[0][3],
                                               interfaces.ep[1][3],Graphics.TOP|Graphics.LEFT);
                                 M.G.drawImage(vim,interfaces.ep[0][11],
                                               interfaces.ep[1][11],Graphics.TOP|Graphics.LEFT);
                                } else
                                 {interfaces.color(0);
                                  M.G.fillRect(interfaces.pc,interfaces.bc-13,interfaces.pl+4,8);
                                  M.G.fillRect(1,interfaces.sh-2*interfaces.th-39,interfaces.sw-2,interfaces.th);
                                 }
       drawmusicprogress(); interfaces.color(4); get_time();
       M.T.repaint(); M.T.serviceRepaints(); if ((m_pos==1)|(m_pos==m_len-2)) break;
     }
    // set_media_time is tried first. When it does not return 1 and the media reports it is
    // seekable, play_mp_from restarts at the new position; otherwise m_pos goes back to where the
    // seek began. Positions go in as milliseconds, m_pos*1000.
    if (Lib_wwm.set_media_time(m_pos*1000)!=1) if (Lib_wwm.media_seekable()==1) Lib_wwm.play_mp_from(m_pos*1000); else m_pos=mm_pos;
     // Volume is reapplied here, so mute is cleared to match, and a pause ends.
     Lib_wwm.start_play(); Lib_wwm.set_vol(configuration.vol); mute=0; pause=0;             
  }
//--------------------------------------------------------------------------------------------------
public static void seek_video_pos() throws Exception
  {
     // Seek for video. '4' or j_left goes back, and each 50 ms step moves speed_seek seconds
     // within 0..m_len-2, drawing only the time and a 3-pixel bar on black. After release the
     // screen is cleared black again, go_video_pos jumps, and playback resumes.
     Lib_wwm.stop_play();
     int db=configuration.speed_seek;
     M.G.setColor(0,0,0); M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
     if ((M.KP==52)|(M.KP==j_left)) db=-db;
     while (M.KP!=0) { Thread.sleep(50); m_pos+=db; if (m_pos<0) m_pos=0; if (m_pos>m_len-2) m_pos=m_len-2;
                       M.G.setColor(0,0,0); M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
                       interfaces.color(4); get_time(); interfaces.color(5);
                       // The bar width is m_pos*(sw-2)/m_len, so m_len must be nonzero here.
                       M.G.fillRect(1,interfaces.sh-interfaces.th-7,m_pos*(interfaces.sw-2)/m_len,3);
                       M.T.repaint(); M.T.serviceRepaints();
                       if ((m_pos==0)|(m_pos==m_len-2)) break;
                     }
     interfaces.drawinterface(); M.G.setColor(0,0,0); M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
     M.T.repaint(); M.T.serviceRepaints();
     Lib_wwm.go_video_pos(m_pos*1000);
     Lib_wwm.start_play();             
  }
//--------------------------------------------------------------------------------------------------
//*****************************************************************************
//*******************************v. file manager*******************************
//*****************************************************************************
public static void drawbufferfiles() throws Exception
  {  int j,k,mz;
     // Shows filesystem.files_buffer, the nfb entries gathered by copy or move, with cursor mz.
     // The left soft key removes the entry under the cursor. r_soft or red_key leaves and sets
     // fm_back, so the menus that opened this screen close as well.
     String sfdir="";
     mz=1;
     while (true)
     { interfaces.drawinterface();
       interfaces.color(3);
       M.G.drawString("\u0411\u0443\u0444\u0435\u0440 \u0444\u0430\u0439\u043b\u043e\u0432",interfaces.th+6,2,Graphics.TOP|Graphics.LEFT);
       if (filesystem.nfb>0) M.G.drawString("\u0423\u0434\u0430\u043b\u0438\u0442\u044c",2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
       sfdir="\u041d\u0430\u0437\u0430\u0434"; k=M.G.getFont().stringWidth(sfdir);
       M.G.drawString(sfdir,interfaces.sw-k-2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
       interfaces.color(4);
       // The list scrolls so mz stays visible: once mz passes mp, the first row shown is mz-mp+1.
       // Example: mp 8 and mz 11 start the list at 4, putting mz on the eighth row.
       if (mz>interfaces.mp) k=mz-interfaces.mp+1; else k=1; j=1;
       for (k=k;k<=filesystem.nfb;k++)
        { M.G.drawString(filesystem.files_buffer[k-1],1,j*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
          if (k==mz) interfaces.drawmouse(7,j*(interfaces.th+2)+4+interfaces.th/2);
          j++; if (j>interfaces.nf) break;
        }
       M.T.repaint(); M.T.serviceRepaints();
       // This wait does not call endtrack; it ends only on a key.
       do { Thread.sleep(30); interfaces.kc=M.KC; M.KC=0; } while (interfaces.kc==0);
         if ((interfaces.kc==50)|(interfaces.kc==j_up)) mz--; 
         if ((interfaces.kc==56)|(interfaces.kc==j_down)) mz++; 
         // mz wraps at both ends of the buffer.
         if (mz<1) mz=filesystem.nfb; if (mz>filesystem.nfb) mz=1;
         if ((interfaces.kc==r_soft)|(interfaces.kc==red_key)) {interfaces.kc=0; break;}
         // Shifts later entries and their copy/move flags left over entry mz. The stale last slot is hidden by the
         // decrement.
         if ((interfaces.kc==l_soft)&(filesystem.nfb>0)) { for (k=mz;k<=filesystem.nfb-1;k++) {filesystem.files_buffer[k-1]=filesystem.files_buffer[k+1-1]; filesystem.file_remove[k-1]=filesystem.file_remove[k+1-1];}
                                                                filesystem.nfb--;
                                                                // After the last entry is removed, the cursor moves
                                                                // up to the new last one.
                                                                if (mz>filesystem.nfb) mz=filesystem.nfb;
                                                         }
     }
     // The only way out is the break above, so leaving sets fm_back every time.
     fm_back=-1;
  }
//--------------------------------------------------------------------------------------------------
public static void drawothermenu(int f) throws Exception
  {  int k,db,mz;
     // Two-item popup drawn to the left of x = f. Row 1 opens drawbufferfiles when the buffer
     // holds entries; row 2 asks for a file filter and reopens fmdir. The box is as wide as a
     // fixed label and six rows high, with four rows left empty.
     String sfdir="";
     db=0; mz=1;
     sfdir="\u041a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c "; k=M.G.getFont().stringWidth(sfdir)-1; db=interfaces.sh-7*(interfaces.th+2)-5;
     while (true)
     { interfaces.color(0); M.G.fillRect(f-k,db,k+1,6*(interfaces.th+2)+2);
       // The highlight sits on row mz; rows are th+2 pixels apart starting at db.
       interfaces.color(7); M.G.fillRect(f-k+2,db+mz*(interfaces.th+2)-interfaces.th,k-2,interfaces.th);
       interfaces.color(2); M.G.drawRect(f-k,db,k+1,6*(interfaces.th+2)+1);
       interfaces.color(4);
       sfdir="\u0424\u0430\u0439\u043b-\u0431\u0443\u0444\u0435\u0440"; M.G.drawString(sfdir,f-k+2,db+2,Graphics.TOP|Graphics.LEFT);
       sfdir="\u0424\u0438\u043b\u044c\u0442\u0440"; M.G.drawString(sfdir,f-k+2,1*(interfaces.th+2)+2+db,Graphics.TOP|Graphics.LEFT);
       sfdir=""; M.G.drawString(sfdir,f-k+2,2*(interfaces.th+2)+2+db,Graphics.TOP|Graphics.LEFT);
       sfdir=""; M.G.drawString(sfdir,f-k+2,3*(interfaces.th+2)+2+db,Graphics.TOP|Graphics.LEFT);
       sfdir=""; M.G.drawString(sfdir,f-k+2,4*(interfaces.th+2)+2+db,Graphics.TOP|Graphics.LEFT);
       sfdir=""; M.G.drawString(sfdir,f-k+2,5*(interfaces.th+2)+2+db,Graphics.TOP|Graphics.LEFT);
       M.T.repaint(); M.T.serviceRepaints();
       do { Thread.sleep(30); interfaces.kc=M.KC; M.KC=0; } while ((interfaces.kc==0)&(endtrack()==0));
         if ((interfaces.kc==53)|(interfaces.kc==j_center)|(interfaces.kc==j_right)|(interfaces.kc==54)) 
         { if ((mz==1)&(filesystem.nfb>0)) drawbufferfiles();
           if (mz==2)
            {  sfdir=inputfilename (filesystem.filter,"\u0424\u0438\u043b\u044c\u0442\u0440 \u0444\u0430\u0439\u043b\u043e\u0432",15);
               String nd=new String(sfdir);
               if (S.gc(nd,0)!=0) { filesystem.filter=new String(nd);}
               filesystem.opendir(filesystem.fmdir,0); fm_back=-1;
            }
          }
         if ((interfaces.kc==50)|(interfaces.kc==j_up)) mz--;
         if ((interfaces.kc==56)|(interfaces.kc==j_down)) mz++;
         // fm_back also ends the loop, so a submenu that closed makes this popup close too.
         if ((interfaces.kc==r_soft)|(interfaces.kc==j_left)|(interfaces.kc==52)|(fm_back!=0)) break;
         // A lockhs of -1 keeps the code -39 from reaching keyheadset.
         if ((interfaces.kc==-39)&(configuration.lockhs!=-1)) keyheadset();
         // -13 and -20 count as volume up or next, and -14 and -21 as down or previous, as in the
         // other menus here.
         if ((interfaces.kc==-13)|(interfaces.kc==-20)) volume(-1); 
         if ((interfaces.kc==-14)|(interfaces.kc==-21)) volume(0);
         // The cursor wraps within the two working rows.
         if (mz<1) mz=2; if (mz>2) mz=1;
     }
    interfaces.kc=0;
  }
//--------------------------------------------------------------------------------------------------
public static void drawdiskinfo() throws Exception
  {  int j,k,w,db;
     // Shows total, used and free space of one drive with a bar and percentages; r_soft returns
     // and sets fm_back. At the drive list, where fmdir is shorter than 2, the drive is the
     // selected entry. Inside a drive it is the first three characters of fmdir.
     String sfdir="",sfdupnom="";
     if (filesystem.fmdir.length()<2) { sfdir= filesystem.files[filesystem.fm_pos-1];
                                        sfdupnom=new String(sfdir);
                                      } else
                                       { sfdupnom=filesystem.fmdir.substring(0,3);
                                         sfdir=sfdupnom; 
                                       }
     // Sizes are read once, before the loop; the screen is redrawn each time a key or endtrack
     // ends a wait.
     j=Lib_sfs.disk_size(sfdir); k=Lib_sfs.disk_free(sfdir); 
     while (true)
     { interfaces.drawinterface();
       interfaces.color(3);
       M.G.drawString("\u0418\u043d\u0444\u043e \u043e \u0434\u0438\u0441\u043a\u0435 "+sfdupnom,interfaces.th+7,2,Graphics.TOP|Graphics.LEFT);
       sfdir="\u041d\u0430\u0437\u0430\u0434"; w=M.G.getFont().stringWidth(sfdir);
       M.G.drawString(sfdir,interfaces.sw-w-3,interfaces.dt,Graphics.TOP|Graphics.LEFT);
       M.G.drawString("\u0412\u0441\u0435\u0433\u043e:",1,interfaces.th+6,Graphics.TOP|Graphics.LEFT); 
       M.G.drawString("\u0417\u0430\u043d\u044f\u0442\u043e:",interfaces.th+4,3*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
       M.G.drawString("\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u043e:",interfaces.th+4,5*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
       // The bar is first filled blue over its full length pl, then red from the left for the free
       // fraction.
       M.G.setColor(0,0,255); M.G.fillRect(2,3*(interfaces.th+2)+4,interfaces.th,interfaces.th);
         M.G.fillRect(interfaces.pc,7*(interfaces.th+2)+4,interfaces.pl,interfaces.th);
       M.G.setColor(255,0,0); M.G.fillRect(2,5*(interfaces.th+2)+4,interfaces.th,interfaces.th);
         // Sizes are divided by 1000 before the ratio, so pl times the free size stays in int
         // range. Example: 64,000,000 total and 16,000,000 free draw pl*16000/64000, a quarter of
         // the bar; db is 25, so used shows 75 %.
         M.G.fillRect(interfaces.pc,7*(interfaces.th+2)+4,interfaces.pl*(k/1000)/(j/1000),interfaces.th);
       interfaces.color(2); M.G.drawRect(interfaces.pc-1,7*(interfaces.th+2)+4,interfaces.pl+1,interfaces.th);
       interfaces.color(4);
       db=100*(k/1000)/(j/1000);
       // sizetostring formats bytes, so total j, used j-k and free k come out in bytes, KB or MB.
       M.G.drawString(sizetostring(j),1,2*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
       M.G.drawString(sizetostring(j-k)+" ("+(100-db)+"%)",1,4*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
       M.G.drawString(sizetostring(k)+" ("+db+"%)",1,6*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
       M.T.repaint(); M.T.serviceRepaints();
       do { Thread.sleep(30); interfaces.kc=M.KC; M.KC=0; } while ((interfaces.kc==0)&(endtrack()==0));
        // Only r_soft leaves; any other key just redraws.
        if (interfaces.kc==r_soft) {fm_back=-1; interfaces.kc=0; break;}
     }
  }
//--------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------
    public static void drawfileinfo()throws Exception{
	
	// Shows path, name and size of the entry under fm_pos and lets the user change its hidden and
	// read-only flags. y (1 or 2) picks the flag that center or '5' toggles. l_soft writes both
	// flags and leaves, r_soft leaves without writing, and either way fm_back is set.
	int 	  leftangle   = 1;
	int 	  file_size  = 0;
	int 	  x = 0, y = 0;
	int 	  ck1, a_notinit = -1;
	int 	  hidden = 0, readonly = 0;

	String opt_l1 = new String(), opt_l2 = new String(), str;
	String opt[] = new String[7];
	// All seven rows start as empty strings before the ones in use are set.
	for(M.IC[0] = 0; M.IC[0] <= 6; M.IC[0]++) opt[M.IC[0]] = new String();

	y = 1;

	str = filesystem.fmdir + filesystem.files[filesystem.fm_pos-1];
	opt_l1 = new String(str);

	hidden = Lib_sfs.is_hidden(opt_l1);
	readonly = Lib_sfs.is_read_only(opt_l1);

	opt[2-1] = filesystem.fmdir;		// путь к файлу
	opt[4-1] = filesystem.files[filesystem.fm_pos-1];  	// имя файла

	opt[6-1] = "Скрытый";
	opt[7-1] = "Только чтение";

	// Entries up to ndirs are folders, so their size comes from dir_size. a_notinit serves here as
	// the file flag and again below as the loop flag.
	if(filesystem.fm_pos <= filesystem.ndirs) a_notinit=0; //подсчет размера дир
	else a_notinit=-1; //подсчет размера файла

	if(a_notinit!=0){
	    file_size=Lib_sfs.file_size(opt_l1);
	    opt[1-1] = "Путь к файлу:";
	    opt[3-1] = "Имя файла:";
	}else{
	    file_size = Lib_sfs.dir_size(opt_l1);
	    opt[1-1] = "Путь к каталогу:";
	    opt[3-1] = "Имя каталога:";
	}

	str=sizetostring(file_size);
	opt[5-1] = "Размер: "+str;

	// цикл до нажатия одной из софт-клавиш
	a_notinit = -1;
	// The loop runs until a soft key sets a_notinit to 0.
	while(a_notinit==-1){
	    interfaces.drawinterface();

	    //Отрисовка заголовка
	    interfaces.color(3);
	    M.G.drawString("Инфо о файле", interfaces.th + 6, 2, Graphics.LEFT | Graphics.TOP);

	    str = new String("Назад");
	    x=M.G.getFont().stringWidth(str);
	    M.G.drawString(str, interfaces.sw - x - 3, interfaces.dt, Graphics.LEFT | Graphics.TOP);

	    str = new String("Изм.");
	    x=M.G.getFont().stringWidth(str);
	    M.G.drawString(str, (interfaces.sw -x)/2, interfaces.dt, Graphics.LEFT | Graphics.TOP);
	    M.G.drawString("Сохр.", 2, interfaces.dt, Graphics.LEFT | Graphics.TOP);

	    interfaces.color(7);
	    // The highlight goes on row 5+y, so y 1 marks the hidden row and y 2 the read-only row.
	    M.G.fillRect(leftangle, 5 * (interfaces.th + 2) + 4 + y * (interfaces.th + 2), (interfaces.sw - 2), interfaces.th);

	    interfaces.color(4);
	    // Rows 1 to 5 are plain text. Rows 6 and 7 are indented 11 pixels for the check mark drawn
	    // when their flag is 1.
	    for(int row = 1; row <= 7; row++){
		if(row < 6){
		    M.G.drawString(opt[row-1], leftangle, 4 + row * (interfaces.th + 2), Graphics.LEFT | Graphics.TOP);
		} else {
		    M.G.drawString(opt[row-1], leftangle + 11, 4 + row * (interfaces.th + 2), Graphics.LEFT | Graphics.TOP);
		};
		if((row == 6) & (hidden == 1)) interfaces.drawmark(leftangle, 4 + row * (interfaces.th + 2));
		if((row == 7) & (readonly == 1)) interfaces.drawmark(leftangle, 4 + row * (interfaces.th + 2));
	    }

	    M.T.repaint();
	    M.T.serviceRepaints();

	    ck1 = 1;
	    while(true){
		Thread.sleep(30L);
		interfaces.kc = M.KC;
		M.KC = 0;
		ck1 = (interfaces.kc == 0 ? 0 : -1);
		ck1 = ck1 | endtrack();
		if((ck1 != 0)) break;
	    };

	    // Down and up pick the row directly rather than stepping.
	    if(((interfaces.kc == 56) | (interfaces.kc == j_down))) y = 2;
	    if(((interfaces.kc == 50) | (interfaces.kc == j_up))) y = 1;

	    if(((interfaces.kc == 53) | (interfaces.kc == j_center))){
		if((y == 1) & (hidden == 1)) {
		    hidden = 0;
		} else if(y == 1) {
		    hidden = 1;
		};
		if((y == 2) & (readonly == 1)) {
		    readonly = 0;
		} else if(y == 2) {
		    readonly = 1;
		};
	    };

	    // Flags are written only here, so leaving with r_soft keeps the file as it was.
	    if((interfaces.kc == l_soft)){ //сохраняемся
		str = filesystem.fmdir+filesystem.files[filesystem.fm_pos-1];
		opt_l2 = new String(str);
		Lib_sfs.set_hidden(opt_l2, hidden);
		Lib_sfs.set_read_only(opt_l2, readonly);
	    };

	    if(((interfaces.kc == r_soft) | (interfaces.kc == l_soft))){
		a_notinit = 0; fm_back = -1;
		interfaces.kc = 0;
	    };
	};


    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public static void drawproperty(int leftangle)throws Exception{

	// Two-row popup ending at x = leftangle: row 1 opens drawfileinfo, row 2 drawdiskinfo. At the
	// drive list or in an empty folder, the cursor is forced onto row 2 before every redraw, since
	// there is no entry to describe.
	int y=0;
	int x = 0;
	int pos = 1;
	final String opt1 = new String("Файла ");
	x = M.G.getFont().stringWidth(opt1) + 4;

	// The box starts four rows plus half a row above the bottom, beside the menu that opened it.
	y = interfaces.sh - 4 * (interfaces.th + 2) - 6 - (interfaces.th / 2);
	while(true){

	    if((filesystem.fmdir.length() < 2 | (filesystem.ndirs + filesystem.nfiles) < 1)) pos = 2;

	    interfaces.color(0);
	    M.G.fillRect(leftangle - x, y, x+1, 2 * (interfaces.th + 2) + 2);
	    interfaces.color(7);				          
	    M.G.fillRect(leftangle - x + 2, y + (pos) * (interfaces.th + 2) - interfaces.th, x - 3, interfaces.th);
	    interfaces.color(2);
	    M.G.drawRect(leftangle - x, y, x, 2 * (interfaces.th + 2)+1); //бокс
	    interfaces.color(4);
	    M.G.drawString("Файла", leftangle - x + 2, y + 2, Graphics.LEFT | Graphics.TOP);
	    M.G.drawString("Диска", leftangle - x + 2, y + interfaces.th + 4, Graphics.LEFT | Graphics.TOP);

	    M.T.repaint();
	    M.T.serviceRepaints();

	    int ck1;
	    while(true){
		Thread.sleep(30L);
		interfaces.kc = M.KC;
		M.KC = 0;
		ck1 = (interfaces.kc == 0 ? 0 : -1);
		ck1 = ck1 | endtrack();
		if((ck1 != 0)) break;
	    };

	    if(((interfaces.kc == 50) | (interfaces.kc == j_up))) pos -= 1;
	    if(((interfaces.kc == 56) | (interfaces.kc == j_down))) pos += 1;

	    // '5', center, j_right or '6' opens the row; 53 and 54 are the codes of '5' and '6'.
	    if((((interfaces.kc == 53) | (interfaces.kc == j_center) | (interfaces.kc == j_right)) | (interfaces.kc == 54))){
		if((pos == 1)) drawfileinfo();
		if((pos == 2)) drawdiskinfo();
	    }
	    // Wrapping comes after the action, so a wrapped cursor shows on the next frame.
	    if((pos < 1)) pos = 2;
	    if((pos > 2)) pos = 1;

	    // переключаем обратно
	    if(((interfaces.kc == r_soft) | (interfaces.kc == j_left) | (interfaces.kc == 52) | (fm_back != 0))) break;

	    // ~lockhs is nonzero unless lockhs is -1, the same test as lockhs != -1 elsewhere.
	    if(~configuration.lockhs != 0){
		if(interfaces.kc == -39) keyheadset();
	    };
	    if(((interfaces.kc == -13) | (interfaces.kc == -20))) volume(-1);
	    if(((interfaces.kc == -14) | (interfaces.kc == -21))) volume(0);
	};

        interfaces.kc = 0;
    }

    /**
     * Asks for a new name for entry name in dir, renames it, and reopens the folder with ldir set
     * to the new name. Folder entries end in '/': the slash is cut for editing and added back
     * through exts. A name that already exists brings a warning and a new prompt.
     */
    public static void renamefile(String dir, String name)throws Exception{

	String st1;
	String newname = new String();
	String exts = new String("");

	// у каталога отрезаем завершающий '/'
	if(filesystem.fm_pos <= filesystem.ndirs){
	    // The folder test uses fm_pos, not name, so the caller must pass the entry under the
	    // cursor.
	    st1 = name.substring(0, name.length() - 1);
	    name = new String(st1);
	    // (char)47 is '/'.
	    st1 = String.valueOf((char)47);
	    exts = new String(st1);
	}

	st1 = inputfilename(name, "Переименовать", 100);
	newname = new String(st1);
	// Nothing happens when the new name equals the old one, is empty, or is the single char 0 that
	// inputfilename returns on cancel.
	if((newname.compareTo(name) != 0) & (newname.length() > 0) & (newname.compareTo(String.valueOf((char)0)) != 0)){
	    if(filesystem.fileexists(dir+newname+exts) != 0){
		// The prompt repeats while the name differs from the old one and fileexists returns -1;
		// entering the old name again ends the loop.
		do{
		    interfaces.drawmessage("Такое имя файла", "уже есть!", "Выберите другое!");
		    st1 = inputfilename(newname, "Переименовать", 100);
		    newname = new String(st1);
		}while((newname.compareTo(name) != 0) & (filesystem.fileexists(dir+newname+exts) == -1));
	    }

	    // rename_file gets the full old path but only the new name, without the folder.
	    Lib_sfs.rename_file(dir+name, newname+exts); //new name
	    // ldir - последний посещенный каталог
	    st1 = newname+exts;
	    filesystem.ldir = new String(st1);
	    filesystem.opendir(filesystem.fmdir, 0);
	}
	fm_back = -1;
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    public static void deletefile(String dir, String name)throws Exception{

	// With filesystem.mark set, deletes the marked entries after one question. Otherwise it
	// deletes the single entry name after a question that warns about hidden or read-only files.
	// Names ending in '/' go to filesystem.delete_rec and others to Lib_sfs.delete_file; fm_back
	// is set in every case.
	int ch;
	int del = 0, ro = 0, hi = 0;
	int idelsize=0;
	String st1;
	String opt_l1 = new String();

	if(filesystem.mark != 0){
	    ch = 0;
	    ch = interfaces.question("Удалить", "выбранные", "файлы?");
	    if(ch != 0){
		// Marks are read by 1-based index over the current listing; the folder is reopened and the
		// marks cleared only after all deletions.
		for(int I = 1; I <= filesystem.ndirs+filesystem.nfiles; I++){
		    if(filesystem.marking_files[I-1] == 1){
			idelsize=filesystem.files[I-1].length()-1;
			if(S.gc(filesystem.files[I-1], idelsize) != '/'){
			    name = filesystem.files[I-1];
			    Lib_sfs.delete_file(dir+name); 
			}else{
			    name = filesystem.files[I-1];
			    filesystem.delete_rec(dir+name); 
			}
		    }
		}
		filesystem.opendir(filesystem.fmdir, 0);
		resetmark(filesystem.ndirs+filesystem.nfiles); // сброс всех отметок
	    }

	} else {

	    ro = Lib_sfs.is_read_only(dir+name);
	    hi = Lib_sfs.is_hidden(dir+name);
	    idelsize=name.length()-1;
	    // For the question, a folder name is shown without its trailing '/'.
	    if(S.gc(name, idelsize) == '/'){
		st1 = name.substring(0, idelsize);
		opt_l1 = new String(st1);
	    }else{
		opt_l1 = new String(name);
	    }

	    if((ro == 1) | (hi == 1)) {
		ch = interfaces.question("Файл скрытый или", "только для чтения", "Удалить его?");
		if(ch != 0) del = 1;
	    } else {   
		ch = interfaces.question("Удалить файл/папку?", opt_l1, "");
		if(ch != 0) del = 1;
	    }
	    if((del == 1)){
		idelsize=name.length()-1;
		if(S.gc(name, idelsize) != '/') {
		    Lib_sfs.delete_file(dir+name);
		}else {
		    filesystem.delete_rec(dir+name); //with del folders
		}
		// Before reopening, ldir is set to the entry just above the deleted one; deleting the
		// first entry leaves ldir as it was.
		if(filesystem.fm_pos>1){idelsize=filesystem.fm_pos-1-1; filesystem.ldir=new String(filesystem.files[idelsize]);}
		filesystem.opendir(dir, 0);
	    };
	};

	fm_back = -1;
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    public static void createdir(String dir)throws Exception{ 

	// Asks for a folder name, makes it end in '/', and creates it under dir unless it exists. It
	// then reopens dir with ldir on the new name and sets fm_back.
	String newname;
	String st1;
	int exists;

	st1 = inputfilename("", "Новый каталог", 100);
	newname = new String(st1);
	// Character 47 is '/'. A cancel gives char 0, which gets the slash as well.
	if(S.gc(newname, newname.length()-1) != '/'){
	    st1 = newname + (char)47;
	    newname = new String(st1);
	}

	exists = filesystem.fileexists(dir+newname);
	// The mask is 0 when the name is char 0 plus '/', the cancel result, so that case skips the
	// warning. Any other name that already exists shows the warning and creates nothing.
	if((exists & (newname.compareTo(String.valueOf((char)0) + (char)47) == 0 ? 0 : -1)) != 0){
	    interfaces.drawmessage("Такой каталог", "уже есть!", "Выберите другое имя!");
	} else {
	    Lib_sfs.create_dir(dir+newname);
	    filesystem.ldir = new String(newname);
	    filesystem.opendir(dir, 0);
	}

	fm_back = -1;
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public static void markfile(int idelsize) throws Exception{

	// включаем режим отметки
	if(~filesystem.mark != 0) filesystem.mark = -1;

	// Toggles the mark of 1-based entry idelsize between 0 and 1. The mark mode set just above
	// makes drawfilemanager draw the check column.
	if((filesystem.marking_files[idelsize-1] == 0)){
	    filesystem.marking_files[idelsize-1] = 1;
	}else {
	    filesystem.marking_files[idelsize-1] = 0;
	}
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public static void resetmark(int kmax) throws Exception{
	// Leaves mark mode and clears marks 1..kmax; callers pass ndirs+nfiles of the listing.
	int idelsize=0;
	filesystem.mark = 0;
	for(idelsize = 1; kmax >= idelsize; idelsize++) {
	    filesystem.marking_files[idelsize-1] = 0;
	}
    }
    //---------------------------------------------------------------------

// Menu and tag-editor routines for file operations and ID3 tags.

public static void drawoperationmenu(int fm_strx) throws Exception
	{
	// Six-item popup to the left of x = fm_strx. Row 1 calls filesystem.insertfiles for fmdir, and
	// rows 2 and 3 put the current or marked entries into the buffer for copy or move. Row 4
	// renames, row 5 deletes and row 6 creates a folder. Every choice sets fm_back.
	int i;
	String str=new String();
	int fm_menu=1;
	str="Копировать ";
	int fm_strw=M.G.getFont().stringWidth(str)-1;
	// The menu top leaves seven rows plus a margin above the bottom edge.
	int fm_op_strh=interfaces.sh-7*(interfaces.th+2)-5;
	while(true)
		{
		interfaces.color(0);
		M.G.fillRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 2+6*(interfaces.th+2));
		interfaces.color(7);
		M.G.fillRect(fm_strx-fm_strw+2,fm_op_strh+fm_menu*(interfaces.th+2)-interfaces.th, fm_strw-2, interfaces.th);
		interfaces.color(2);
		M.G.drawRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 1+6*(interfaces.th+2));
		interfaces.color(4);
		M.G.drawString("Вставить",fm_strx-fm_strw+2,fm_op_strh+2,Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Копировать",fm_strx-fm_strw+2,fm_op_strh+2+1*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Перемест.",fm_strx-fm_strw+2,fm_op_strh+2+2*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Переимен.",fm_strx-fm_strw+2,fm_op_strh+2+3*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Удалить",fm_strx-fm_strw+2,fm_op_strh+2+4*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Нов. папка",fm_strx-fm_strw+2,fm_op_strh+2+5*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
		M.T.repaint();
		M.T.serviceRepaints();
		while(true)
			{
			Thread.sleep(30);
			interfaces.kc=M.KC;
			M.KC=0;
			if((interfaces.kc!=0)|(endtrack()!=0))
				break;
			}
		// '5' and '6' have the same codes as the 53 and 54 used in other menus.
		if((interfaces.kc==j_center)|(interfaces.kc=='5')|(interfaces.kc=='6')|(interfaces.kc==j_right))
			{
			if(fm_menu==1)
				filesystem.insertfiles(filesystem.fmdir);
			// Rows 2 to 5 need a non-empty folder; pasting and creating a folder do not.
			if(filesystem.ndirs+filesystem.nfiles>0)
				{
				if((fm_menu==2)|(fm_menu==3))
					{
					// 0 = copy, 1 = move
					int move=0;
					if(fm_menu==3)
						move=1;
					// 0xffffffff is -1. Without mark mode only the entry under the cursor goes to
					// the buffer; with it, every marked entry does and the marks are cleared.
					if(filesystem.mark!=0xffffffff)
						{
						String fm;
						fm=filesystem.fmdir;
						fm+=filesystem.files[filesystem.fm_pos-1];
						filesystem.addfiletobuffer(fm,move);
						}
					else
						{
						for(i=1;i<=(filesystem.ndirs+filesystem.nfiles);i++)
							if(filesystem.marking_files[i-1]==1)
								{
								String fm;
								fm=filesystem.fmdir;
								fm+=filesystem.files[i-1];
								filesystem.addfiletobuffer(fm,move);
								}
						resetmark(filesystem.ndirs+filesystem.nfiles);
						}
					}
				if(fm_menu==4)
					renamefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);
				if(fm_menu==5)
					deletefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);
				}
			if(fm_menu==6)
				createdir(filesystem.fmdir);
			fm_back=-1;
			}


		if((interfaces.kc=='2')|(interfaces.kc==j_up))
			fm_menu--;
		if((interfaces.kc=='8')|(interfaces.kc==j_down))
			fm_menu++;
		// fm_back ends the loop right after an action, so the menu closes once something was done.
		if((interfaces.kc==r_soft)|(interfaces.kc==j_left)|(interfaces.kc=='4')|(fm_back!=0))
			break;
		if((interfaces.kc==-39)&(~configuration.lockhs!=0))
			keyheadset();
		if((interfaces.kc==-13)|(interfaces.kc==-20))
			{
			volume(-1);
			}
		if((interfaces.kc==-14)|(interfaces.kc==-21))
			{
			volume(0);
			}
		if(fm_menu<1)
			fm_menu=6;
		if(fm_menu>6)
			fm_menu=1;
		}
	interfaces.kc=0;
	}


	/**
	 * Edits ID3v1 fields of an .mp3 or .aac file. v holds label and value pairs: odd slots are
	 * labels, even slots the values for title, artist, album, year, comment, genre and track. The
	 * cursor moves over value slots 2 to 10 only, and the loop draws slots 1 to 10, so genre and
	 * track number are neither shown nor edited. l_soft saves and leaves; r_soft leaves.
	 */
	public static void drawtageditor(String str1) throws Exception
		{
		int i;
		int mytag;
		String str1a=new String();
		String str1c=new String();
		boolean l_tag=false;
		boolean l_mp3=false;
		boolean l_aac=false;
		String[] v=new String[14];
		for(M.IC[0]=0;M.IC[0]<=13;M.IC[0]++)
			{ v[M.IC[0]]=new String(); }

		int selecttag=2;
		i=str1.length();
		// The extension is the last three characters, lowercased.
		str1a=str1.substring(i-3,i);
		str1c=new String(str1a);
		str1c=str1c.toLowerCase();
		l_mp3=(str1c.compareTo("mp3")==0);
		l_aac=(str1c.compareTo("aac")==0);
		l_tag=l_mp3|l_aac;
		if(l_tag==true)
			{
			// mytag keeps the get_tags result; 1 means an existing tag, whose track and genre
			// numbers are written back.
			mytag=Lib_mp3.get_tags(str1);
			v[1-1]="Название:";
			v[2-1]=Lib_mp3.get_song();
			v[3-1]="Артист:";
			v[4-1]=Lib_mp3.get_artist();
			v[5-1]="Альбом:";
			v[6-1]=Lib_mp3.get_album();
			v[7-1]="Год:";
			v[8-1]=Lib_mp3.get_year();
			v[9-1]="Комментарий:";
			v[10-1]=Lib_mp3.get_comment();
			v[11-1]="Жанр:";
			v[12-1]=new String(Integer.toString(Lib_mp3.get_ganre()));

			v[13-1]="Номер песни:";
			v[14-1]=new String(Integer.toString(Lib_mp3.get_songnum()));

			while(true)
				{
				int tg=1;
				// tg is the first slot drawn, shifted so selecttag stays within mp rows.
				if (selecttag-interfaces.mp>0)
					tg=selecttag-interfaces.mp+1;
				interfaces.drawinterface();
				interfaces.color(3);
				M.G.drawString("Редактор тэгов",interfaces.th+6,2,Graphics.TOP|Graphics.LEFT);
				String strlr=new String("Назад");
				int str_lr=M.G.getFont().stringWidth(strlr);
				M.G.drawString(strlr,interfaces.sw-str_lr-2, interfaces.dt,Graphics.TOP|Graphics.LEFT);
				strlr="Выб.";
				str_lr=M.G.getFont().stringWidth(strlr);
				M.G.drawString(strlr,(interfaces.sw-str_lr)/2, interfaces.dt,Graphics.TOP|Graphics.LEFT);
				M.G.drawString("Сохр.",2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
				int row=1;
				for(i=tg;i<=10;i++)
					{
					// Labels use color 3 and values color 4; only the selected value scrolls.
					if(i%2==1)
						interfaces.color(3);
					else
						interfaces.color(4);
					if(i==selecttag)
						M.G.drawString(smp_all.seek_string(v[i-1]),1, 4+row*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
					else
						M.G.drawString(v[i-1],1, 4+row*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
					if(i==selecttag)
						interfaces.drawmouse(7, 4+row*(interfaces.th+2)+interfaces.th/2);
					row++;
					if(row>interfaces.nf)
						break;
					}
				M.T.repaint();
				M.T.serviceRepaints();

				// Waits at most about 25 polls, near 0.75 s, so the selected value keeps scrolling
				// without keys.
				for(int timw=2;;timw++)
					{
					Thread.sleep(30);
					interfaces.kc=M.KC;
					M.KC=0;
					if((interfaces.kc!=0)|(endtrack()!=0)|(timw>25))
						break;
					}
				if((interfaces.kc==j_center)|(interfaces.kc=='5'))
					{
					// Length caps: title, artist and album (slots 2, 4, 6) take 30 characters,
					// year 4 and comment 28.
					if((selecttag>1)&(selecttag<7))
						{
						str1a=new String(inputfilename(v[selecttag-1],"Редактировать тег",30));
						}
					if(selecttag==8)
						{
						str1a=new String(inputfilename(v[selecttag-1],"Редактировать тег",4));
						}
					if(selecttag==10)
					 	{
					 	str1a=new String(inputfilename(v[selecttag-1],"Редактировать тег",28));
						}
					// A cancel returns the single char 0 and keeps the old value.
					if(str1a.compareTo(String.valueOf('\0'))!=0)
						v[selecttag-1]=str1a;
					}

				if(interfaces.kc==l_soft)
					{
					// Fields are padded with char 0 to the fixed widths 30, 30, 30, 4 and 29. With
					// 'TAG' and the two single bytes, that makes 3+30+30+30+4+29+1+1 = 128
					// characters.
					while(v[2-1].length()<30)
						v[2-1]=v[2-1]+'\0';
					while(v[4-1].length()<30)
						v[4-1]=v[4-1]+'\0';
					while(v[6-1].length()<30)
						v[6-1]=v[6-1]+'\0';
					while(v[8-1].length()<4)
						v[8-1]=v[8-1]+'\0';
					while(v[10-1].length()<29)
						v[10-1]=v[10-1]+'\0';
					// ID3v1 block: "TAG", the padded fields, then the track and genre bytes read from
					// the file's tag, or 1 and 15 for a new tag
					String tag=new String("TAG"+v[2-1]+v[4-1]+v[6-1]+v[8-1]+v[10-1]+((char) (mytag==1?S.parseInt(v[14-1]):1))+((char) (mytag==1?S.parseInt(v[12-1]):15)));

					// 128 goes to Lib_mp3.set_tags with the block when the file had a tag, and 0
					// otherwise.
					int m_tag=(mytag==1)?128:0;
					 Lib_mp3.set_tags(str1,tag,m_tag);
					}

				if((interfaces.kc=='2')|(interfaces.kc==j_up))
					selecttag-=2;
				if((interfaces.kc=='8')|(interfaces.kc==j_down))
					selecttag+=2;

				// Moving up from 2 gives 0, wrapped to 10; moving down from 10 gives 12, wrapped
				// to 2. The cursor thus cycles over the five value slots.
				if(selecttag<1)
					selecttag=10;
				if(selecttag>10)
					selecttag=2;
				if((interfaces.kc==r_soft)|(interfaces.kc==l_soft))
					break;
				}
			}
			else
			 	interfaces.drawmessage("Ошибка!!!","Не тот тип файла!","Только mp3 и aac!");
		interfaces.kc=0;
		}


	/**
	 * Four-item popup: mark the entry under the cursor, mark every entry, clear all marks, or open
	 * the tag editor for the current entry. Each choice sets fm_back, so the popups close.
	 */
	public static void drawfilemenu(int fm_strx) throws Exception
		{
		String str=new String();
		int fm_menu=1;
		str="Выдел. всё ";
		int fm_strw=M.G.getFont().stringWidth(str)-1;
		int fm_op_strh=interfaces.sh-7*(interfaces.th+2)-5;
		while(true)
			{
			interfaces.color(0);
			// The box is sized for four rows, from the same top as the operations popup.
			M.G.fillRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 2+4*(interfaces.th+2));
			interfaces.color(7);
			M.G.fillRect(fm_strx-fm_strw+2,fm_op_strh+fm_menu*(interfaces.th+2)-interfaces.th, fm_strw-2, interfaces.th);
			interfaces.color(2);
			M.G.drawRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 1+4*(interfaces.th+2));
			interfaces.color(4);
			M.G.drawString("Выделить",fm_strx-fm_strw+2,fm_op_strh+2,Graphics.TOP|Graphics.LEFT);
			M.G.drawString("Выдел. все",fm_strx-fm_strw+2,fm_op_strh+2+1*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
			M.G.drawString("Сброс. все",fm_strx-fm_strw+2,fm_op_strh+2+2*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
			M.G.drawString("Ред. ID3v1",fm_strx-fm_strw+2,fm_op_strh+2+3*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
			M.T.repaint();
			M.T.serviceRepaints();
			while(true)
				{
				Thread.sleep(30);
				interfaces.kc=M.KC;
				M.KC=0;
				// This wait does not call endtrack; it ends only on a key.
				if(interfaces.kc!=0)
					break;
				}
			if((interfaces.kc=='5')|(interfaces.kc==j_center)|(interfaces.kc==j_right)|(interfaces.kc=='6'))
				{
				if(fm_menu==1)
					markfile(filesystem.fm_pos);
				if(fm_menu==2)
					{
					int i2go=1;
					while(i2go<=filesystem.ndirs+filesystem.nfiles)
						{
						filesystem.marking_files[i2go-1]=1;
						i2go+=1;
						}
					// Marking all sets mark to -1 directly, the same value markfile would set.
					filesystem.mark=0xffffffff;
		 			}
				if(fm_menu==3)
					resetmark(filesystem.ndirs+filesystem.nfiles);
				if(fm_menu==4)
					{
					String fm;
					fm=filesystem.fmdir;
					fm+=filesystem.files[filesystem.fm_pos-1];
					drawtageditor(fm);
					}
				fm_back=-1;
				}
			if((interfaces.kc=='2')|(interfaces.kc==j_up))
				fm_menu--;
			if((interfaces.kc=='8')|(interfaces.kc==j_down))
				fm_menu++;
			if((interfaces.kc==-39)&(~configuration.lockhs!=0))
				keyheadset();
			if((interfaces.kc==-13)|(interfaces.kc==-20))
				{
				volume(-1);
				}
			if((interfaces.kc==-14)|(interfaces.kc==-21))
				{
				volume(0);
				}
			if(fm_menu<1)
				fm_menu=4;
			if(fm_menu>4)
				fm_menu=1;
			if((interfaces.kc==r_soft)|(interfaces.kc==j_left)|(interfaces.kc=='4')|(fm_back!=0))
				break;
			}
		interfaces.kc=0;
		}

// File manager menu

	public static void drawfmmenu() throws Exception {
		// Main file manager popup with six rows; submenus open beside it at x = menuwi, its own
		// width. Row 1 is file actions, 2 operations, 3 properties, 4 sets scr 1, 5 sets scr 2,
		// and 6 opens the other menu.
		String title = new String();
		int topY, n = 1, menux1, menuwi, menuhi;
		title = " Операции > ";
		menuwi = M.G.getFont().stringWidth(title);
		menuhi = 6 * (interfaces.th + 2) + 4;
		// topY leaves room for seven rows plus a margin above the bottom.
		topY = interfaces.sh - 7 * (interfaces.th + 2) - 6;

		// fm_back is set by the submenus to close this menu as well
		do {
			interfaces.color(0);
			M.G.fillRect(1, topY, menuwi + 4, menuhi);
			interfaces.color(1);
			M.G.fillRect(3, interfaces.dt, interfaces.sw - 5, interfaces.th - 1);
			interfaces.color(7);
			M.G.fillRect(3, topY + (n * (interfaces.th + 2)) - interfaces.th, menuwi, interfaces.th);
			interfaces.color(2);
			M.G.drawRect(0, topY, menuwi + 4, menuhi);
			interfaces.color(3);
			M.G.drawString("Выбор", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
			title = new String("Назад");
			menux1 = interfaces.sw - M.G.getFont().stringWidth(title) - 3;
			M.G.drawString(title, menux1, interfaces.dt, Graphics.TOP | Graphics.LEFT);
			interfaces.color(4);
			M.G.drawString("Файл >", 3, topY + 3, Graphics.TOP | Graphics.LEFT);
			M.G.drawString("Операции >", 3, topY + interfaces.th + 5, Graphics.TOP | Graphics.LEFT);
			M.G.drawString("Свойства >", 3, topY + ((interfaces.th + 2) * 2) + 3, Graphics.TOP | Graphics.LEFT);
			M.G.drawString("Плеер", 3, topY + ((interfaces.th + 2) * 3) + 3, Graphics.TOP | Graphics.LEFT);
			M.G.drawString("Гл. меню", 3, topY + ((interfaces.th + 2) * 4) + 3, Graphics.TOP | Graphics.LEFT);
			M.G.drawString("Прочее >", 3, topY + ((interfaces.th + 2) * 5) + 3, Graphics.TOP | Graphics.LEFT);
			M.T.repaint();
			M.T.serviceRepaints();
			// wait for a key press
			do {
				Thread.sleep(30);
				interfaces.kc = M.KC;
				M.KC = 0;
			} while (interfaces.kc == 0);
			if ((interfaces.kc == 50) | (interfaces.kc == j_up)) {
				n--;
			}
			if ((interfaces.kc == 56) | (interfaces.kc == j_down)) {
				n++;
			}
			// -39 becomes a -1 mask, ANDed with ~lockhs, which is 0 only when lockhs is -1.
			if (((interfaces.kc == -39 ? -1 : 0) & ~configuration.lockhs) != 0) {
				keyheadset();
			}
			if ((interfaces.kc == -13) | (interfaces.kc == -20)) {
				volume(-1);
			}
			if ((interfaces.kc == -14) | (interfaces.kc == -21)) {
				volume(0);
			}
			if ((interfaces.kc == 53) | (interfaces.kc == j_center) | (interfaces.kc == j_right) | (interfaces.kc == 54)) {
				if (n == 6) {
					drawothermenu(menuwi);
				}
				if (n == 5) {
					interfaces.scr = 2;
				}
				if (n == 4) {
					interfaces.scr = 1;
				}
				if (n == 3) {
					drawproperty(menuwi);
				}
				// At the drive list fmdir is empty, so the file and operation menus are skipped
				// there; row 1 also needs at least one entry.
				if ((n == 2) & (filesystem.fmdir.length() > 0)) {
					drawoperationmenu(menuwi);
				}
				if ((n == 1) & (filesystem.fmdir.length() > 0) & ((filesystem.nfiles + filesystem.ndirs) > 0)) {
					drawfilemenu(menuwi);
				}
			}
			// Leaves at once when rows 4 or 5 set scr to 1 or 2; otherwise the loop repeats until
			// a submenu sets fm_back.
			if ((interfaces.kc == r_soft) | (interfaces.kc == j_left) | (interfaces.kc == 52) | (interfaces.scr == 1) | (interfaces.scr == 2)) {
				return;
			}
			if (n < 1) {
				n = 6;
			}
			if (n > 6) {
				n = 1;
			}
		} while (fm_back == 0);
	}
// File menu for music
	public static void drawmusicfilemenu() throws Exception {
		// Centered three-item menu for a media file. Row 1 empties the playlist, adds this file
		// and plays it. Row 2 adds it, or every marked media file, to the list; row 3 does the
		// same and starts the first added entry. Any choice clears marks and sets fm_back.
		String title = new String();
		int n1 = 1, menuwi,  menux1, menuy1;
		title = "Доб. и восп.";
		menuwi = M.G.getFont().stringWidth(title) + 2;
		menux1 = (interfaces.sw - menuwi) / 2;
		menuy1 = (interfaces.sh - (3 * (interfaces.th + 2))) / 2;
		while(true) {
			interfaces.color(0);
			M.G.fillRect(menux1, menuy1, menuwi, 3 * (interfaces.th + 2));
			interfaces.color(7);
			M.G.fillRect(menux1, menuy1 - interfaces.th - 2 + (n1 * (interfaces.th + 2)), menuwi, interfaces.th);
			interfaces.color(2);
			M.G.drawRect(menux1, menuy1, menuwi - 1, 3 * (interfaces.th + 2) - 1);
			interfaces.color(4);
			M.G.drawString("Открыть", menux1 + 1, menuy1 + 1, Graphics.TOP | Graphics.LEFT);
			M.G.drawString("Добавить", menux1 + 1, menuy1 + interfaces.th + 3, Graphics.TOP | Graphics.LEFT);
			M.G.drawString("Доб. и восп.", menux1 + 1, menuy1 + 2 * (interfaces.th + 2) + 1, Graphics.TOP | Graphics.LEFT);
			M.T.repaint();
			M.T.serviceRepaints();
			// wait for a key press
			do {
				Thread.sleep(30);
				interfaces.kc = M.KC;
				M.KC = 0;
			} while (interfaces.kc == 0);
			if ((interfaces.kc == j_center) | (interfaces.kc == 53)) {
				if (n1 == 1) {
					Lib_wwm.close_player();
					// npf is zeroed after close_player, so the list then holds just this file as
					// entry 1.
					configuration.playing = 1;
					configuration.npf = 0;
					addfiletolist(filesystem.fmdir + filesystem.files[filesystem.fm_pos - 1]);
					playfile(configuration.playlist[configuration.playing - 1]);
				}
				if ((n1 == 2) | (n1 == 3)) {
					if (filesystem.mark != 0) {
						int sn = configuration.npf;
						for (int st = 1; st <= (filesystem.ndirs + filesystem.nfiles); st++) {
							// Only marked entries for which filesystem.checkext(…, 1) is nonzero
							// are added.
							if ((filesystem.marking_files[st - 1] == 1) && (filesystem.checkext(filesystem.files[st - 1], 1) != 0)) {
								addfiletolist(filesystem.fmdir + filesystem.files[st - 1]);
							}
						}
						// sn is the count before adding, so sn+1 is the first new entry. Nothing
						// plays if nothing was added, for example at the 999 limit.
						if ((n1 == 3) & (configuration.npf > sn)) {
							configuration.playing = sn + 1;
							playfile(configuration.playlist[configuration.playing - 1]);
						}
					} else {
						addfiletolist(filesystem.fmdir + filesystem.files[filesystem.fm_pos - 1]);
						if (n1 == 3) {
							// Without marks, the file plays as the last entry, npf.
							configuration.playing = configuration.npf;
							playfile(configuration.playlist[configuration.playing - 1]);
						}
					}
				}
				if (filesystem.mark != 0) {
					resetmark(filesystem.ndirs + filesystem.nfiles);
				}
				fm_back = -1;
			}
			if ((interfaces.kc == 50) | (interfaces.kc == j_up)) {
				n1--;
			}
			if ((interfaces.kc == 56) | (interfaces.kc == j_down)) {
				n1++;
			}
			if (((interfaces.kc == -39 ? -1 : 0) & ~configuration.lockhs) != 0) {
				keyheadset();
			}
			if ((interfaces.kc == -13) | (interfaces.kc == -20)) {
				volume(-1);
			}
			if ((interfaces.kc == -14) | (interfaces.kc == -21)) {
				volume(0);
			}
			if ((interfaces.kc == r_soft) | (interfaces.kc == j_left) | (fm_back != 0)) {
				interfaces.kc = 0;
				return;
			}
			if (n1 < 1) {
				n1 = 3;
			}
			if (n1 > 3) {
				n1 = 1;
			}
		}
	}
	public static void openfile(String path, String f) throws Exception {
		String ext = new String();
		String ext2 = new String();
		int e = f.length();
		// Names shorter than three or four characters leave ext or ext2 empty, so no comparison
		// matches them.
		if (e > 2) {
			ext = new String(f.substring(e - 3, e)).toLowerCase();
		}
		if (e > 3) {
			ext2 = new String(f.substring(e - 4, e)).toLowerCase();
		}
		if ((ext.compareTo("wml") == 0) | (ext.compareTo("htm") == 0)	| (ext2.compareTo("html") == 0)	| (ext2.compareTo("wmlc") == 0) | (ext.compareTo("jpg") == 0) | (ext.compareTo("gif") == 0) | (ext.compareTo("bmp") == 0)	| (ext.compareTo("png") == 0)) {
			Lib_natcom.open_native("file:///" + path + f);
		} else {
			if ((ext.compareTo("mp3") == 0) | (ext.compareTo("aac") == 0) | (ext.compareTo("wav") == 0) | (ext.compareTo("amr") == 0) | (ext.compareTo("3gp") == 0) | (ext.compareTo("mp4") == 0) | (ext.compareTo("mid") == 0)) {
				drawmusicfilemenu();
			} else {
				if (ext.compareTo("txt") == 0) {
					textview(path + f);
				} else {
					if ((ext.compareTo("smp") == 0) | (ext.compareTo("m3u") == 0)) {
						loadplaylist(path + f);
						// loadplaylist leaves lpos at 1 or more, so it is a usable start when
						// entries were read.
						if (configuration.npf > 0) {
							configuration.playing = configuration.lpos;
							playfile(configuration.playlist[configuration.playing - 1]);
						}
					} else {
						if (ext.compareTo("col") == 0) {
							// The color file under the cursor is loaded, then written under
							// 'smpcols' through RS.delete, RS.open, RS.add and RS.close as
							// colortostring followed by ten '0' characters.
							configuration.loadcolors(filesystem.fmdir + filesystem.files[filesystem.fm_pos - 1]);
							RS.delete("smpcols");
							RecordStore r2 = RS.open("smpcols");
							String color = configuration.colortostring() + "0000000000";
							RS.add(r2, color);
							RS.close(r2);
						} else {
							if (configuration.open_any_files != 0) {
								textview(path + f);
							}
						}
					}
				}
			}
		}
	}


/**
 * One frame of the file manager over fmdir and filesystem.files, with folders listed first. Up and
 * down move and wrap, left and right page by nf rows and clamp, center opens a folder or file,
 * r_soft goes up a level, l_soft opens drawfmmenu, and red goes to scr 2. Digit shortcuts: a short
 * green press marks, '9' shows file info, '0' disk info, '7' makes a folder, '3' renames, '1'
 * deletes, and '*' opens the tag editor.
 */
public static void drawfilemanager() throws Exception {// Файловый менеджер
	int cnt=0; int i=0; int fcnt=0; String dd = new String(); cnt = 0; i = 0; fcnt = 0;

	// fm_back is cleared every frame, so a close request from a submenu is used once.
	if (fm_back!=0) { fm_back = 0; }
	interfaces.drawinterface();
	interfaces.color(3);
	// A fmdir of one character or less shows a fixed heading instead of the path.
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
	// The first row drawn keeps fm_pos within mp rows.
	i = ( (filesystem.fm_pos) > interfaces.mp ) ? ((filesystem.fm_pos) - interfaces.mp + 1) : 1;
	while ( ((filesystem.nfiles + filesystem.ndirs) >= i) ) {	
		// Outside mark mode (mark not -1), names start at x 1. In mark mode they move to x 11, and
		// marked entries get a check at x 1.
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
	
	// The scrollbar appears for two or more entries. The track is sh-2*th-8 pixels, and the thumb,
	// at least 1 pixel, starts at (fm_pos-1)*track/total plus 17. Example: sh 176, th 12 and 50
	// entries give a 144-pixel track and a 2-pixel thumb; entry 26 puts it at 72+17.
	if ( (filesystem.ndirs + filesystem.nfiles > 1) ) {
	interfaces.color(0); M.G.fillRect(interfaces.sw-4,interfaces.th+5,3,interfaces.sh-2*interfaces.th-11);
	interfaces.color(2); M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
	M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
	cnt = interfaces.sh-2*interfaces.th-8;
	fcnt = cnt/(filesystem.ndirs + filesystem.nfiles);
   	fcnt = ( (fcnt < 1) ? 1 : fcnt );
	i = (filesystem.fm_pos - 1)*cnt/(filesystem.ndirs + filesystem.nfiles);
	M.G.fillRect(interfaces.sw-4,i+17,3,fcnt);
	}

	M.T.repaint(); M.T.serviceRepaints();	

	// Waits at most about 20 polls of 30 ms, so the selected name keeps scrolling without keys.
	cnt = 1;
	while (true) {
	cnt = cnt + 1;
	Thread.sleep(30);
	interfaces.kc = M.KC;
	M.KC = 0;
	if ( ( (interfaces.kc != 0) | (cnt > 20) | (endtrack() != 0) ) ) { break; }
	} 
	if (interfaces.kc == red_key) { interfaces.scr = 2; }
	// Up and down wrap first; left and right then page by nf and clamp. Example: 30 entries, nf 8
	// and fm_pos 27 with '6' give 35, clamped to 30.
	if (((interfaces.kc == 50) | (interfaces.kc == j_up))) { filesystem.fm_pos = filesystem.fm_pos - 1; }												// уп дв
	if (((interfaces.kc == 56) | (interfaces.kc == j_down))) { filesystem.fm_pos = filesystem.fm_pos + 1; }											// вн дв
	if ( filesystem.fm_pos > filesystem.ndirs + filesystem.nfiles ) { filesystem.fm_pos = 1; }													// конец спис
	if ( filesystem.fm_pos < 1 ) { filesystem.fm_pos = filesystem.ndirs + filesystem.nfiles; }															// пред
	if (((interfaces.kc == 52) | (interfaces.kc == j_left))) {  filesystem.fm_pos = filesystem.fm_pos - interfaces.nf; }										// лев дв
	if (((interfaces.kc == 54) | (interfaces.kc == j_right) )) { filesystem.fm_pos = filesystem.fm_pos + interfaces.nf; }										// пр дв
	if ( filesystem.fm_pos > filesystem.ndirs + filesystem.nfiles ) { filesystem.fm_pos = filesystem.ndirs + filesystem.nfiles; }									// последний файл
	if ( filesystem.fm_pos < 1 ) { filesystem.fm_pos = 1; }	
	// At the top level (empty fmdir) with entries listed, r_soft goes to scr 2; otherwise it opens
	// the parent from filesystem.backdir.
	if ( interfaces.kc == r_soft ) { if ((filesystem.fmdir).length() < 1 & (filesystem.nfiles + filesystem.ndirs > 0) ) { interfaces.scr = 2; } else {filesystem.fmdir = new String(filesystem.backdir(filesystem.fmdir)); filesystem.opendir(filesystem.fmdir,0); } }							// назад
	if ( ((interfaces.kc == j_center) | (interfaces.kc == 53) ) & (filesystem.ndirs + filesystem.nfiles > 0) )													// открытие папки / файла
		{
		// Entries up to ndirs are folders, and their names are appended to fmdir as they stand to
		// form the new path.
		if (filesystem.fm_pos <= filesystem.ndirs)
		{ filesystem.fmdir = new String(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]); filesystem.opendir(filesystem.fmdir,0); }
		else openfile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);				
		}
	if ( (interfaces.kc == l_soft) ) { drawfmmenu();  }
	if ( ((interfaces.kc == -39) & (configuration.lockhs != -1)) ) { keyheadset(); }
	if ( ((interfaces.kc == -13) | (interfaces.kc == -20)) ) { volume(-1); }
	if ( ((interfaces.kc == -14) | (interfaces.kc == -21)) ) { volume(0); }

	// pressedgreen opens the hide menu on a long press and returns -1, so only a short press marks
	// the entry.
	if ( ((interfaces.kc == green_key) && (pressedgreen() != -1)) ) { markfile(filesystem.fm_pos); }
	if ( (interfaces.kc == 57) ) { drawfileinfo(); }
	if ( (interfaces.kc == 48) ) { drawdiskinfo(); }
	if ( (interfaces.kc == 55) ) { createdir(filesystem.fmdir); }
	if ( (interfaces.kc == 51) ) { renamefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]); }
	if ( (interfaces.kc == 49) ) { deletefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]); }
	if ( (interfaces.kc == 42) ) { drawtageditor(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]); }
}

/**
 * One frame of the playlist with cursor lpos. Center plays lpos, '0' or red goes to the player,
 * and l_soft opens the playlist menu (scr 5). '1' and '7' move the selected track one place up or
 * down, and left and right jump ten. r_soft deletes the selected entry, '3' clears the list and
 * rescans scandir, and '9' rescans and appends.
 */
public static void drawplaylist() throws Exception {// плейлист
int cnt=0; int i=0; int numc=0; String dd = new String();

	interfaces.drawinterface();
	interfaces.color(3);
	M.G.drawString("ПлейЛист",interfaces.th+8,2,Graphics.LEFT | Graphics.TOP);
	if ( ((configuration.npf > 0)) ) { dd = new String("Удалить"); int n = M.G.getFont().stringWidth(dd); 
	if ( ((configuration.npf > 0)) ) { M.G.drawString(dd,interfaces.sw-n-3,interfaces.dt,Graphics.LEFT | Graphics.TOP); } }
	M.G.drawString("Меню",2,interfaces.dt,Graphics.LEFT | Graphics.TOP); 
	interfaces.color(4);
	// The first row drawn keeps lpos within mp rows.
	cnt = 1; i = ((configuration.lpos) > interfaces.mp) ? ((configuration.lpos) - interfaces.mp + 1) : 1; 
	while ( (configuration.npf >= i) ) {
       	// With numbering on, rows read 'n.' followed by the display name.
       	if (configuration.numbering_files != 0) { numc = i; String numd = new StringBuffer().append(numc).toString(); numd = new StringBuffer().append(numd).append('.').toString(); String p = configuration.plf[i-1]; dd = new String(numd+p); 	} 
		else { String p = configuration.plf[i-1];dd = new String(p);  }
		if ( (configuration.lpos == i) ) { interfaces.drawmouse(5,cnt*(interfaces.th+2)+4+interfaces.th/2); interfaces.color(4); 	
		M.G.drawString(seek_string(dd),1,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP); } else { 	M.G.drawString(dd,1,cnt*(interfaces.th+2)+4,Graphics.LEFT | Graphics.TOP);} cnt = cnt + 1; if (cnt > interfaces.nf) { break; } i = i + 1;
	 }
	// The top right shows 'playing/npf', so 0/12 means nothing is selected.
	int p_p = configuration.playing;  String pp = new StringBuffer().append(p_p).toString(); pp = new StringBuffer().append(pp).append('/').toString(); int p_n = configuration.npf; pp = new StringBuffer().append(pp).append(p_n).toString();
	dd = new String(pp); int n = M.G.getFont().stringWidth(dd); 
	M.G.drawString(dd,interfaces.sw-n-3,2,Graphics.LEFT | Graphics.TOP);

	// Same scrollbar as in the file manager, scaled by npf.
	if ( configuration.npf > 0 ) {
	interfaces.color(0); M.G.fillRect(interfaces.sw-4,interfaces.th+5,3,interfaces.sh-2*interfaces.th-11);
	interfaces.color(2); M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
	M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
	cnt = interfaces.sh-2*interfaces.th-8;
	numc = cnt/configuration.npf;
   	numc = ( (numc < 1) ? 1 : numc );
	i = (configuration.lpos - 1)*cnt/configuration.npf;
	M.G.fillRect(interfaces.sw-4,i+17,3,numc);
	} 

	// cnt now holds the current second. The wait also ends when that second changes, or after
	// about 10 polls of 25 ms.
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
	// '1' swaps the selected track with the one above it and '7' with the one below; move carries
	// lpos along.
	if ( ((interfaces.kc == 49) & (configuration.lpos > 1)) ) 																							// вверх
	{ move( configuration.lpos, configuration.lpos-1 ); }
	if ( ((interfaces.kc == 55) & (configuration.lpos < configuration.npf)) ) 																			// вниз
	{ move( configuration.lpos, configuration.lpos+1 ); }
	// Jumps of ten are not clamped, so the wrap below sends an overshoot to the other end.
	// Example: 25 entries and lpos 20 with right give 30, wrapped to 1.
	if ( ((interfaces.kc == j_left) | (interfaces.kc == 52)) ) { configuration.lpos =  configuration.lpos - 10; }																	// уп дв
	if ( ((  (interfaces.kc == j_right) | (interfaces.kc == 54) )) ) { configuration.lpos =  configuration.lpos + 10; }																// вн дв
	// delfile with 1 clears playing when the deleted entry was the playing one.
	if ( ( (interfaces.kc == r_soft) & (configuration.npf > 0) ) )																						// удаление трека
	{  delfile(configuration.lpos,1); }	
	if ( ( (interfaces.kc == 50) | (interfaces.kc == j_up) ) ) { configuration.lpos =  configuration.lpos - 1; }																	// уп дв
	if ( ( (interfaces.kc == 56) | (interfaces.kc == j_down) ) ) { configuration.lpos =  configuration.lpos + 1; }																// вн дв

	if ( ((interfaces.kc == -39) & (configuration.lockhs != -1)) ) { keyheadset(); }
	if ( ((interfaces.kc == -13) | (interfaces.kc == -20)) ) { volume(-1); }
	if ( ((interfaces.kc == -14) | (interfaces.kc == -21)) ) { volume(0); }
	if ( configuration.lpos < 1 ) { configuration.lpos=configuration.npf; }																			// последний файл
	if ( configuration.lpos > configuration.npf ) { configuration.lpos=1; }																			// первый файл
	
	if ( ((interfaces.kc == green_key) && (pressedgreen() != -1)) ) { Thread.sleep(30);  }

	// '3' empties the list and stops the player, then scans scandir if it exists and ends in '/',
	// character 47. '9' runs the same scan without clearing, so it appends to the list.
	if ( (interfaces.kc == 51) ) { interfaces.drawwait(); configuration.npf=0; Lib_wwm.close_player(); configuration.playing=0; if ( (filesystem.fileexists(configuration.scandir) & ( S.gc(configuration.scandir,configuration.scandir.length()-1)==47 ? -1 : 0 ))!=0) scanfs(configuration.scandir); } 											// clear all
	if ( (interfaces.kc == 57) ) { interfaces.drawwait();  if ( (filesystem.fileexists(configuration.scandir) & ( S.gc(configuration.scandir,configuration.scandir.length()-1)==47 ? -1 : 0 ))!=0) scanfs(configuration.scandir); } 						// add all
}

/**
 * Four-row popup over the playlist with cursor plm_pos. Row 1 opens curdir in mode 1 and switches
 * to scr 3, and row 2 clears the list and stops playback. Rows 3 and 4 open curdir in mode 2 and
 * switch to scr 9 or 8. r_soft or red returns to scr 4.
 */
public static void drawplaylistmenu() throws Exception {// Меню плейлиста
	int n=0;  String dd = new String();

	n = M.G.getFont().stringWidth("ПлейЛист  "); 
	interfaces.color(1);
	M.G.fillRect(1,interfaces.dt-1,interfaces.sw-3,interfaces.th+2);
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
	// The cursor is placed by plm_pos, so while it is still 0 it points at the heading row.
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
	if ( (( (interfaces.kc == j_center) | (interfaces.kc == 53) | (interfaces.kc == l_soft) )) ) { 
  	if ( plm_pos == 1 ) {filesystem.opendir(filesystem.curdir,1); interfaces.scr=3; }
	if ( plm_pos == 3 ) {filesystem.opendir(filesystem.curdir,2); interfaces.scr=9; }
	if ( plm_pos == 4 ) {filesystem.opendir(filesystem.curdir,2); interfaces.scr=8; }
	// Clearing stops the player and resets position, selection and count, then returns to scr 4.
	if ( plm_pos == 2 ) { Lib_wwm.close_player(); m_pos=0; configuration.playing=0; configuration.npf=0; interfaces.scr=4; } }
	if ( plm_pos < 1 ) { plm_pos=4; }
	if ( plm_pos > 4 ) { plm_pos=1; }
	if ( ((interfaces.kc == -13) | (interfaces.kc == -20)) ) { volume(-1); }
	if ( ((interfaces.kc == -14) | (interfaces.kc == -21)) ) { volume(0); }

}

    /**
     * Browses curdir with cursor mf_pos to add files to the playlist. Center on a folder enters it
     * and resets the cursor; on a file it appends that file. l_soft appends every entry after the
     * ndirs folders. Left goes to the parent, and red or r_soft returns to scr 4.
     */
    public static void drawaddfilemenu (  ) throws Exception
    {
        int i;
        int jj ;
        int jk ;
        int i1 ;
        String s = new String ();
        interfaces.drawinterface(  );
        interfaces.color( 3 );
        M.G.drawString( filesystem.curdir ,interfaces.th + 7,2, Graphics.TOP | Graphics.LEFT);
        s=new String("Лист");
        i1=M.G.getFont(  ).stringWidth( s );
        M.G.drawString( s ,interfaces.sw-i1-3,interfaces.dt, Graphics.TOP | Graphics.LEFT);
        if ( (( filesystem.nfiles+filesystem.ndirs ) > 0 )  )
            {
            // a file is selected: "add", a directory: "open"
            if ( (( filesystem.mf_pos > filesystem.ndirs )  )  )
            {
                s=new String("Доб.");
            }
            else
            {
                s=new String("Отк.");
            }
            i1=M.G.getFont(  ).stringWidth( s );
            M.G.drawString( s ,( interfaces.sw -i1)/2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }
        if ( (( filesystem.nfiles ) > 0 )  )
        {
            M.G.drawString( "Доб.все" ,2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }

        interfaces.color( 4 );
        jj = 1;
        if ( (( filesystem.mf_pos > interfaces.mp )  )  )
        {
            // The first row drawn keeps mf_pos within mp rows.
            jj = (1+filesystem.mf_pos-interfaces.mp );
        }
        jk = 1;
        i=jj ;
        while ( true )
        {
            if ( (( ( filesystem.ndirs + filesystem.nfiles ) < i )  )  )
            {
                break;
            }
            M.G.drawString( filesystem.files[ i-1 ] ,2,(jk *( interfaces.th+2))+2+2,Graphics.TOP | Graphics.LEFT );
            if ( (( i == filesystem.mf_pos )  )  )
            {
                interfaces.drawmouse( 5,(jk *( interfaces.th+2))+2+2+(interfaces.th /2) );
                interfaces.color( 4 );
            }
            jk = ( jk +1);
            if ( (( jk > interfaces.nf )  )  )
            {
                break;
            }
            i = ( i +1);
        }

        M.T.repaint();
        M.T.serviceRepaints();
        // wait for a key press or the end of the track
        while ( true )
        {
            Thread.sleep( 30 );


            interfaces.kc = M.KC;
            M.KC =0;


            if (( ( ( interfaces.kc != 0 ) )| ( endtrack(  ) != 0 ) ) )
            {
                break;
            }

        }
        if ( (( ( ( interfaces.kc == j_up )) |( interfaces.kc == 50 ))  )  )
        {
            filesystem.mf_pos = (filesystem.mf_pos -1);
        }
        if ( (( ( ( interfaces.kc == j_down )) |( interfaces.kc == 56 ))  )  )
        {
            filesystem.mf_pos = (filesystem.mf_pos +1);
        }
        if ( (( ( ( interfaces.kc == red_key )) |( interfaces.kc ==r_soft))  )  )
        {
            interfaces.scr = 4;
        }
        if ( (( ( interfaces.kc == l_soft )&( filesystem.nfiles > 0 ))  )  )
        {
            interfaces.drawwait(  );
            // Files follow the folders in the listing, so adding from ndirs+1 takes every file;
            // addfiletolist stops at 999.
            i = (filesystem.ndirs +1);
            while ( true )
            {
                if ( (( ( filesystem.ndirs + filesystem.nfiles ) < i )  )  )
                {
                    break;
                }
                addfiletolist( filesystem.curdir + filesystem.files[ i-1 ] );
                i = ( i +1);
            }
        }
        if ( (( ( ( interfaces.kc == 53 )) |( interfaces.kc ==j_center)) & ( ( filesystem.ndirs + filesystem.nfiles ) > 0 ) )  )
        {
            if ( (( ( filesystem.mf_pos <=filesystem.ndirs )  )  ) )
            {
                filesystem.curdir = new String( (filesystem.curdir + filesystem.files[ filesystem.mf_pos-1 ]) );
                filesystem.opendir( filesystem.curdir , 1 );
                filesystem.mf_pos = 1;
            }
            else
            {
                interfaces.drawwait(  );
                addfiletolist( filesystem.curdir + filesystem.files[ filesystem.mf_pos-1 ] );
            }
        }
        if ( (( interfaces.kc == 52 )|( interfaces.kc ==j_left))  )
        {
            filesystem.curdir = new String( filesystem.backdir( filesystem.curdir ) );
            filesystem.opendir( filesystem.curdir , 1 );
            filesystem.mf_pos = 1;
        }
        if ( (( filesystem.mf_pos < 1 )  )  )
        {
            filesystem.mf_pos = ( filesystem.ndirs + filesystem.nfiles );
        }
        if ( (( filesystem.mf_pos > ( filesystem.ndirs + filesystem.nfiles ) )  )  )
        {
            filesystem.mf_pos = 1;
        }
        if (( ( ( interfaces.kc == -13 ) |( interfaces.kc == -20 ))  )  )
        {
            volume( -1 );
        }
        if (( ( ( interfaces.kc == -14 ) |( interfaces.kc == -21 ))  )  )
        {
            volume( 0 );
        }
        if (( ( ~configuration.lockhs != 0 ) & ( interfaces.kc == -39 ) )  )
        {
            keyheadset();
        }
    }
    /**
     * Shows the about text and returns on the first key or when endtrack returns nonzero; the
     * value read from M.KC is not passed on.
     */
    public static void drawabout(  ) throws Exception
    {
        int i ;

        interfaces.drawinterface(  );

        interfaces.color( 3 );
        M.G.drawString( "Special Music Player" ,interfaces.th + 8,2,Graphics.TOP | Graphics.LEFT  );
        interfaces.color( 4 );
        M.G.drawString( "Плеер для Siemens" ,14,interfaces.th + 6,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "с любым экраном" ,14,2*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Разработчик: devuser" ,2,3*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Большой респект:@helper" ,2,4*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Респект:Thanks User" ,2,5*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Cайт:http://player.example" ,2,6*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "ICQ: 000000000" ,14,7*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "freeware, as is" ,14,8*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );

        M.T.repaint();
        M.T.serviceRepaints();

        // wait for a key press or the end of the track
        while ( true )
        {
            Thread.sleep( 30 );


            i = M.KC;
            M.KC =0;
            if (( (  ( i != 0 ) )| ( endtrack(  ) != 0 ) ))
            {
                break;
            }

        }


    }

    /**
     * Lets the user open a phone menu while the player keeps going. It lists twelve items; digits
     * pick an item directly, and '#' and '*' pick items 12 and 11 from any row. The choice goes to
     * Lib_natcom.open_native as 'native:' plus a fixed identifier. r_soft or red leaves without
     * opening anything.
     */
    public static void drawhideplayer(  ) throws Exception
    {
        String []menuname = null;
        int activitem;
        String s;
        int i;
        int jj;
        int jk;

        menuname = new String[12];
        // M.IC[0] serves as the loop counter that fills all twelve slots.
        M.IC[ 0 ] = 0;
        while ( true )
        {
            if ( (( 11 < M.IC[ 0 ] )  )  )
            {
                break;
            }
            menuname[ M.IC[ 0 ] ]= new String();
            M.IC[ 0 ] = (1+M.IC[ 0 ]);
        }
        menuname[ 0 ]= new String("1.Адресная");
        menuname[ 1 ]= new String("2.Спис. вызовов");
        menuname[ 2 ]= new String("3.Интернет");
        menuname[ 3 ]= new String("4.Камера");
        menuname[ 4 ]= new String("5.Сообщения");
        menuname[ 5 ]= new String("6.Органайзер");
        menuname[ 6 ]= new String("7.Ещё");
        menuname[ 7 ]= new String("8.Мои файлы");
        menuname[ 8 ]= new String("9.Настройки");
        menuname[ 9 ]= new String("0.Натив меню");
        menuname[ 10 ]= new String("*.Моё меню");
        menuname[ 11 ]= new String("#.Кард-эксплорер");
        activitem = 1;
        while ( true )
        {
            interfaces.drawinterface(  );

            interfaces.color( 3 );

            M.G.drawString( "Свернуть в ..." ,interfaces.th + 6,2,Graphics.TOP | Graphics.LEFT  );
            s=new String("Выб.");
            i=M.G.getFont(  ).stringWidth( s );
            M.G.drawString( s ,( interfaces.sw - i)/2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            // The same label is drawn at the center and at the left soft key, because both keys
            // open the item.
            M.G.drawString( s ,2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            s=new String("Меню");
            i=M.G.getFont(  ).stringWidth( s );
            M.G.drawString( s ,interfaces.sw-2-i,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            interfaces.color( 4 );
            jj = 1;
            if ( (( activitem > interfaces.mp )  )  )
            {
                jj = ( activitem-interfaces.mp )+1;
            }
            jk = 1;
            i=jj ;
            while ( true )
            {
                if ( (( 12 < i )  )  )
                {
                    break;
                }
                M.G.drawString( menuname[ i-1 ] ,2,(jk *( interfaces.th+2))+2+2 , Graphics.TOP | Graphics.LEFT);
                if ( (( activitem == i )  )  )
                {
                    interfaces.drawmouse( 5,(jk *(interfaces.th+2))+2+2+(interfaces.th /2) );
                    interfaces.color( 4 );
                }
                jk = (1+jk);
                if ( (( jk > interfaces.nf )  )  )
                {
                    break;
                }
                i = ( i +1);
            }

            M.T.repaint();
            M.T.serviceRepaints();
            // wait for a key press or the end of the track
            while ( true )
            {
                Thread.sleep( 30 );


                interfaces.kc = M.KC;
                M.KC =0;


                if (( ( ( interfaces.kc != 0 ) )| ( endtrack(  ) != 0 ) ) )
                {
                    break;
                }

            }
            if ( (( ( ( interfaces.kc == r_soft )) |( interfaces.kc ==red_key))  )  )
            {
                break;
            }
            // Only the joystick moves the cursor here; digit keys select directly.
            if (( (interfaces.kc == j_up ))  )
            {
                activitem = (activitem -1);
            }
            if (( (interfaces.kc == j_down ))  )
            {
                activitem = (activitem +1);
            }
            if (( ( activitem < 1 )  )  )
            {
                activitem =12;
            }
            if (( ( activitem > 12 )  )  )
            {
                activitem = 1;
            }
            if (( ( ( interfaces.kc == -13 ) |( interfaces.kc == -20 ))  )  )
            {
                volume( -1 );
            }
            if (( ( ( interfaces.kc == -14 ) |( interfaces.kc == -21 ))  )  )
            {
                volume( 0 );
            }
            if (( ( ~configuration.lockhs != 0 ) & ( interfaces.kc == -39 ) )  )
            {
                keyheadset();
            }
            // digit keys select the item directly
            if (( (interfaces.kc > 47 )&( interfaces.kc < 58 ) )  )
            {
                // kc-48 maps '1'..'9' to items 1..9 and '0' to 0, which becomes item 10. kc is
                // then set to j_center, so the item opens below.
                activitem = ( interfaces.kc -48);
                if (( ( activitem == 0 )  )  )
                {
                    activitem =10;
                }
                interfaces.kc = j_center;
            }
            // '#' (35) and '*' (42) open their items whatever row is selected.
            if (( ( ( ( ( interfaces.kc == j_center )) |( interfaces.kc ==l_soft))) |( interfaces.kc ==35) |( interfaces.kc ==42))  )
            {
                if (( ( ( ( interfaces.kc == 35 )) |( activitem ==12))  ) )
                {
                    s=new String("FLSH_FLEXPLORER");
                }
                else
                {
                    if (( ( ( ( interfaces.kc == 42 )) |( activitem ==11))  ) )
                    {
                        s=new String("ELSE_STR_MYMENU");
                    }
                    else
                    {
                        if (( ( activitem == 1 )  )  )
                        {
                            s=new String("CNCT_ADDRESSBOK");
                        }
                        else
                        {
                            if (( ( activitem == 2 )  )  )
                            {
                                s=new String("RECD_RECORDMENU");
                            }
                            else
                            {
                                if (( ( activitem == 3 )  )  )
                                {
                                    s=new String("ELSE_SUFFUNUMNU");
                                }
                                else
                                {
                                    if (( ( activitem == 4 )  )  )
                                    {
                                        s=new String("ELSE_INTRCAMERA");
                                    }
                                    else
                                    {
                                        if (( ( activitem == 5 )  )  )
                                        {
                                            s=new String("MESG_MESSGEMENU");
                                        }
                                        else
                                        {
                                            if (( ( activitem == 6 )  )  )
                                            {
                                                s=new String("ORGZ_ORGANIZMNU");
                                            }
                                            else
                                            {
                                                if (( ( activitem == 7 )  )  )
                                                {
                                                    s=new String("ELSE_EXTRASMENU");
                                                }
                                                else
                                                {
                                                    if (( ( activitem == 8 )  )  )
                                                    {
                                                        s=new String("FLSH_MYOWNSTUFF");
                                                    }
                                                    else
                                                    {
                                                        if (( ( activitem == 9 )  )  )
                                                        {
                                                            s=new String("STUP_SETPUPMENU");
                                                        }
                                                        else
                                                        {
                                                            if (( ( activitem == 10 )  )  )
                                                            {
                                                                s=new String("NAT_MAIN_MENU");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Lib_natcom.open_native( "native:"+ s );
            }
            // Leaves after opening, so one choice ends the menu.
            if (( ( ( ( ( interfaces.kc == j_center )) |( interfaces.kc ==l_soft))) |( interfaces.kc ==35) |( interfaces.kc ==42))  )
            {
                break;
            }
        }
        interfaces.kc = 0;

    }

    /**
     * True when v holds no '/', no backslash and no '..', so it stays within one file name part.
     * drawversion checks the fetched version text with it before using the text in a path and an
     * address.
     */
    private static boolean isfilenamepart( String v )
    {
        return v.indexOf( '/' ) < 0 && v.indexOf( '\\' ) < 0 && v.indexOf( ".." ) < 0;
    }

    /**
     * Gets a version text from h.body() after open, a GET method and send, and shows it below a
     * fixed current-version line. On l_soft, if isfilenamepart accepts the text, it fetches a .jar
     * and a .jad named after it and writes them to drive 0:. r_soft leaves; other keys just
     * redraw.
     */
    public static void drawversion(  ) throws Exception
    {
        String s = new String();
        String s1 = new String();
        String s2 = new String();
        int i;

        H h = new H(  );
        h.open( "http://player.example/progs/my/ver.txt");
        h.setRequestMethod( "GET" );
        h.send(  );
        s1 = h.body(  );
        s=new String(s1);
        // (char)10 is a newline, so the two versions appear on separate lines.
        s1=new String("Текущая: 0.6.6");
        s1+=(char)10;
        s1+=new String("Последняя: ");
        s1+=s;
        s2=new String(s1);
        h.close(  );

        while ( true )
        {
            interfaces.drawinterface(  );

            interfaces.color( 3 );

            M.G.drawString( "Обновление" ,interfaces.th + 8,2,Graphics.TOP | Graphics.LEFT );
            M.G.drawString( "Скачать" ,2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            s1=new String("Назад");
            i=M.G.getFont(  ).stringWidth( s1 );
            M.G.drawString( s1 ,interfaces.sw - i-3,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            interfaces.color( 4 );
            M.G.drawString( s2 ,2,interfaces.th + 6, Graphics.TOP | Graphics.LEFT);

            M.T.repaint();
            M.T.serviceRepaints();
            // wait for a key press or the end of the track
            while ( true )
            {

                Thread.sleep( 30 );

                interfaces.kc = M.KC;
                M.KC=0;

                if (( ( ( interfaces.kc != 0 ) )| ( endtrack(  ) != 0 ) ) )
                {
                    break;
                }

            }
            // Without a valid name, l_soft falls through to the next test and simply leaves.
            if (( ( interfaces.kc == l_soft ) & isfilenamepart( s ) )  )
            {
                // download the latest .jar and .jad to the phone's file system
                String smp_ue_jar = new String();
                String smp_ue_jad = new String();
                h.open( "http://player.example/progs/my/smp_ue"+s+".jar" );
                h.setRequestMethod( "GET" );
                h.send(  );
                smp_ue_jar = h.body(  );
                s1=new String(smp_ue_jar);

                h.close(  );
                Lib_sfs.f_write( "0:/smp_ue"+s+".jar" , s1 );


                h.open( "http://player.example/progs/my/smp_ue"+s+".jad" );
                h.setRequestMethod( "GET" );
                h.send(  );
                smp_ue_jad = h.body(  );
                s1=new String(smp_ue_jad);
                h.close(  );
                Lib_sfs.f_write( "0:/smp_ue"+s+".jad" , s1 );

                // kc is set to r_soft, so the loop ends after the download.
                interfaces.kc=r_soft;
            }
            if (( ( interfaces.kc == l_soft )  )  )
            {
                interfaces.kc=r_soft;
            }
            if (( ( interfaces.kc == r_soft )  )  )
            {
                break;
            }
        }

    }

/**
 * Seven-row main menu with cursor mmpos: 1 player, 2 file manager (scr 6 after fmdir is opened), 3
 * configuration, 4 about, 5 hide, 6 version check, 7 exit. r_soft goes straight to the player.
 */
public static void drawmainmenu() throws Exception
{
int key=0,j;
String ss=new String();

interfaces.drawinterface();
interfaces.color(3);
M.G.drawString("Главное меню",  interfaces.th+8, 3, Graphics.TOP|Graphics.LEFT);

ss=new String("Плеер");
j=M.G.getFont().stringWidth(ss);
M.G.drawString(ss,  interfaces.sw-j-3, interfaces.dt, Graphics.TOP|Graphics.LEFT);

ss=new String("Выб.");
M.G.drawString(ss, 2, interfaces.dt, Graphics.TOP|Graphics.LEFT);

j=M.G.getFont().stringWidth(ss);
M.G.drawString(ss, (interfaces.sw-j)/2, interfaces.dt, Graphics.TOP|Graphics.LEFT);


interfaces.color(4);
M.G.drawString("Плеер", 2, interfaces.th+6, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Файл менеджер", 2, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Конфигурации", 2, 3*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Об smp", 2, 4*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Свернуть", 2, 5*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Обновления...", 2, 6*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Выход", 2, 7*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

// mmpos starts at 0, so the cursor points at the heading until the first key.
interfaces.drawmouse(5,mmpos*(interfaces.th+2)+4+interfaces.th/2);

M.T.repaint();
M.T.serviceRepaints();


while(true)
{
  Thread.sleep(30);
  key=M.KC;
  M.KC=0;
  if((key!=0)|(endtrack()!=0)) break;
}


// The key is kept in a local; this screen does not set interfaces.kc.
if((key==r_soft))interfaces.scr=1;
  if((key==50)|(key==j_up))mmpos--;
  if((key==56)|(key==j_down))mmpos++;
  if((key==-39))
  {    
    if(configuration.lockhs!=-1)
        keyheadset();
  }
     
 if(mmpos<1)mmpos=7;
 if(mmpos>7)mmpos=1;
 
 if((key==53)|(key==j_center)|(key==l_soft))
 {
   if(mmpos==1) interfaces.scr=1;
   if(mmpos==2){interfaces.scr=6;filesystem.opendir(filesystem.fmdir,0);}     
   if(mmpos==3) drawconfigurationmenu();
   if(mmpos==4) drawabout(); 
   if(mmpos==5) drawhideplayer();
   if(mmpos==6) drawversion(); 
   if(mmpos==7) exitplayer();
 }    
 
  if((key==-13)|(key==-20))volume(-1);
 if((key==-14)|(key==-21))volume(0);
}


/**
 * One frame of the plain, unskinned player. It draws the background, panels, name or tags, times,
 * five buttons, and the volume and progress bars, then waits briefly and acts on the key. Keys act
 * only while unlocked; the exceptions are the side keys (subject to lock_vol_key), the headset key
 * and holding '#'.
 */
public static void drawplayer() throws Exception
{
int j,i,key=0,jk=0;
int l;
String ss= new String();
     
 interfaces.color(0);

M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
// A background is drawn only when bgp is longer than three characters.
if(configuration.bgp.length()>3){ 



M.G.drawImage(configuration.bgi,0,0,Graphics.TOP|Graphics.LEFT);
}
if(configuration.show_panels!=0){ 
interfaces.color(1);
M.G.fillRoundRect(0,0,interfaces.sw,interfaces.th+4,8,8);
M.G.fillRoundRect(0,interfaces.sh-interfaces.th-4,interfaces.sw,interfaces.th+3,8,8);}
interfaces.color(2);
M.G.drawRoundRect(0,0,interfaces.sw-1,interfaces.sh-1,8,8);
M.G.drawRoundRect(0,0,interfaces.th+3,interfaces.th+3,8,8);
M.G.drawRoundRect(1+interfaces.th+3,0,interfaces.sw-interfaces.th-5,interfaces.th+3,8,8);
M.G.drawRoundRect(0,interfaces.sh-interfaces.th-4,interfaces.sw-1,interfaces.th+3,8,8);





i=3*interfaces.th+7;
interfaces.color(2);
M.G.drawLine(2, i,interfaces.sw-30,i);




interfaces.color(3);

M.G.drawString("Плеер",  interfaces.th+7, 2, Graphics.TOP|Graphics.LEFT);								
if(key_lock!=0)
M.G.drawString("Блокировка!  Жми \"#\"", 2, interfaces.dt, Graphics.TOP|Graphics.LEFT);


else
{
ss=new String("Меню");
j=M.G.getFont().stringWidth(ss);
M.G.drawString(ss,  interfaces.sw-j-2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
if((configuration.playing>0)&(m_len>0))
M.G.drawString("Перейти...", 2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
}
// The file name is shown when tags are turned off or the file had none; otherwise the tag lines
// below replace it.
if((configuration.playing>0)&((configuration.id3v1_tags&tags_exists)==0))
{
if(configuration.scroling!=0)

M.G.drawString(seek_string(configuration.plf[configuration.playing-1]), 
           2, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
else
M.G.drawString(configuration.plf[configuration.playing-1],  2, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
}

interfaces.color(2);
M.G.drawRect(0,0,interfaces.sw-1,interfaces.sh-1);

interfaces.color(4);


 get_time();


// Position and count appear as 'playing/npf'.
M.G.drawString(configuration.playing+"/"+configuration.npf, 
 2, interfaces.th+8, Graphics.TOP|Graphics.LEFT);
 
 if((configuration.id3v1_tags&tags_exists)!=0)
 {
   if(configuration.scroling!=0)
   {
   ss=new String(seek_string(track));
   }
   else  ss=new String(track);
   M.G.drawString(ss, 1, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   M.G.drawString(artist, 1, 3*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   M.G.drawString(album, 1, 4*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   M.G.drawString(comment,1, 5*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   j=M.G.getFont().stringWidth(year);
   M.G.drawString(year, interfaces.sw-j-2, interfaces.sh-2*interfaces.th-39, Graphics.TOP|Graphics.LEFT);
 }
 
 interfaces.color(6);
 // Button k, 1 to 5, starts at (2k-1)*bi + 14*(k-1). The cursor below goes to plpos*(2*bi+14) - bi
 // - 7, which works out to the middle of button plpos.
 M.G.fillRoundRect(interfaces.bi, interfaces.bc, 14, 14,9,9);

 M.G.fillRoundRect(3*interfaces.bi+14, interfaces.bc, 14, 14,9,9);
 M.G.fillRoundRect(5*interfaces.bi+28,interfaces.bc+3,14,8,5,5);

 M.G.fillRoundRect(7*interfaces.bi+42,interfaces.bc,14,14,9,9);
 M.G.fillRoundRect(9*interfaces.bi+56,interfaces.bc+3,14,8,5,5);

 
 
interfaces.color(2);
 M.G.drawRoundRect(interfaces.bi, interfaces.bc, 14, 14,9,9);
 M.G.drawRoundRect(3*interfaces.bi+14, interfaces.bc, 14, 14,9,9);
 M.G.drawRoundRect(5*interfaces.bi+28,interfaces.bc+3,14,8,5,5);
 M.G.drawRoundRect(7*interfaces.bi+42,interfaces.bc,14,14,9,9);
 M.G.drawRoundRect(9*interfaces.bi+56,interfaces.bc+3,14,8,5,5);

 
 interfaces.color(4);

 if(configuration.mode==1)
ss=new String("Н");
else if(configuration.mode==2)
ss=new String(String.valueOf('1'));
else if(configuration.mode==3)
ss=new String("П");
else if(configuration.mode==4)
ss=new String("С");
M.G.drawString(ss,4,3, Graphics.TOP|Graphics.LEFT);
interfaces.color(2);
M.G.fillRect(3*interfaces.bi+17,interfaces.bc+3,9,9);
M.G.drawLine(5*interfaces.bi+30,interfaces.bc+7,5*interfaces.bi+30+4,interfaces.bc+4);

M.G.drawLine(5*interfaces.bi+30,interfaces.bc+7,5*interfaces.bi+30+4,interfaces.bc+10);

M.G.drawLine(5*interfaces.bi+30+4,interfaces.bc+7,5*interfaces.bi+30+8,interfaces.bc+4);

M.G.drawLine(5*interfaces.bi+30+4,interfaces.bc+7,5*interfaces.bi+30+8,interfaces.bc+10);


M.G.drawLine(9*interfaces.bi+59,interfaces.bc+4,9*interfaces.bi+59+4,interfaces.bc+7);

M.G.drawLine(9*interfaces.bi+59,interfaces.bc+10,9*interfaces.bi+59+4,interfaces.bc+7);

M.G.drawLine(9*interfaces.bi+59+4,interfaces.bc+4,9*interfaces.bi+59+8,interfaces.bc+7);

M.G.drawLine(9*interfaces.bi+59+4,interfaces.bc+10,9*interfaces.bi+59+8,interfaces.bc+7);




M.G.drawLine(2+interfaces.bi, interfaces.bc+2, 2+interfaces.bi, interfaces.bc+10); 
M.G.drawLine(2+interfaces.bi+1, interfaces.bc+3, 2+interfaces.bi+1, interfaces.bc+10); 
M.G.drawLine(2+interfaces.bi, interfaces.bc+2, 2+interfaces.bi+5, interfaces.bc+6); 
M.G.drawLine(7+interfaces.bi, interfaces.bc+6, 2+interfaces.bi+10, interfaces.bc+2); 
M.G.drawLine(2+interfaces.bi+10, interfaces.bc+2,2+interfaces.bi+10, interfaces.bc+10);
M.G.drawLine(2+interfaces.bi+9, interfaces.bc+3,2+interfaces.bi+9, interfaces.bc+10);


// Pause, or nothing selected, shows a play triangle; playback shows two pause bars.
if((pause!=0)|(configuration.playing==0))
{

M.G.drawLine(7*interfaces.bi+46,interfaces.bc+2,7*interfaces.bi+46,interfaces.bc+12);
M.G.drawLine(7*interfaces.bi+47,interfaces.bc+3,7*interfaces.bi+47,interfaces.bc+11);
M.G.drawLine(7*interfaces.bi+48,interfaces.bc+4,7*interfaces.bi+48,interfaces.bc+10);
M.G.drawLine(7*interfaces.bi+49,interfaces.bc+5,7*interfaces.bi+49,interfaces.bc+9);
M.G.drawLine(7*interfaces.bi+50,interfaces.bc+6,7*interfaces.bi+50,interfaces.bc+8);
M.G.drawLine(7*interfaces.bi+51,interfaces.bc+7,7*interfaces.bi+51,interfaces.bc+7);
}
else
{
M.G.fillRect(7*interfaces.bi+46,interfaces.bc+2,2,10);
M.G.fillRect(7*interfaces.bi+51,interfaces.bc+2,2,10);
}



// The volume bar is 40 pixels, with l = vol*40/100, so volume 55 gives 22. It is hidden while
// muted.
if(!(mute==(-1)))
{
interfaces.color(2);
M.G.fillRect(interfaces.sw-52, interfaces.th+13,42,2);
l=configuration.vol*40/100;
interfaces.color(5);
M.G.fillRect(interfaces.sw-52,interfaces.th+13, l,  2 );
M.G.fillRect(interfaces.sw-52+l,interfaces.th+11,2,6);

interfaces.color(2);
M.G.drawRect(interfaces.sw-52+l,interfaces.th+11,2,5);
}

if((configuration.playing>0)&(m_len>0))
drawmusicprogress();

interfaces.drawmouse(plpos*(2*interfaces.bi+14)-interfaces.bi-7,interfaces.bc+7);


                      
// Animation is drawn when playanimation is nonzero, the player reports playing, and pause is not
// -1.
if((configuration.playanimation!=0)&(Lib_wwm.is_playing()==1)&(pause!=-1))
interfaces.drawplayanimation(configuration.id3v1_tags&tags_exists);





M.T.repaint();
M.T.serviceRepaints();
j=1;
// wait for a key, a new second, the end of the track or about 125 ms
while(true)
{
  
  Thread.sleep(25);
       j++;
  key=M.KC;
  M.KC=0;
  if((key!=0)|(time!=(((int)(System.currentTimeMillis()/1000)) ))
  |(endtrack()!=0)|(j>5)) 
    break;
}

  // A lockhs of -1 blocks the -39 code.
  if(configuration.lockhs!=-1)
  {
    if((key==-39))keyheadset();
  }

     // Side keys change the volume unless both key_lock and lock_vol_key are -1.
     if((key_lock!=-1)|(configuration.lock_vol_key!=-1))
     {
       if((key==-13)|(key==-20))volume(-1);
       if((key==-14)|(key==-21))volume(0);
     }   

// The keys below work only while unlocked; the '#' hold check after this block runs in either
// state.
if(key_lock!=-1)
{

   // Here joystick up and down change the volume rather than moving a cursor.
   if((key==j_up))volume(-1);
   if((key==j_down))volume(0); 
 
   // With a track selected, l_soft opens the jump dialog (scr 7) with a fresh entry state.
   if((key==l_soft)&(!(configuration.playing<=0)))
   {
    g_pos=0;
    g_num=1;
    interfaces.scr=7;
   }
 
    if(key==r_soft)interfaces.scr=2;
    if((key==53)|(key==j_center))
    {
       // Row 1 steps the mode, which wraps back to 1 after 4 at the end of the frame; rows 3 and 5
       // need more than one entry.
       if(plpos==1) configuration.mode++;
       else if((plpos==3)&(configuration.npf>1)) ptrack();
       else if((plpos==5)&(configuration.npf>1))ntrack();
       else if(plpos==4)
       {
        // Play with nothing selected starts at lpos. Otherwise it toggles pause, and resuming
        // restores the volume unless muted.
        if((configuration.playing==0)&(configuration.npf>0))
         {
         configuration.playing=configuration.lpos;
         playfile(configuration.playlist[configuration.playing-1]);
         }
        else if((configuration.playing>0)&(pause!=-1))
        {
         Lib_wwm.stop_play();
         pause=-1;
        }
         else if((configuration.playing>0)&(pause!=0))
         {
          Lib_wwm.start_play();
          pause=0; 
          if(!(mute==(-1))) Lib_wwm.set_vol(configuration.vol);
         }
       }
     
       // Stop closes the player and clears selection, position and pause.
       if(plpos==2)
       {
         Lib_wwm.close_player();
         m_pos=0;
         pause=0;
         configuration.playing=0; 
       }

   }

    // '*' (42) toggles mute; the stored volume is kept for unmuting.
    if(key==42)
    {
       if(mute!=0)
      {
       mute=0;
       Lib_wwm.set_vol(configuration.vol);
      }
      else
      { 
        mute=-1;
        Lib_wwm.set_vol(0);

      }
    }
   
   
    // '9' cycles playanimation through 0, 1, 2, and '7' cycles time_mode through 1, 2, 3.
    if(key==57)
        configuration.playanimation++; 
    
       
    if(configuration.playanimation>2)
     configuration.playanimation=0;
     
    if(key==55)
        configuration.time_mode++;
    if(configuration.time_mode>3)
        configuration.time_mode=1;
        
       
    
       
     if((key==52)|(key==j_left))plpos--;
     if((key==54)|(key==j_right))plpos++;
     if(key==48)interfaces.scr=4;
     // '3' and '1' seek when the length is over 5 s and the position is past 0; seek_pos reads
     // which key is held.
     if((key==51)&(m_len>5)&(m_pos>0))
     {
       seek_pos(); 
     }
     if((key==49)&(m_len>5)&(m_pos>0))
     {
        seek_pos();
     }    
  
   // '8' goes to the previous track and '2' to the next.
   if((key==56)&(configuration.npf>1))
   {
     ptrack();
   
   }
   if((key==50)&(configuration.npf>1)) 
   {
      ntrack();
   }  
     
   // A short green press on a video file returns to the full-screen video, scr 10.
   if((key==green_key))
   
     if(pressedgreen()!=-1)
      if(video!=0)
      {
      M.G.setColor(0,0,0);
      M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
      M.T.repaint();
      M.T.serviceRepaints();
      Lib_wwm.vis_video(1);
      interfaces.scr=10;
      }
}

   // holding "#" toggles the key lock
   if((key==35))
   {
     // jk counts 30 ms polls while '#' is held; above 19, about 0.6 s, the lock flips.
     jk=1;
     while(M.KP==35)
     {
      jk++;
       Thread.sleep(30);
       if(jk>19) break;
     }
     if((jk>19))
       if(key_lock!=0)
        key_lock=0;
       else
        key_lock=-1; 
   }  
   // plpos clamps at the ends rather than wrapping.
   if(plpos<1)plpos=1;
   if(plpos>5)plpos=5;    
   if(configuration.mode>4)configuration.mode=1;  

	
}

    /**
     * Prepares Skin.cfg text for lookup. It removes each '//' comment up to its newline, then all
     * spaces and newlines, then lowercases. Example: 'Title = 010,020 // top' plus a newline
     * becomes 'title=010,020'.
     */
    public static String normalstrskin(String in_s)throws Exception
    {
    String eds=new String();
    int e,x,y;
    char sfs;
    sfs=' ';
    // strip "//" comments up to the end of the line
    while(((in_s.indexOf("//")!=-1) ? -1 : 0)!=0)
    {
        e=in_s.indexOf("//");
        x=in_s.indexOf("//");
        // x walks to the newline or the end. The cut keeps the newline, which the later newline
        // pass removes.
        while(((x<in_s.length()) & (S.gc(in_s,x)!='\n') ? -1 : 0)!=0)
        x++;
        y=x;
        eds=in_s.substring(0,e);
        in_s=in_s.substring(y,in_s.length());
        in_s=new String(eds+in_s);
       }
    // remove spaces
    while(((in_s.indexOf(String.valueOf(sfs))!=-1) ? -1 : 0)!=0)
    {
        e=in_s.indexOf(String.valueOf(sfs));
        eds=in_s.substring(0,e);
        in_s=in_s.substring(e+1,in_s.length());
        in_s=new String(eds+in_s);
    }
    // remove line breaks
    sfs='\n';
    while(((in_s.indexOf(String.valueOf(sfs))!=-1) ? -1 : 0)!=0)
    {
        e=in_s.indexOf(String.valueOf(sfs));
        eds=in_s.substring(0,e);
        in_s=in_s.substring(e+1,in_s.length());
        in_s=new String(eds+in_s);
    }
    in_s=new String(in_s.toLowerCase());
    x=0;
    return(new String(in_s));
    }

    /**
     * Loads the skin in folder path, which must end in '/'. It resets simg[1..8] to simg[0], loads
     * each of the eight named images that exists, and reads 13 element positions from Skin.cfg
     * into interfaces.ep. It then applies ColorScheme.col and BackGround.jpg when present and
     * turns skin mode on.
     */
    public static void loadskin(String path)throws Exception
    {
    int x,y,e;
    int et=0;
    String eds=new String();
    String ps;
    String skpars[];
    skpars=new String[13];
    M.IC[0]=0;
    do
    {
    skpars[M.IC[0]]=new String();
    M.IC[0]=M.IC[0]+1;
    }
    while(((M.IC[0] <= 12) ? -1 : 0)!=0);
    x=1;
    while(((8>=x) ? -1 : 0)!=0)
    {
    interfaces.simg[x]=interfaces.simg[0];
    x++;
    }
    e=0;
    x=0;
    // split the '|'-separated list of skin image names
    ps=new String("Player.jpg|Cover.png|Anim1.png|Anim2.png|Anim3.png|Anim4.png|Vol.png|Progr.png|");
    // Each '|' closes a name, so the list ends with one. Name order fixes the image slots:
    // Player.jpg goes to simg[1], Cover.png to 2, Anim1 to Anim4 to 3..6, Vol.png to 7 and
    // Progr.png to 8, matching drawplayerskin.
    while(((x<=ps.length()-1) ? -1 : 0)!=0)
    {
        if(((S.gc(ps,x)=='|') ? -1 : 0)!=0)
        {
        skpars[e]=ps.substring(et,x);
        e++;
        et=x+1;
        }
  x++;
    }
    x=1;
    while(((8>=x) ? -1 : 0)!=0)
    {
    if(((filesystem.fileexists((path+skpars[x-1]))!=0) ? -1 : 0)!=0)
        interfaces.simg[x]=Image.createImage(Connector.openInputStream(("file:///"+path)+skpars[x-1]));
        x++;
    }
    // Positions default to 0,0 for keys missing from Skin.cfg.
    x=0;
    while(((x<=12) ? -1 : 0)!=0)
    {
    interfaces.ep[0][x]=0;
    interfaces.ep[1][x]=0;
    x++;
    }
    if(((filesystem.fileexists((path+"Skin.cfg"))!=0) ? -1 : 0)!=0)
    eds=new String(normalstrskin(Lib_sfs.read_file((path+"Skin.cfg"))));
    // Key order gives the ep index: cover 0, animation 1, volume 2, progress 3, mode 4, title 5,
    // artist 6, album 7, comment 8, year 9, ganre 10. media (11) places the track time and time
    // (12) the clock, as get_time reads them.
    ps=new String("cover|animation|volume|progress|mode|title|artist|album|comment|year|ganre|media|time|");
    e=0;
    x=0;
    et=0;
    while(((x<=ps.length()-1) ? -1 : 0)!=0)
    {
        if(((S.gc(ps,x)=='|') ? -1 : 0)!=0)
        {
            e=e+1;
            skpars[e-1]=ps.substring(et,x);
            et=x+1;
        }
  x++;
    }
    // each entry: key, one separator, three-digit x, one separator, three-digit y
    for(x=0;((x<=12) ? -1 : 0)!=0;x++)
    {
    if(((eds.indexOf(skpars[x])!=-1) ? -1 : 0)!=0)
        {
        // Example: 'title=010,020' gives x 10 and y 20.
        y=eds.indexOf(skpars[x])+skpars[x].length()+1;
    et=S.parseInt((eds.substring(y,y+3)));
    interfaces.ep[0][x]=et;
        et=S.parseInt((eds.substring(y+4,y+7)));
    interfaces.ep[1][x]=et;
        }
    }
    if(((filesystem.fileexists((path+"ColorScheme.col"))!=0) ? -1 : 0)!=0)
    configuration.loadcolors((path+"ColorScheme.col"));
    if(((filesystem.fileexists((path+"BackGround.jpg"))!=0) ? -1 : 0)!=0)
    {
       configuration.bgp=new String((path+"BackGround.jpg"));
       configuration.bgi=Image.createImage(Connector.openInputStream(("file:///"+configuration.bgp)));
    }
    // A nonzero interfaces.skin makes get_time, drawmusicprogress and seek_pos use the ep
    // positions.
    interfaces.skin=-1;
    configuration.skinpath=new String(path);
    }

    /**
     * One frame of the skinned player. It draws the background image, cover, animation frame,
     * volume knob, times, progress mark, mode letter, and title or tags at their ep positions,
     * then waits briefly and acts on the key. Up and down change the volume, left and right the
     * track, and center pauses, resumes or starts; the digits act as in the plain player.
     */
    public static void drawplayerskin()throws Exception
    {
    int x=0;
    int et;
    String eds;
    et=0;
    eds=new String();
    M.G.drawImage(interfaces.simg[1], 0, 0, Graphics.TOP|Graphics.LEFT);
    M.G.drawImage(interfaces.simg[2], interfaces.ep[0][0], interfaces.ep[1][0], Graphics.TOP|Graphics.LEFT);
    if(((configuration.playanimation!=0) ? -1 : 0)!=0)
    M.G.drawImage(interfaces.simg[2+interfaces.anim_num], interfaces.ep[0][1], interfaces.ep[1][1], Graphics.TOP|Graphics.LEFT);
    if(((~mute!=0) ? -1 : 0)!=0)
    M.G.drawImage(interfaces.simg[7], interfaces.ep[0][2]+(configuration.vol*40/100), interfaces.ep[1][2], Graphics.TOP|Graphics.LEFT);
    interfaces.color(4);
    get_time();
    if(((configuration.playing > 0)&(m_len > 0) ? -1 : 0)!=0)
    {
        int pos=m_pos;
        if(((pos > m_len) ? -1 : 0)!=0)
            pos=m_len;
            M.G.drawImage(interfaces.simg[8], interfaces.ep[0][3]+((pos*interfaces.pl)/m_len), interfaces.ep[1][3], Graphics.TOP|Graphics.LEFT);
    }
    if(((configuration.playing > 0)&(Lib_wwm.is_playing()==1)&(~pause!=0) ? -1 : 0)!=0)
        interfaces.anim_num++;
    if(((interfaces.anim_num>4) ? -1 : 0)!=0)
    interfaces.anim_num=1;
    if(((configuration.mode==1) ? -1 : 0)!=0) eds=new String("\u041d");
    else if(((configuration.mode==2) ? -1 : 0)!=0)  eds=new String("1");
        else if(((configuration.mode==3) ? -1 : 0)!=0) eds=new String("\u041f");
            else eds=new String("\u0421");
    M.G.drawString(eds,interfaces.ep[0][4], interfaces.ep[1][4], Graphics.TOP|Graphics.LEFT);
    interfaces.color(3);
    eds=new String("");
    while(((M.G.getFont().stringWidth(eds)<interfaces.ep[0][5]) ? -1 : 0)!=0)
        eds=new String(eds+' ');
        if(((configuration.playing > 0 ? -1 : 0)!=0))
            if((((configuration.id3v1_tags & tags_exists)!=0) ? -1 : 0)!=0)
            {
            eds=new String(track+eds);
            }
            else
            {
            eds=new String(configuration.plf[configuration.playing-1]+eds);
            }
        else
            eds=new String("");
            if(((configuration.scroling != 0) ? -1 : 0)!=0)
                eds=new String(seek_string(eds));
    M.G.drawString(eds,interfaces.ep[0][5], interfaces.ep[1][5], Graphics.TOP|Graphics.LEFT);
    if((((configuration.id3v1_tags & tags_exists)!=0) ? -1 : 0)!=0)
    {
        M.G.drawString(artist,interfaces.ep[0][6], interfaces.ep[1][6], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(album,interfaces.ep[0][7], interfaces.ep[1][7], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(comment,interfaces.ep[0][8], interfaces.ep[1][8], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(year,interfaces.ep[0][9], interfaces.ep[1][9], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(ganre,interfaces.ep[0][10], interfaces.ep[1][10], Graphics.TOP|Graphics.LEFT);
    }
    M.T.repaint();
    M.T.serviceRepaints();
    x=0;
    // wait for a key, a timeout or the end of the track; while locked only '#' gets through
    do
    {
    interfaces.kc=M.KC;
        M.KC=0;
        Thread.sleep(30);
    x++;
    if(((interfaces.kc!=35) & (key_lock!=0) ? -1 : 0)!=0)
        interfaces.kc=0;
    }
    while(((interfaces.kc!=0 ? -1 : 0) | (x>9 ? -1 : 0) | endtrack())==0);
    if(((interfaces.kc==j_up) | (interfaces.kc==j_down) | (interfaces.kc==50) | (interfaces.kc==56) ? -1 : 0)!=0)
        volume(((interfaces.kc==j_up) | (interfaces.kc==50)) ? -1 : 0);
    if((((interfaces.kc==j_left) | (interfaces.kc==52)) & (configuration.npf>1) ? -1 : 0)!=0)
        ptrack();
    if((((interfaces.kc==j_right) | (interfaces.kc==54)) & (configuration.npf>1) ? -1 : 0)!=0)
        ntrack();
    if(((interfaces.kc==j_center) ? -1 : 0)!=0)
    if(((configuration.playing > 0) ? -1 : 0)!=0)
    {
    pause=~pause;
    if(((pause!=0) ? -1 : 0)!=0)
        Lib_wwm.stop_play();
    else
        Lib_wwm.start_play();
    if(((~mute!=0) ? -1 : 0)!=0)
        Lib_wwm.set_vol(configuration.vol);
    }
    else
    {
        if(((configuration.lpos>configuration.npf) ? -1 : 0)!=0)
        et=1;
        else
        et=configuration.lpos;
        if(((configuration.npf != 0) ? -1 : 0)!=0)
        {
            configuration.playing=et;
            playfile(configuration.playlist[configuration.playing-1]);
        }
    }
    if(((interfaces.kc == l_soft) & (configuration.playing > 0) ? -1 : 0)!=0)
    {
        g_pos=0;
        g_num=1;
        interfaces.scr=7;
    }
    if(((interfaces.kc == r_soft) ? -1 : 0)!=0)
    interfaces.scr=2;
    if(((interfaces.kc == green_key) ? -1 : 0)!=0)
    if(((~pressedgreen()!=0) & (video!=0) ? -1 : 0)!=0)
    {
        M.G.setColor(0,0,0);
        M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
        M.T.repaint();
        M.T.serviceRepaints();
        Lib_wwm.vis_video(1);
        interfaces.scr=10;
    }
    if(((interfaces.kc == 48) ? -1 : 0)!=0)
    interfaces.scr=4;
    if((((interfaces.kc == 49) | (interfaces.kc == 51)) & (m_len>5) ? -1 : 0)!=0)
        seek_pos();
    if(((interfaces.kc == 55) ? -1 : 0)!=0)
    {
    configuration.time_mode++;
    if(((configuration.time_mode>3) ? -1 : 0)!=0)
        configuration.time_mode=1;
   }
    if(((interfaces.kc == 57) ? -1 : 0)!=0)
    {
    configuration.mode++;
    if(((configuration.mode>4) ? -1 : 0)!=0)
        configuration.mode=1;
    }
    if(((interfaces.kc == 42) ? -1 : 0)!=0)
        {
        mute=~mute;
        if(((mute!=0) ? -1 : 0)!=0)
            Lib_wwm.set_vol(0);
        else
            Lib_wwm.set_vol(configuration.vol);
        }
    // holding '#' long enough toggles the key lock
    et=1;
    while(((M.KP == 35) & (et<=20) ? -1 : 0)!=0)
    {
        et=et+1;
        Thread.sleep(30);
    }
    if(((et>19) ? -1 : 0)!=0)
        key_lock=~key_lock;
    if(((interfaces.kc==-39) & (~configuration.lockhs!=0) ? -1 : 0)!=0)
        keyheadset();
    }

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
	for(;;){
		int q;
		q=configuration.step_vol;
		String cf1=""+q;
		s[2-1]="Шаг громкости: "+cf1;
		q=configuration.speed_seek;
		cf1=""+q;
		s[3-1]="Скор. перемотки: х"+cf1;
		q=configuration.time_zone;
		cf1=""+q;
		s[4-1]="Коррекция часов: +"+cf1;	
		interfaces.drawinterface();
		interfaces.color(3);
		M.G.drawString("Конфигурации",interfaces.th+8,2,Graphics.TOP|Graphics.LEFT);
		String str=new String("Изм.");
		M.G.drawString(str,2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
		int _lo=(M.G.getFont()).stringWidth(str);
		M.G.drawString(str, (interfaces.sw-_lo)/2,interfaces.dt,Graphics.TOP | Graphics.LEFT);
		str=new String("Меню");
		_lo=(M.G.getFont()).stringWidth(str);
		M.G.drawString(str,interfaces.sw-_lo-3,interfaces.dt,Graphics.TOP|Graphics.LEFT);
		interfaces.color(4);
		
		// first visible row, scrolled so that the cursor stays on screen
		int _od=1;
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
				M.G.drawString(s[_fg-1],1,_cm*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
			if((_fg>1)&(_fg<5))
			{
				M.G.drawString(s[_fg-1],2+_lo,_cm*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
				interfaces.color(5);M.G.drawString(str,1,_cm*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
				interfaces.color(4);
			}
			if(_fg>4)
			{
				M.G.drawString(s[_fg-1],11,_cm*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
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
			if((interfaces.kc!=0)|(endtrack()!=0))break;
		}
		if((interfaces.kc==red_key)|(interfaces.kc==r_soft))break;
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
				// The font changes at once, so the next redraw already uses the new weight.
				configuration.bold_text=0;M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));}
				else {configuration.bold_text=0xFFFFFFFF;M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));}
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
				if((sz3.compareTo("")!=0)&(S.gc(sz3,0)!=0)){
					if(S.gc(sz3,sz3.length()-1)==47)
						configuration.scandir=new String(sz3);
					else{sz3+=(char)47;configuration.scandir=new String(sz3);}}}
			if(cm_pos==18)configuration.auto_scan=~configuration.auto_scan;
			if(cm_pos==19)configuration.lockhs=~configuration.lockhs;	
			if(cm_pos==20)configuration.rms_pl=~configuration.rms_pl;	
		}
		if(configuration.step_vol>25) configuration.step_vol=5;
		if(configuration.step_vol<5) configuration.step_vol=25;
		if(configuration.speed_seek>5) configuration.speed_seek=1;
		if(configuration.speed_seek<1) configuration.speed_seek=5;
		if(configuration.time_zone>23) configuration.time_zone=0;
		if(configuration.time_zone<0) configuration.time_zone=23;
		if((interfaces.kc==-13)|(interfaces.kc==-20))volume(-1);
		if((interfaces.kc==-14)|(interfaces.kc==-21))volume(0);		
	}
	interfaces.kc=0;interfaces.drawwait();
	configuration.savecfg();
}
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
	M.G.drawString( str,_nn+(interfaces.pl-_hg)/2,_jk+3,Graphics.TOP|Graphics.LEFT);
	interfaces.color(5);_hg=M.G.getFont().stringWidth("00");
	if(g_num==1)M.G.drawLine(interfaces.sw/2,_jk+interfaces.th*2+2,
	interfaces.sw/2-_hg/2,_jk+interfaces.th*2+2);
	else M.G.drawLine(interfaces.sw/2,_jk+interfaces.th*2+2,
	interfaces.sw/2+_hg/2,_jk+interfaces.th*2+2);
	interfaces.color(4);
	M.G.drawString( ""+g_pos,interfaces.sw/2-_hg/2,_jk+interfaces.th+4,Graphics.TOP|Graphics.LEFT);	
	M.T.repaint();
	M.T.serviceRepaints();
	for(;;){
		
		Thread.sleep(30);
		_nn=M.KC;M.KC=0;
		interfaces.kc=_nn;
		if((interfaces.kc!=0)|(_hg!=(int) (System.currentTimeMillis()/1000))|(endtrack()!=0))break;
	}
	if((interfaces.kc>47)&(interfaces.kc<58)){
		if(g_num==1)g_pos=(interfaces.kc-48)*10;
		else if(g_num==2)g_pos=(interfaces.kc-48)+g_pos;
		g_num++;
	}
	if((interfaces.kc==r_soft)|(interfaces.kc==red_key))interfaces.scr=1;
	// both digits entered: jump to that minute
	if(g_num==3){
		g_pos*=60;
		if(g_pos<m_len){
			Lib_wwm.stop_play();
			_jk=Lib_wwm.set_media_time(g_pos*1000);
			if(_jk==1)m_pos=g_pos;
			if((_jk==0)&(interfaces.cx75==1)&(Lib_wwm.media_seekable()==1)){
				Lib_wwm.play_mp_from(g_pos*1000);
				m_pos=g_pos;}
			Lib_wwm.start_play(); pause=0;
			time=(int) (System.currentTimeMillis()/1000);
			
		}
	interfaces.scr=1;}
}

//----- Internat ----------------------------
public static void drawsetbackgroundimage() throws Exception{
   int i,j,k;
   String s = new String();
   boolean f=true;
   boolean f1=true;
   while(f){
   interfaces.drawinterface();
   interfaces.color(3);
   M.G.drawString(filesystem.curdir,interfaces.th+7,2,Graphics.TOP|Graphics.LEFT);
   s=new String("Назад");
   i=M.G.getFont().stringWidth(s);
   M.G.drawString(s,interfaces.sw-i-2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
   f1=(filesystem.nfiles+filesystem.ndirs)>0;
   if(f1){
      f1=filesystem.mf_pos>filesystem.ndirs;
      if(f1)s=new String("Выб.");
         else s=new String("Отк.");
      i=M.G.getFont().stringWidth(s);
      M.G.drawString(s,(interfaces.sw-i)/2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
   }
   M.G.drawString(s,2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
   interfaces.color(4);
   i=1; 
   f1=filesystem.mf_pos>interfaces.mp;
   if (f1) j=filesystem.mf_pos-interfaces.mp+1; else j=1;
   for(k=j;k<=(filesystem.nfiles+filesystem.ndirs);k++){
      M.G.drawString(filesystem.files[k-1],2,i*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
      if(k==filesystem.mf_pos){ interfaces.drawmouse(5,i*(interfaces.th+2)+4+interfaces.th/2);}
      i++;
      if(i>interfaces.nf) break;
   }
   M.T.repaint();
   M.T.serviceRepaints();
   while(f){
      Thread.sleep(30);
      interfaces.kc=M.KC; M.KC=0;
      // endtrack() is polled on every pass, also when a key came in
      if((interfaces.kc!=0)|(endtrack()!=0)) break;
   }
//>>Navigation
   if((interfaces.kc==j_up)|(interfaces.kc==50))filesystem.mf_pos--;
   if((interfaces.kc==j_down)|(interfaces.kc==56))filesystem.mf_pos++;
//>>Exit
   if((interfaces.kc==red_key)|(interfaces.kc==r_soft))break;
//>>EnterDir
   if(((interfaces.kc==53)|(interfaces.kc==j_center)|(interfaces.kc==l_soft))&((filesystem.nfiles+filesystem.ndirs)>0)){
      f1=filesystem.mf_pos>filesystem.ndirs;
      //----------------------------------
      //>>> Change Dir
      if(!f1){ j=filesystem.mf_pos-1;
                  filesystem.curdir=filesystem.curdir+
                  filesystem.files[j];
                  filesystem.curdir=new String(filesystem.curdir);
                  filesystem.opendir(filesystem.curdir,3);
      //----------------------------------
      //>>> Set Background Image
             }else{
            interfaces.drawwait();
            j=filesystem.mf_pos-1;
            configuration.bgp=new String(filesystem.curdir+
            filesystem.files[j]);

            configuration.bgi=Image.createImage(Connector.openInputStream(
            "file:///"+configuration.bgp));
        }//<<<<<<<<<<<<<<<<
   }
//>>BackDir
   if((interfaces.kc==52)|(interfaces.kc==j_left)){
      filesystem.curdir=filesystem.backdir(filesystem.curdir);
      filesystem.curdir=new String(filesystem.curdir);
      filesystem.opendir(filesystem.curdir,3);
      filesystem.mf_pos=1;
   }
//>>KonLenta
   if(filesystem.mf_pos<1)filesystem.mf_pos=filesystem.ndirs+
   filesystem.nfiles;
   if(filesystem.mf_pos>(filesystem.ndirs+filesystem.nfiles))
   filesystem.mf_pos=1;
//---------------------------------
//>>Volume
   if((interfaces.kc==-13)|(interfaces.kc==-20))
   volume(-1);
//>>Volume
   if((interfaces.kc==-14)|(interfaces.kc==-21))
   volume(0);
//>>RC5 headset
   if((interfaces.kc==-39)&(~configuration.lockhs!=0))keyheadset();
   }
   interfaces.kc=0;
}

public static void drawsetcolor() throws Exception{
   int i,j,cl1,cl2,cl3;
   boolean f=true;
   String s = new String();
   j=1;
   cl1=configuration.colors[im_pos-2][1-1];
   cl2=configuration.colors[im_pos-2][2-1];
   cl3=configuration.colors[im_pos-2][3-1];
   while(f){
      interfaces.drawinterface();
      interfaces.color(3);
      M.G.drawString("Установить цвет",interfaces.th+6,2,Graphics.TOP|Graphics.LEFT);
      s=new String("Отмена");
      i=M.G.getFont().stringWidth(s);
      M.G.drawString(s,interfaces.sw-i-2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
s=new String("Вып.");
      i=M.G.getFont().stringWidth(s);
      M.G.drawString(s,(interfaces.sw-i)/2,interfaces.dt,Graphics.TOP|Graphics.LEFT);

      M.G.drawString(s,2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
      //>>Polose
      M.G.setColor(configuration.colors[im_pos-2][1-1],0,0);
      M.G.fillRect(2,interfaces.th+8,
          configuration.colors[im_pos-2][1-1]/2,20);
      M.G.setColor(0,configuration.colors[im_pos-2][2-1],0);
      M.G.fillRect(2,interfaces.th+8+22,
          configuration.colors[im_pos-2][2-1]/2,20);
      M.G.setColor(0,0,configuration.colors[im_pos-2][3-1]);
      M.G.fillRect(2,interfaces.th+8+22*2,
          configuration.colors[im_pos-2][3-1]/2,20);
          interfaces.color(5);
      M.G.drawRect(1,interfaces.th+j*22-14,interfaces.sw-3,20);
      //>>
      if(im_pos<8){
        interfaces.color(0);
        M.G.fillRect(2,interfaces.th+8+22*3+4,128,2*interfaces.th+4);
        interfaces.color(1);
        M.G.fillRect(2,interfaces.th+8+22*3+4,128,interfaces.th+2);
        interfaces.color(2);
        M.G.drawRect(2,interfaces.th+8+22*3+4,128,2*interfaces.th+3);
        M.G.drawLine(2,interfaces.th+8+22*3+6+interfaces.th,
               130,interfaces.th+8+22*3+6+interfaces.th);

        interfaces.color(3);
        M.G.drawString("Заголовок",3,interfaces.th+8+
                          22*3+5,Graphics.TOP|Graphics.LEFT);
        interfaces.color(4);
        M.G.drawString("Текст",3,2*interfaces.th+8+
                        22*3+7,Graphics.TOP|Graphics.LEFT);
         interfaces.drawmouse(9,
                 2*interfaces.th+8+22*3+5+interfaces.th/2);
      }else{
        M.G.setColor(
          configuration.colors[im_pos-2][1-1],
          configuration.colors[im_pos-2][2-1],
          configuration.colors[im_pos-2][3-1]);
          M.G.fillRect(2,interfaces.th+8+22*3+4,128,interfaces.th+4);
      }
      //<<<<
      M.T.repaint();
      M.T.serviceRepaints();
      while(f){
         interfaces.kc=0;
         Thread.sleep(30);
         interfaces.kc=M.KC;
         M.KC=0;
         if(interfaces.kc==0){
            // held keys repeat, except selection and navigation keys
            interfaces.kc=M.KP;
            if (interfaces.kc!=0)Thread.sleep(30);
            else continue;
            if((interfaces.kc==j_center)|(interfaces.kc==53)|
               (interfaces.kc==50)|(interfaces.kc==56)|(interfaces.kc==j_up)|
               (interfaces.kc==j_down)) interfaces.kc=0;
         }
         if(interfaces.kc!=0) break;
      }
      //>>Navigation
      if((interfaces.kc==50)|(interfaces.kc==j_up))j--;
      if((interfaces.kc==56)|(interfaces.kc==j_down))j++;
      if(j<1)j=3;
      if(j>3)j=1;
      if(interfaces.kc==52)
         configuration.colors[im_pos-2][j-1]-=10;
      if(interfaces.kc==54)
         configuration.colors[im_pos-2][j-1]+=10;
      if(interfaces.kc==j_left)
         configuration.colors[im_pos-2][j-1]-=2;
      if(interfaces.kc==j_right)
         configuration.colors[im_pos-2][j-1]+=2;
      if(configuration.colors[im_pos-2][j-1]<0)
            configuration.colors[im_pos-2][j-1]=0;
      if(configuration.colors[im_pos-2][j-1]>255)
            configuration.colors[im_pos-2][j-1]=255;
      //>>ESC
      if(interfaces.kc==r_soft){
          configuration.colors[im_pos-2][1-1]=cl1;
          configuration.colors[im_pos-2][2-1]=cl2;
          configuration.colors[im_pos-2][3-1]=cl3;
      }
      //>>Exit
      if((interfaces.kc==r_soft)|(interfaces.kc==red_key))break;
      if((interfaces.kc==l_soft)|(interfaces.kc==j_center)|
         (interfaces.kc==53))break;
   }
   interfaces.kc=0;
}

public static void drawskinselect() throws Exception{

  String s,s1; s= new String();
  int i,j,start,count,sel;
  String [] files = new String[20];

  j=0;
  do{
     files[j]=new String();
     j++;
  }while((j)<=19);

  //>>>>>>>>>>>>
  Lib_sfs.read_dir("0:/SMP/Skins/","*.*",1);

  //>>>>>>>>>>>>
        s1=Lib_sfs.get_dirs();
        s=new String(s1);
        start=0;
        count=0;
        sel=1; // Default Dir
        // directory names come separated by '|'
        for(i=0;i<=(s.length()-1);i++){
            if(S.gc(s,i)==124){
               if(count<20){ count++;
                  files[count-1]=
                  s.substring(start,i);
               }
               start=i+1;
            }
        }
  //>>>>>>>>>>>>>
  boolean f=true;
  while(f){
     interfaces.drawinterface();
     interfaces.color(3);
     M.G.drawString("Выбор скина",interfaces.th+6,2,Graphics.TOP|Graphics.LEFT);
     M.G.drawString("Не надо",2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
     s=new String("Назад");
     i=M.G.getFont().stringWidth(s);
     M.G.drawString(s,interfaces.sw-i-2,interfaces.dt,Graphics.TOP|Graphics.LEFT);

     s=new String("Выб.");
     i=M.G.getFont().stringWidth(s);
     M.G.drawString(s,(interfaces.sw-i)/2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
     //>>Files
     interfaces.color(4);
     if(sel>interfaces.mp) j=sel-interfaces.mp+1; else j=1;
     i=1;
     while((j<=count)&(i<=interfaces.nf)){
        M.G.drawString(files[j-1],1,i*(interfaces.th+2)+4,Graphics.TOP|Graphics.LEFT);
        if(j==sel){
           interfaces.drawmouse(5,i*(interfaces.th+2)+
              interfaces.th/2+4);
           interfaces.color(4);
        }
        i++;
        j++;
     }
     //<<<<<
     M.T.repaint();
     M.T.serviceRepaints();
     do{
        interfaces.kc=M.KC;
        M.KC=0;
        Thread.sleep(30);
     }while(interfaces.kc==0);
     //>>EnterSkin
     if((interfaces.kc==53)|(interfaces.kc==j_center)){
        interfaces.drawwait();
        s=files[sel-1];
        s=new String("0:/SMP/Skins/"+s);
        loadskin(s);
     }
     //>>Disable Skin 
     if(interfaces.kc==l_soft){
        interfaces.drawwait();
        interfaces.skin=0;
        configuration.skinpath=new String("");
        for(i=0;i<=8;i++)
           interfaces.simg[i]=interfaces.simg[0];
     }
     //>>Navigation
     if((interfaces.kc==50)|(interfaces.kc==j_up))
        if((--sel)<1)sel=count;
     if((interfaces.kc==56)|(interfaces.kc==j_down))
        if((++sel)>count)sel=1;
     //<<<<<<<<<<<
     if(interfaces.kc==r_soft)break;
  }
  interfaces.kc=0;
}

    public static void drawinterfacemenu() throws Exception {
        String[] name = new String[12];
        for (M.IC[0] = 0; M.IC[0] <= 11; M.IC[0]++) {
            name[M.IC[0]] = new String();
        }
        name[1 - 1] = "Картинка на фон";
        name[2 - 1] = "Цвет фона";
        name[3 - 1] = "Цвет панели";
        name[4 - 1] = "Цвет рамки";
        name[5 - 1] = "Цвет заголовка";
        name[6 - 1] = "Цвет текста";
        name[7 - 1] = "Цвет мыши";
        name[8 - 1] = "Фон кнопок";
        name[9 - 1] = "Выделение в Ф.М.";
        name[10 - 1] = "Цвет анимации";
        name[11 - 1] = "Сохр./Загр. цвета";
        name[12 - 1] = "Скины";

        while (true) {
            interfaces.drawinterface();
            interfaces.color(3);
            M.G.drawString("Внешний вид проги", interfaces.th + 6, 2, Graphics.TOP | Graphics.LEFT);
            if (im_pos == 1) {
                M.G.drawString("Выкл.", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            } else {
                M.G.drawString("Станд.", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            }
            final String right_label = new String("Назад");
            final int right_w = M.G.getFont().stringWidth(right_label);
            M.G.drawString(right_label, interfaces.sw - right_w - 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            final String center_label = new String("Выб.");
            final int center_w = M.G.getFont().stringWidth(center_label);
            M.G.drawString(center_label, (interfaces.sw - center_w) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            interfaces.color(4);

            int aaa = 1;
            int count;

            if (im_pos > interfaces.mp) {
                count = im_pos - interfaces.mp + 1;
            }
            else {
                count = 1;
            }

            for (int item = count; 12 >= item; item++) {

                M.G.drawString(name[item - 1], 1, aaa * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);

                if (im_pos == item) {
                    interfaces.drawmouse(5, aaa * (interfaces.th + 2) + interfaces.th / 2 + 4);
                    interfaces.color(4);
                }
                aaa++;
                if (aaa > interfaces.nf) {
                    break;
                }
            }
            M.T.repaint();
            M.T.serviceRepaints();
            while (true) {
                Thread.sleep(30);
                interfaces.kc = M.KC;
                M.KC = 0;
                if (interfaces.kc != 0 | endtrack() != 0) {
                    break;
                }
            }
            if (interfaces.kc == 50 | interfaces.kc == j_up) im_pos--;
            if (interfaces.kc == 56 | interfaces.kc == j_down) im_pos++;
            if (im_pos < 1) im_pos = 12;
            if (im_pos > 12) im_pos = 1;

            if (interfaces.kc == j_center | interfaces.kc == 53) {
                if (im_pos > 1 & im_pos < 11) drawsetcolor();
                if (im_pos == 11) drawsaveloadcolors();
                if (im_pos == 1) {
                    filesystem.opendir(filesystem.curdir, 3);
                    drawsetbackgroundimage();
                }
                if (im_pos == 12)
                    drawskinselect();

            }
            if (interfaces.kc == l_soft) {

                if (im_pos > 1) {
                    configuration.standartcolor();
                } else {
                    configuration.bgp = new String("");
                }
            }
            if (interfaces.kc == r_soft | interfaces.kc == red_key) {
                interfaces.kc = 0;
                return;
            }
        }
    }

    public static String inputfilename(final String text, final String caption, final int maxSize) throws Exception {
        String filename = new String();
        Command ok = new Command(filename, Command.SCREEN, 1);
        Command cancel = new Command(filename, Command.SCREEN, 1);
        Command OK = new Command(filename, Command.SCREEN, 1);
        FW.TB = new TextBox(caption, text, maxSize, 0);
        Display.getDisplay(FW.fw).setCurrent((FW.TB));
        FW.CD = FW.TB;
        FW.TB.setCommandListener(FW.fw);
        ok = new Command("Готово", Command.OK, 1);
        FW.CD.addCommand(ok);
        cancel = new Command("Отмена", Command.CANCEL, 2);
        FW.CD.addCommand(cancel);

        Command c = null;

        while (true) {
            Thread.sleep(100);
            c = FW.LC;
            FW.LC = null;
            if (c != null) break;
        }


        String Out = String.valueOf((char) 0);
        if (c == ok) {
            Out = new String(FW.TB.getString());
        }


        Display.getDisplay(FW.fw).setCurrent(M.T);
        FW.CD = M.T;

        return (Out);
    }

    public static void drawloadlist() throws Exception {

        int aaa = 1;
        int count;

        interfaces.drawinterface();
        interfaces.color(3);
        M.G.drawString(filesystem.curdir, interfaces.th + 6, 2, Graphics.TOP | Graphics.LEFT);
        if (filesystem.mf_pos > filesystem.ndirs) {
            M.G.drawString("Загр.", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }

        final String right_label = new String("Лист");
        final int right_w = M.G.getFont().stringWidth(right_label);
        M.G.drawString(right_label, interfaces.sw - right_w - 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

        final String center_label = new String("Отк.");
        final int center_w = M.G.getFont().stringWidth(center_label);
        if (filesystem.ndirs + filesystem.nfiles > 0) {
            M.G.drawString(center_label, (interfaces.sw - center_w) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }
        interfaces.color(4);

        if (filesystem.mf_pos > interfaces.mp) {
            count = filesystem.mf_pos - interfaces.mp + 1;
        }
        else {
            count = 1;
        }

        for (int item = count; filesystem.ndirs + filesystem.nfiles >= item; item++) {
            M.G.drawString(filesystem.files[item - 1], 1, aaa * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
            if (item == filesystem.mf_pos) {
                interfaces.drawmouse(5, aaa * (interfaces.th + 2) + interfaces.th / 2 + 4);
                interfaces.color(4);
            }
            aaa++;
            if (aaa > interfaces.nf) {
                break;
            }
        }
        M.T.repaint();
        M.T.serviceRepaints();
        while (true) {
            Thread.sleep(30);
            interfaces.kc = M.KC;
            M.KC = 0;
            if (interfaces.kc != 0 | endtrack() != 0) {
                break;
            }
        }
        if (interfaces.kc == 50 | interfaces.kc == j_up) filesystem.mf_pos--;
        if (interfaces.kc == 56 | interfaces.kc == j_down) filesystem.mf_pos++;
        if (filesystem.mf_pos > filesystem.ndirs + filesystem.nfiles) filesystem.mf_pos = 1;
        if (filesystem.mf_pos < 1) filesystem.mf_pos = filesystem.ndirs + filesystem.nfiles;


        if ((interfaces.kc == 53 | interfaces.kc == j_center | interfaces.kc == l_soft) & filesystem.ndirs + filesystem.nfiles > 0) {
            if (filesystem.mf_pos > filesystem.ndirs) {
                loadplaylist(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                interfaces.scr = 4;
            } else {
                filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                filesystem.opendir(filesystem.curdir, 2);
            }
        }

        if (interfaces.kc == 52 | interfaces.kc == j_left) {
            filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
            filesystem.opendir(filesystem.curdir, 2);
        }

        if (interfaces.kc == r_soft | interfaces.kc == red_key) {
            interfaces.scr = 4;
        }
    }


    public static void drawsavelist() throws Exception {

        int aaa = 1;
        int count;

        interfaces.drawinterface();
        interfaces.color(3);
        M.G.drawString(filesystem.curdir, interfaces.th + 6, 2, Graphics.TOP | Graphics.LEFT);
        // Saving under a new name is offered only when curdir is longer than two characters. The
        // left soft key below applies the same check.
        if (filesystem.curdir.length() > 2) {
            M.G.drawString("Сохр.", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }
        final String right_label = new String("Лист");
        final int right_w = M.G.getFont().stringWidth(right_label);
        M.G.drawString(right_label, interfaces.sw - right_w - 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

        String center_label = new String();
        if (filesystem.mf_pos > filesystem.ndirs) {
            center_label = new String("Сохр.");
        } else {
            center_label = new String("Отк");
        }
        final int center_w = M.G.getFont().stringWidth(center_label);
        if (filesystem.ndirs + filesystem.nfiles > 0) {
            M.G.drawString(center_label, (interfaces.sw - center_w) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }
        interfaces.color(4);

        if (filesystem.mf_pos > interfaces.mp) {
            count = filesystem.mf_pos - interfaces.mp + 1;
        }
        else {
            count = 1;
        }

        for (int item = count; filesystem.ndirs + filesystem.nfiles >= item; item++) {
            M.G.drawString(filesystem.files[item - 1], 1, aaa * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
            if (item == filesystem.mf_pos) {
                interfaces.drawmouse(5, aaa * (interfaces.th + 2) + interfaces.th / 2 + 4);
                interfaces.color(4);
            }
            aaa++;
            if (aaa > interfaces.nf) {
                break;
            }
        }
        M.T.repaint();
        M.T.serviceRepaints();
        while (true) {
            Thread.sleep(30);
            interfaces.kc = M.KC;
            M.KC = 0;
            if (interfaces.kc != 0 | endtrack() != 0) {
                break;
            }
        }
        if (interfaces.kc == 50 | interfaces.kc == j_up) filesystem.mf_pos--;
        if (interfaces.kc == 56 | interfaces.kc == j_down) filesystem.mf_pos++;
        if (filesystem.mf_pos > filesystem.ndirs + filesystem.nfiles) filesystem.mf_pos = 1;
        if (filesystem.mf_pos < 1) filesystem.mf_pos = filesystem.ndirs + filesystem.nfiles;


        if (interfaces.kc == l_soft & filesystem.curdir.length() > 2) {
            String filename = new String();
            filename = inputfilename("ПлейЛист", "Имя ПлейЛиста", 40);
            filename = new String(filename);
            if (filename.length() > 0 & filename.compareTo(String.valueOf((char) 0)) != 0) {
                saveplaylist(filesystem.curdir + filename + ".smp");
                interfaces.scr = 4;
            }
        }


        if ((interfaces.kc == 53 | interfaces.kc == j_center) & filesystem.ndirs + filesystem.nfiles > 0) {
            if (filesystem.mf_pos > filesystem.ndirs) {
                saveplaylist(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                interfaces.scr = 4;
            } else {
                filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                filesystem.opendir(filesystem.curdir, 2);
            }
        }

        if (interfaces.kc == 52 | interfaces.kc == j_left) {
            filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
            filesystem.opendir(filesystem.curdir, 2);
        }

        if (interfaces.kc == r_soft | interfaces.kc == red_key) {
            interfaces.scr = 4;
        }

    }

    public static void drawsaveloadcolors() throws Exception {
        int _l, _z, _dt, _kn;
        boolean _a, _b, _q;
        String p;

        _l = -1;

        filesystem.opendir(filesystem.curdir, 4);

        while (_l == -1) {
            interfaces.drawinterface();
            interfaces.color(3);
            M.G.drawString(filesystem.curdir, interfaces.th + 6, 2, Graphics.TOP | Graphics.LEFT);

            _a = (filesystem.curdir.length() > 2);
            if (_a)
                M.G.drawString("Сохр.", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            p = new String("Настр.");
            _z = M.G.getFont().stringWidth(p);

            M.G.drawString(p, interfaces.sw - _z - 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            _b = (filesystem.mf_pos > filesystem.ndirs);
            if (_b)
                p = new String("Загр.");
            else
                p = new String("Отк");
            _z = M.G.getFont().stringWidth(p);
            _q = (filesystem.ndirs + filesystem.nfiles > 0);
            if (_q)
                M.G.drawString(p, (interfaces.sw - _z) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            interfaces.color(4);
            if (filesystem.mf_pos > interfaces.mp)
                _dt = filesystem.mf_pos - interfaces.mp + 1;
            else
                _dt = 1;
            _kn = 1;
            for (int i = _dt; i <= (filesystem.ndirs + filesystem.nfiles); i++) {
                M.G.drawString(filesystem.files[i - 1], 1, (interfaces.th + 2) * _kn + 4, Graphics.TOP | Graphics.LEFT);
                if (i == filesystem.mf_pos) {
                    interfaces.drawmouse(5, (interfaces.th + 2) * _kn + interfaces.th / 2 + 4);
                    interfaces.color(4);
                }
                _kn++;
                if (_kn > interfaces.nf) break;
            }
            M.T.repaint();
            M.T.serviceRepaints();
            // ждём нажатия клавиши или конца трека
            do {
                Thread.sleep(30);
                interfaces.kc = M.KC;
                M.KC = 0;
            } while (interfaces.kc == 0 & endtrack() == 0);
            if (interfaces.kc == j_up || interfaces.kc == '2')
                filesystem.mf_pos--;
            if (interfaces.kc == j_down || interfaces.kc == '8')
                filesystem.mf_pos++;
            if (filesystem.mf_pos > (filesystem.ndirs + filesystem.nfiles))
                filesystem.mf_pos = 1;
            if (filesystem.mf_pos < 1)
                filesystem.mf_pos = (filesystem.ndirs + filesystem.nfiles);
            if (interfaces.kc == l_soft && (filesystem.curdir.length() > 2)) {
                p = inputfilename("Цвета", "Имя Цветовой схемы", 40);
                p = new String(p);
                if (p.length() > 0 & p.compareTo(String.valueOf('\0')) != 0) {
                    p = filesystem.curdir + p;
                    configuration.savecolors(p + ".col");
                    filesystem.opendir(filesystem.curdir, 4);
                }
            }
            if ((interfaces.kc == '5' || interfaces.kc == j_center) && filesystem.ndirs + filesystem.nfiles > 0) {
                _a = (filesystem.mf_pos > filesystem.ndirs);
                if (_a)
                    configuration.loadcolors(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                else {
                    filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos
                            - 1]);
                    filesystem.opendir(filesystem.curdir, 4);
                }
            }
            if (interfaces.kc == '4' || interfaces.kc == j_left) {
                filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
                filesystem.opendir(filesystem.curdir, 4);
            }
            _l = -1;
            if ((interfaces.kc == red_key || interfaces.kc == r_soft))
                _l = 1;
            if (_l == 1) {
                interfaces.kc = 0;
                break;
            }
        }
    }

    public static String trim_utf(String tmp) throws Exception {
        int _lg, _li;
        String _line;

        _line = new String("");
        for (_li = 0; _li <= tmp.length(); _li++) {
            _lg = S.gc(tmp, _li);
            // символ с кодом 31 отбрасывается
            if (_lg != 31) {
                _line = _line + (char) _lg;
                _line = new String(_line);
            }
        }

        return new String(_line);
    }

    public static void load_m3u(String playlist) throws Exception {
        int _lg, _lg_off, _li, _sep;
        String _line;

        configuration.npf = 0;
        smp_all.m_pos = 0;
        configuration.playing = 0;
        configuration.lpos = 1;
        String tmp_utf = Lib_sfs.read_utf(playlist);

        tmp_utf = smp_all.trim_utf(tmp_utf);
        String tmp = new String(tmp_utf);
        _lg = tmp.length();
        if (_lg > 10 && tmp.substring(0, 7).compareTo("#EXTM3U") == 0) {
            _sep = S.gc(tmp, 8);
            _line = new String("");
            for (_li = 9; _li <= _lg; _li++) {
                _lg_off = S.gc(tmp, _li);
                if (_lg_off == 92) _lg_off = 47;
                _line = _line + (char) _lg_off;
                _line = new String(_line);
                if (_lg_off == _sep) {
                    // конец строки с именем файла
                    _line = new String(_line.substring(0, _line.length() - 2));
                    // File existence is checked only when check_exists is -1. Info lines (#EXTINF)
                    // go to that check too, which finds no such file.
                    if (configuration.check_exists != -1 & S.gc(_line, 0) != 35)
                        smp_all.addfiletolist(_line);
                    else {
                        if (filesystem.fileexists(_line) != 0)
                            smp_all.addfiletolist(_line);
                    }
                    _line = new String("");
                }
            }
        }
        Lib_wwm.close_player();
    }

    public static void loadplaylist(String playlist) throws Exception {
        int _lg, _lg_off, _li, _fi, _fo, _vol;
        String _line;

        interfaces.drawwait();

        String tmp = Lib_sfs.read_file(playlist);
        tmp = new String(tmp);
        _lg = tmp.length();
        if ((_lg > 10) && (tmp.substring(0, 3).compareTo("SMP") == 0)) {
            Lib_wwm.close_player();

            _fo = 0;
            configuration.npf = 0;
            smp_all.m_pos = 0;
            configuration.playing = 0;
            _li = S.gc(tmp, 3);
            if (_li < 5 & _li > 0) configuration.mode = _li;
            _vol = S.gc(tmp, 4);
            if (_vol < 101 & _vol > -1) configuration.vol = _vol;
            if (_vol == 111) configuration.vol = 0;
            _line = new String(tmp.substring(5, 8));
            _fi = S.parseInt(_line);
            _lg_off = 11;
            _line = new String(tmp.substring(8, 11));
            configuration.lpos = S.parseInt(_line);
            if (_vol > 0 & _vol < 1000) {
                for (_li = 11; _li <= _lg; _li++) {
                    if (S.gc(tmp, _li) == 124) {
                        _line = new String(tmp.substring(_lg_off, _li));
                        _fo++;
                        if (configuration.check_exists != 0) {
                            if (filesystem.fileexists(_line) != 0)
                                smp_all.addfiletolist(_line);
                            else {
                                if (configuration.lpos > _fo) configuration.lpos--;
                            }
                        } else smp_all.addfiletolist(_line);
                        _lg_off = _li + 1;
                        if (_fi == _fo) break;
                    }
                }
            }
        } else
            load_m3u(playlist);
        if (configuration.lpos < 1) configuration.lpos = 1;
    }

    public static void saveplaylist(String playlist) throws Exception {
        int _li, _fo;
        String _data;
        String line;

        interfaces.drawwait();

        if (filesystem.fileexists(playlist) != 0) Lib_sfs.delete_file(playlist);
        _data = new String("SMP" + (char) configuration.mode);
        if (configuration.vol == 0) // нулевая громкость хранится как символ 111
            _data += (char) 111;
        else
            _data += (char) configuration.vol;
        //количество файлов
        if (configuration.npf > 99) line = "";
        else if (configuration.npf > 9) line = "0";
        else line = "00";
        _data = _data + line + configuration.npf; // количество файлов
        //текущий файл
        if (configuration.playing > 0) _fo = configuration.playing;
        else _fo = configuration.lpos;
        if (_fo > 99) line = "";
        else if (_fo > 9) line = "0";
        else line = "00";
        _data = new String(_data + line + _fo); // файл текущий

        //список файлов
        line = "";
        if (configuration.npf > 0) {
            for (_li = 1; _li <= configuration.npf; _li++) {
                line += configuration.playlist[_li - 1] + (char) 124;
                if (line.length() > 2000) {
                    _data = _data + line;
                    line = "";
                }
            }
        }
        _data = new String(_data + line);
        Lib_sfs.write_file(playlist, _data);
    }

    public static void scanfs(String dirction) throws Exception {
        String tempname, name;
        int i, k, startstri;

        Lib_sfs.read_dir(dirction, "*.*", 1);
        tempname = Lib_sfs.get_files();

        //Читаем все файлы
        tempname = new String(tempname);
        startstri = 0;
        for (i = 0; i <= tempname.length(); i++) {
            k = S.gc(tempname, i);
            if (k == 124) { // | - конец записи имени файла
                if (filesystem.checkext(tempname.substring(startstri, i), 1) != 0) {
                    name = tempname.substring(startstri, i);
                    addfiletolist(dirction + name);

                }
                startstri = i + 1;
            }
        }
        tempname = Lib_sfs.get_dirs();

        tempname = new String(tempname);
        startstri = 0;
        for (i = 0; i <= tempname.length(); i++) {
            k = S.gc(tempname, i);
            if (k == 124) {
                name = tempname.substring(startstri, i);
                scanfs(dirction + name);
                startstri = i + 1;
            }
        }
    }
}
