import javax.microedition.rms.RecordStore;

public class smp_all
{
// File manager menu
	public static int fm_back=0;
	public static int j_up, j_down, j_center, j_left, j_right, r_soft;

	public static void drawfmmenu() throws Exception {
		String title = new String();
		int topY, n = 1, menux1, menuwi, menuhi;
		title = " Операции > ";
		menuwi = M.G.getFont().stringWidth(title);
		menuhi = 6 * (interfaces.th + 2) + 4;
		// Leave room for seven rows above the bottom edge, six menu rows plus the soft key bar.
		topY = interfaces.sh - 7 * (interfaces.th + 2) - 6;

		// fm_back is set by the submenus to close this menu as well
		do {
			interfaces.color(0);
			M.G.fillRect(1, topY, menuwi + 4, menuhi);
			interfaces.color(1);
			M.G.fillRect(3, interfaces.dt, interfaces.sw - 5, interfaces.th - 1);
			interfaces.color(7);
			// Highlight row n sits at topY + n*(th+2) - th; with th=12 and n=1 that is topY+2.
			M.G.fillRect(3, topY + (n * (interfaces.th + 2)) - interfaces.th, menuwi, interfaces.th);
			interfaces.color(2);
			M.G.drawRect(0, topY, menuwi + 4, menuhi);
			interfaces.color(3);
			M.G.drawString("Выбор", 2, interfaces.dt, 20);
			title = new String("Назад");
			menux1 = interfaces.sw - M.G.getFont().stringWidth(title) - 3;
			M.G.drawString(title, menux1, interfaces.dt, 20);
			interfaces.color(4);
			M.G.drawString("Файл >", 3, topY + 3, 20);
			M.G.drawString("Операции >", 3, topY + interfaces.th + 5, 20);
			M.G.drawString("Свойства >", 3, topY + ((interfaces.th + 2) * 2) + 3, 20);
			M.G.drawString("Плеер", 3, topY + ((interfaces.th + 2) * 3) + 3, 20);
			M.G.drawString("Гл. меню", 3, topY + ((interfaces.th + 2) * 4) + 3, 20);
			M.G.drawString("Прочее >", 3, topY + ((interfaces.th + 2) * 5) + 3, 20);
			M.T.repaint();
			M.T.serviceRepaints();
			// wait for a key press
			do {
				Thread.sleep(30);
				interfaces.kc = M.KC;
				M.KC = 0;
			} while (interfaces.kc == 0);
			// 50 and 56 are the '2' and '8' keypad codes, used alongside the joystick.
			if ((interfaces.kc == 50) | (interfaces.kc == j_up)) {
				n--;
			}
			if ((interfaces.kc == 56) | (interfaces.kc == j_down)) {
				n++;
			}
			// True only when the key is -39 and configuration.lockhs has at least one bit clear;
			// with lockhs equal to -1 the headset key is ignored.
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
				// Operations need a current directory. The file menu also needs at least one
				// entry.
				if ((n == 2) & (filesystem.fmdir.length() > 0)) {
					drawoperationmenu(menuwi);
				}
				if ((n == 1) & (filesystem.fmdir.length() > 0) & ((filesystem.nfiles + filesystem.ndirs) > 0)) {
					drawfilemenu(menuwi);
				}
			}
			// Items 4 and 5 set scr, so the menu returns at once after switching screens.
			if ((interfaces.kc == r_soft) | (interfaces.kc == j_left) | (interfaces.kc == 52) | (interfaces.scr == 1) | (interfaces.scr == 2)) {
				return;
			}
			// Wrap the selection around within 1..6.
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
			M.G.drawString("Открыть", menux1 + 1, menuy1 + 1, 20);
			M.G.drawString("Добавить", menux1 + 1, menuy1 + interfaces.th + 3, 20);
			M.G.drawString("Доб. и восп.", menux1 + 1, menuy1 + 2 * (interfaces.th + 2) + 1, 20);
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
					configuration.playing = 1;
					configuration.npf = 0;
					// fm_pos and playing are 1-based, hence the -1 when indexing arrays.
					addfiletolist(filesystem.fmdir + filesystem.files[filesystem.fm_pos - 1]);
					playfile(configuration.playlist[configuration.playing - 1]);
				}
				if ((n1 == 2) | (n1 == 3)) {
					if (filesystem.mark != 0) {
						// sn is the playlist length before adding. "Add and play" starts at the
						// first new entry (sn + 1) only if at least one file was added.
						int sn = configuration.npf;
						for (int st = 1; st <= (filesystem.ndirs + filesystem.nfiles); st++) {
							if ((filesystem.marking_files[st - 1] == 1) && (filesystem.checkext(filesystem.files[st - 1], 1) != 0)) {
								addfiletolist(filesystem.fmdir + filesystem.files[st - 1]);
							}
						}
						if ((n1 == 3) & (configuration.npf > sn)) {
							configuration.playing = sn + 1;
							playfile(configuration.playlist[configuration.playing - 1]);
						}
					} else {
						addfiletolist(filesystem.fmdir + filesystem.files[filesystem.fm_pos - 1]);
						if (n1 == 3) {
							// A single file was just appended, so it is the last entry, at index
							// npf (1-based).
							configuration.playing = configuration.npf;
							playfile(configuration.playlist[configuration.playing - 1]);
						}
					}
				}
				// Marks are cleared after any action, whichever item was chosen.
				if (filesystem.mark != 0) {
					resetmark(filesystem.ndirs + filesystem.nfiles);
				}
				// A nonzero fm_back also ends the loop in drawfmmenu, so choosing an action closes
				// both menus.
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
				// Clear the key code so the caller does not act on the same press again.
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
		// Names of three characters or fewer leave ext2 empty, and names shorter than three leave
		// both empty, so they match no extension below.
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
						configuration.playing = configuration.lpos;
						playfile(configuration.playlist[configuration.playing - 1]);
					} else {
						if (ext.compareTo("col") == 0) {
							configuration.loadcolors(filesystem.fmdir + filesystem.files[filesystem.fm_pos - 1]);
							RS.L("smpcols");
							RecordStore r2 = RS.j("smpcols");
							String color = configuration.colortostring() + "0000000000";
							RS.L(r2, color);
							RS.L(r2);
						} else {
							// Any other extension opens as text only when open_any_files is
							// nonzero.
							if (configuration.open_any_files != 0) {
								textview(path + f);
							}
						}
					}
				}
			}
		}
	}
}
