import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

/**
 * Static screens for the appearance menu, text entry, and the playlist load and save lists. Menu
 * and list positions are 1-based.
 */
public class smp_all {
    public static int im_pos;
    public static int j_up;
    public static int j_down;
    public static int j_center;
    public static int j_left;
    public static int l_soft;
    public static int r_soft;
    public static int red_key;

    /**
     * Redraws and handles one key per pass until the right soft key or the red key returns. im_pos
     * keeps the highlighted row between calls.
     */
    public static void drawinterfacemenu() throws Exception {
        int variable7 = 0;
        int xxx = 0;
        int yyy = 0;
        String th_all = new String();
        String[] name = new String[12];
        // The counter is M.IC[0], not a local, so that field is left at 12 when the loop ends.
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
            M.G.drawString("Внешний вид проги", interfaces.th + 6, 2, 20);
            if (im_pos == 1) {
                M.G.drawString("Выкл.", 2, interfaces.dt, 20);
            } else {
                M.G.drawString("Станд.", 2, interfaces.dt, 20);
            }
            final String bgp = new String("Назад");
            final int lr = M.G.getFont().stringWidth(bgp);
            M.G.drawString(bgp, interfaces.sw - lr - 2, interfaces.dt, 20);
            final String lrr = new String("Выб.");
            final int llr = M.G.getFont().stringWidth(lrr);
            M.G.drawString(lrr, (interfaces.sw - llr) / 2, interfaces.dt, 20);
            interfaces.color(4);

            int aaa = 1;
            int count;

            // Scrolls so the selected row is the last row of the window. With mp = 8 and im_pos =
            // 10, count = 3 and drawing starts at item 3.
            if (im_pos > interfaces.mp) {
                count = im_pos - interfaces.mp + 1;
            }
            else {
                count = 1;
            }

            for (int item = count; 12 >= item; item++) {

                // The y position is row * (th + 2) + 4. With th = 12, row 1 is at 18 and row 2 is
                // at 32.
                M.G.drawString(name[item - 1], 1, aaa * (interfaces.th + 2) + 4, 20);

                if (im_pos == item) {
                    interfaces.drawmouse(5, aaa * (interfaces.th + 2) + interfaces.th / 2 + 4);
                    // Color 4 is set again after the cursor so the remaining rows are drawn in it.
                    interfaces.color(4);
                }
                aaa++;
                if (aaa > interfaces.nf) {
                    break;
                }
            }
            M.T.repaint();
            M.T.serviceRepaints();
            // Polls every 30 ms. M.KC is cleared once read so a press is handled only once. The
            // loop also ends when endtrack() is nonzero, even with no key.
            while (true) {
                Thread.sleep(30);
                interfaces.kc = M.KC;
                M.KC = 0;
                // The non-short-circuit | makes endtrack() run on every poll, even when a key is
                // waiting.
                if (interfaces.kc != 0 | endtrack() != 0) {
                    break;
                }
            }
            // 50, 56, 53 and 52 are the key codes of the digits 2, 8, 5 and 4.
            if (interfaces.kc == 50 | interfaces.kc == j_up) im_pos--;
            if (interfaces.kc == 56 | interfaces.kc == j_down) im_pos++;
            // Wraps around, so moving up from 1 gives 12 and moving down from 12 gives 1.
            if (im_pos < 1) im_pos = 12;
            if (im_pos > 12) im_pos = 1;

            // Item 1 opens the current directory in mode 3 for the background picture. Items 2 to
            // 10 edit colors, 11 saves or loads colors, and 12 selects skins.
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
            // The left soft key clears configuration.bgp on item 1 and restores standard colors on
            // every other item. This matches the "Выкл." and "Станд." labels.
            if (interfaces.kc == l_soft) {

                if (im_pos > 1) {
                    configuration.standartcolor();
                } else {
                    configuration.bgp = new String("");
                }
            }
            if (interfaces.kc == r_soft | interfaces.kc == red_key) {
                // kc is cleared so the exit key is not handled again after returning.
                interfaces.kc = 0;
                return;
            }
        }
    }

    /**
     * Shows a TextBox and blocks until a command arrives. It returns the typed text on "Готово",
     * or a one-character string holding char 0 on any other command, so a cancel can be told apart
     * from empty input.
     */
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
            // FW.LC is taken and cleared so the same command is not read twice.
            c = FW.LC;
            FW.LC = null;
            if (c != null) break;
        }


        String Out = String.valueOf((char) 0);
        // This compares references, so only the "Готово" command created here counts as
        // confirmation.
        if (c == ok) {
            Out = new String(FW.TB.getString());
        }


        // The canvas M.T is made current again before returning.
        Display.getDisplay(FW.fw).setCurrent(M.T);
        FW.CD = M.T;

        return (Out);
    }

    /**
     * Draws one frame and handles one key per call. It sets interfaces.scr to 4 after a load or on
     * exit.
     */
    public static void drawloadlist() throws Exception {

        String th_all = new String();
        int aaa = 1;
        int count;
        int variable7 = 0;
        int xxx = 0;
        int yyy = 0;

        interfaces.drawinterface();
        interfaces.color(3);
        M.G.drawString(filesystem.curdir, interfaces.th + 6, 2, 20);
        // Entries 1 to ndirs are directories and the rest are files, so "Загр." appears only on a
        // file.
        if (filesystem.mf_pos > filesystem.ndirs) {
            M.G.drawString("Загр.", 2, interfaces.dt, 20);
        }

        final String bgp = new String("Лист");
        final int lr = M.G.getFont().stringWidth(bgp);
        M.G.drawString(bgp, interfaces.sw - lr - 2, interfaces.dt, 20);

        final String lrr = new String("Отк.");
        final int llr = M.G.getFont().stringWidth(lrr);
        // The center label is drawn only when the list has entries.
        if (filesystem.ndirs + filesystem.nfiles > 0) {
            M.G.drawString(lrr, (interfaces.sw - llr) / 2, interfaces.dt, 20);
        }
        interfaces.color(4);

        if (filesystem.mf_pos > interfaces.mp) {
            count = filesystem.mf_pos - interfaces.mp + 1;
        }
        else {
            count = 1;
        }

        for (int item = count; filesystem.ndirs + filesystem.nfiles >= item; item++) {
            M.G.drawString(filesystem.files[item - 1], 1, aaa * (interfaces.th + 2) + 4, 20);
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


        // The left soft key opens entries just like the center key.
        if (interfaces.kc == 53 | interfaces.kc == j_center | interfaces.kc == l_soft) {
            if (filesystem.mf_pos > filesystem.ndirs) {
                loadplaylist(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                interfaces.scr = 4;
            } else {
                filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                filesystem.opendir(filesystem.curdir, 2);
            }
        }

        // Goes up one level with backdir and reloads in mode 2.
        if (interfaces.kc == 52 | interfaces.kc == j_left) {
            filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
            filesystem.opendir(filesystem.curdir, 2);
        }

        if (interfaces.kc == r_soft | interfaces.kc == red_key) {
            interfaces.scr = 4;
        }
    }


    /**
     * Same layout as drawloadlist, but a selected file is written to instead of read from.
     */
    public static void drawsavelist() throws Exception {
        int variable7 = 0;
        int xxx = 0;
        int yyy = 0;

        String th_all = new String();
        int aaa = 1;
        int count;

        interfaces.drawinterface();
        interfaces.color(3);
        M.G.drawString(filesystem.curdir, interfaces.th + 6, 2, 20);
        // Saving under a new name is offered only when curdir is longer than two characters. Line
        // 302 applies the same check.
        if (filesystem.curdir.length() > 2) {
            M.G.drawString("Сохр.", 2, interfaces.dt, 20);
        }
        final String bgp = new String("Лист");
        final int lr = M.G.getFont().stringWidth(bgp);
        M.G.drawString(bgp, interfaces.sw - lr - 2, interfaces.dt, 20);

        String lrr = new String();
        if (filesystem.mf_pos > filesystem.ndirs) {
            lrr = new String("Сохр.");
        } else {
            lrr = new String("Отк");
        }
        final int llr = M.G.getFont().stringWidth(lrr);
        if (filesystem.ndirs + filesystem.nfiles > 0) {
            M.G.drawString(lrr, (interfaces.sw - llr) / 2, interfaces.dt, 20);
        }
        interfaces.color(4);

        if (filesystem.mf_pos > interfaces.mp) {
            count = filesystem.mf_pos - interfaces.mp + 1;
        }
        else {
            count = 1;
        }

        for (int item = count; filesystem.ndirs + filesystem.nfiles >= item; item++) {
            M.G.drawString(filesystem.files[item - 1], 1, aaa * (interfaces.th + 2) + 4, 20);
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
            // This rejects both empty input and the char-0 cancel marker from inputfilename.
            // ".smp" is appended to the name.
            if (filename.length() > 0 & filename.compareTo(String.valueOf((char) 0)) != 0) {
                saveplaylist(filesystem.curdir + filename + ".smp");
                interfaces.scr = 4;
            }
        }


        // Choosing an existing file saves the playlist to that file's path.
        if (interfaces.kc == 53 | interfaces.kc == j_center) {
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
}
