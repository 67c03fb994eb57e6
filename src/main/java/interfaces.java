/*
 * Computes screen layout metrics from the display and font, then draws the user interface onto the
 * shared graphics M.G. It draws the background and panels, a wait banner, pointer and check
 * glyphs, modal yes/no and message boxes, and a random bar animation, with colours taken from
 * configuration.colors through color(). loading() has to run before any drawing, because every
 * geometry field stays zero until it does. The dialogs poll M.KC every 30 ms, clearing it after
 * each read, and block until an accepted key arrives.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public class interfaces {
	public static int mp = 0;
	public static int nf = 0, sw = 0, sh = 0;
	public static int pl = 0, pc = 0, th = 0;
	public static int cx75 = 0, scr = 0, kc = 0;
	public static int dt = 0, bi = 0, bc = 0;
	public static int animh = 0, animc = 0;
	public static Image simg[] = new Image[9];
	public static int skin = 0, anim_num = 0;
	public static int ep[][];
	static {
		// Gives all nine slots a 1x1 image so that none is null, using the shared counter M.IC[0];
		// slot 0 is then replaced, and a load failure aborts class initialisation.
		for (M.IC[0] = 0; M.IC[0] <= 8; M.IC[0]++) simg[M.IC[0]] = Image.createImage(1, 1);
		ep = new int[2][13];
		try {
			simg[0] = Image.createImage("/null_image.png");
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
		anim_num = 1;
	}
	public static void loading() throws Exception {
		String p = new String();
		p = System.getProperty("microedition.platform");
		if (p == null) p = new String();
		p = p.toUpperCase();
		String pp = new String(p);
		// The platform name is uppercased first, so "m75" matches, but a longer name such as
		// "CX75i" does not.
		if (pp.compareTo("CX75") == 0 || pp.compareTo("M75") == 0) cx75 = 1;
		sh = M.I.getHeight();
		sw = M.I.getWidth();
		th = M.G.getFont().getHeight();
		dt = sh - th - 2;
		// Rows that fit between the two panels. For example, sh=160 and th=14 give (160-36)/16 = 7
		// rows and mp = 4.
		nf = (sh - (th + 4) * 2) / (th + 2);
		mp = (nf / 2) + 1;
		bi = (sw - 70) / 10;
		bc = sh - 28 - th;
		// Rounds the width down to a multiple of 100 and centres it. For example, sw=176 gives
		// pl=100 and pc=38.
		pl = sw / 100 * 100;
		pc = (sw - pl) / 2;
		animh = sh - (th + 2) * 5 - 44;
		animc = (th + 2) * 3 + 6;
	}
	public static void color(int c) throws Exception {
		M.G.setColor(configuration.colors[c][1-1], configuration.colors[c][2-1], configuration.colors[c][3-1]);
	}
	public static void drawinterface() throws Exception {
		color(0);
		M.G.fillRect(0, 0, sw, sh);
		// The background image is drawn only when its path is longer than three characters.
		if (configuration.bgp.length() > 3) M.G.drawImage(configuration.bgi, 0, 0, M.G.TOP | M.G.LEFT);
		if (configuration.show_panels != 0) {
			color(1);
			M.G.fillRect(0, 0, sw, th + 4);
			M.G.fillRect(0, sh - th - 4, sw, th + 3);
			color(0);
			M.G.fillRect(1, 1, 2, th + 3);
			M.G.fillRect(1, th + 2, sw - 3, 2);
			M.G.fillRect(th + 5, 1, 2, th + 2);
			M.G.fillRect(1, sh - th - 4, 2, th + 4);
			M.G.fillRect(1, sh - 3, sw - 3, 2);
		}
		color(2);
		M.G.drawRect(0, 0, sw - 1, sh - 1);
		M.G.drawLine(0, th + 4, sw, th + 4);
		M.G.drawLine(0, sh - th - 4, sw, sh - th - 4);
		M.G.drawLine(th + 4, 0, th + 4, th + 4);
	}
	public static void drawwait() throws Exception {
		int i;
		String m = new String();
		color(1);
		M.G.fillRoundRect(pc, (sh - th - 8) / 2, pl, th + 8, 12, 12);
		color(2);
		M.G.drawRoundRect(pc, (sh - th - 8) / 2, pl - 1, th + 8, 12, 12);
		color(3);
		m = "Подождите...";
		i = (sw - M.G.getFont().stringWidth(m)) / 2;
		M.G.drawString(m, i, (sh - th - 8) / 2 + 4, M.G.TOP | M.G.LEFT);
		// Forces the banner onto the screen right away, before the caller's slow work begins.
		M.T.repaint();
		M.T.serviceRepaints();
	}
	public static void drawmouse(int x, int y) throws Exception {
		color(5);
		M.G.drawLine(x, y, x + 7, y + 12);
		M.G.drawLine(x, y, x + 12, y + 7);
		M.G.drawLine(x, y, x + 5, y + 5);
		M.G.drawLine(x + 5, y + 5, x + 7, y + 12);
		M.G.drawLine(x + 5, y + 5, x + 12, y + 7);
		M.G.drawLine(x, y, x + 6, y + 8);
		M.G.drawLine(x, y, x + 8, y + 6);
		// Leaves colour 4 selected for the text the caller draws next.
		color(4);
	}
	public static void drawmark(int x, int y) throws Exception {
		color(5);
		M.G.drawLine(x, y + 3, x + 4, y + 7);
		M.G.drawLine(x , y + 4, x + 4, y + 8);
		M.G.drawLine(x + 4, y + 5, x + 9, y);
		M.G.drawLine(x + 4, y + 6, x + 9, y + 1);
		color(4);
	}
	/**
	 * Returns -1 for the left soft key and 0 for the right soft key or -21. Any other key redraws
	 * the box and waits again.
	 */
	public static int question(String title, String line1, String line2) throws Exception {
		int result = 0;
		int h = 6 * (th + 2);
		int y = (sh - h) / 2;
		do {
			color(0);
			M.G.fillRoundRect(0, y, sw, h, 18, 18);
			color(1);
			M.G.fillRoundRect(0, y + 1, sw, th + 3, 18, 18);
			color(3);
			M.G.drawString(title, 4, y + 2, M.G.TOP | M.G.LEFT);
			M.G.drawString("Да", 4, y + h - th - 4, M.G.TOP | M.G.LEFT);
			String no = new String("Нет");
			int w = M.G.getFont().stringWidth(no);
			M.G.drawString(no, sw - w - 2, y + h - th - 4, M.G.TOP | M.G.LEFT);
			color(4);
			M.G.drawString(line1, 2, y + th + 7, M.G.TOP | M.G.LEFT);
			M.G.drawString(line2, 2, 2 * (th + 2) + 5 + y, M.G.TOP | M.G.LEFT);
			color(2);
			M.G.drawRoundRect(0, y, sw - 1, h - 1, 18, 18);
			M.G.drawLine(0, y + th + 3, sw - 1, y + th + 3);
			M.T.repaint();
			M.T.serviceRepaints();
			// wait for a key press
			do {
				Thread.sleep(30);
				kc = M.KC;
				M.KC = 0;
			} while (kc == 0);
			if (kc == smp_all.l_soft) result = -1;
			if (kc == smp_all.r_soft || kc == -21) result = 0;
		} while (kc != smp_all.l_soft && kc != smp_all.r_soft && kc != -21);
		// Clears the stored key so that later code does not see the answering key.
		kc = 0;
		return result;
	}
	public static void drawmessage(String title, String line1, String line2) throws Exception {
		int h = 6 * (th + 2);
		int y = (sh - h) / 2;
		color(0);
		M.G.fillRoundRect(0, y, sw, h, 18, 18);
		color(1);
		M.G.fillRoundRect(0, y + 1, sw, th + 3, 18, 18);
		color(3);
		M.G.drawString(title, 4, y + 2, M.G.TOP | M.G.LEFT);
		M.G.drawString("Ок", 4, y + h - th - 4, M.G.TOP | M.G.LEFT);
		color(4);
		M.G.drawString(line1, 2, y + th + 7, M.G.TOP | M.G.LEFT);
		M.G.drawString(line2, 2, 2 * (th + 2) + 5 + y, M.G.TOP | M.G.LEFT);
		color(2);
		M.G.drawRoundRect(0, y, sw - 1, h - 1, 18, 18);
		M.G.drawLine(0, y + th + 3, sw - 1, y + th + 3);
		M.T.repaint();
		M.T.serviceRepaints();
		// wait for one of the confirming keys
		do {
			Thread.sleep(30);
			kc = M.KC;
			M.KC = 0;
		} while (kc != smp_all.l_soft && kc != 53 && kc != smp_all.j_center && kc != smp_all.r_soft && kc != -21);
	}
	public static void drawplayanimation(int shifted) throws Exception {
		M.RNG = new Random();
		color(8);
		int offset;
		// The shifted layout gives up three text rows, which shortens the maximum bar height by
		// that much.
		if (shifted != 0) offset = 3 * (th + 2); else offset = 0;
		if (configuration.playanimation != 3) {
			// Draws one 3-px bar every 4 px across pl; pl=100 gives 25 bars.
			for (int i = 1; i <= pl / 4; i++) {
				int range = animh - offset;
				// Masking the sign bit keeps the remainder non-negative, so v runs from 1 to
				// range.
				int v = (M.RNG.nextInt() & 0x7FFFFFFF) % range + 1;
				// bars rising from the bottom
				if (configuration.playanimation == 1) {
					if (v > 3) {
						// Bars taller than 3 px are split into a body and a 2-px cap on top, with
						// a 2-px gap between them.
						M.G.fillRect(pc + i * 4, animc + animh - v + 4, 3, v - 4);
						M.G.fillRect(pc + i * 4, animc + animh - v, 3, 2);
					} else {
						M.G.fillRect(pc + i * 4, animc + animh - v, 3, v);
					}
				}
				// bars centred around the middle line
				if (configuration.playanimation == 2) {
					if (v > 12) {
						// Bars taller than 12 px get 3-px caps at both ends with 2-px gaps,
						// centred on animc + (animh + offset) / 2.
						M.G.fillRect(pc + i * 4, animc + (animh - v + offset) / 2 + 5, 3, v - 10);
						M.G.fillRect(pc + i * 4, animc + (animh - v + offset) / 2, 3, 3);
						M.G.fillRect(pc + i * 4, animc + (animh - v + offset) / 2 + v - 3, 3, 3);
					} else {
						M.G.fillRect(pc + i * 4, animc + (animh - v + offset) / 2, 3, v);
					}
				}
			}
		}
		if (configuration.playanimation == 2) {
			// The centre line is pl/4*4 wide, matching the span of the bars.
			M.G.fillRect(pc, animc + (animh + offset) / 2 - 1, pl / 4 * 4, 2);
		}
	}
}
