import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The file jobs of the program driven by its keys: playlists saved and loaded, the file manager's
 * copy, move, paste, rename and delete, the ID3v1 tag editor and colour schemes.
 */
public class FileSystemTest
{
    @Rule
    public final Timeout limit = Timeout.seconds(120);

    @BeforeClass
    public static void startPhone() throws Exception
    {
        Phone.start();
    }

    // Back to the player screen, whatever the test left open (red leaves the playlist, where the
    // right soft key deletes, and right soft leaves the rest, the file manager up to the disks).
    @After
    public void home() throws Exception
    {
        assertTrue(Phone.until(() -> {
            try
            {
                if (interfaces.scr == 1 && FW.CD == M.T) return true;
                if (FW.CD == FW.TB) Phone.type(null);
                else Phone.press(interfaces.scr == 4 ? Phone.RED : Phone.RSOFT);
            }
            catch (Exception e) { throw new RuntimeException(e); }
            return false;
        }, 20000));
    }

    static void put(String path, String text) throws Exception
    {
        Phone.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String path) throws Exception
    {
        return new String(Files.readAllBytes(Phone.file(path).toPath()), StandardCharsets.ISO_8859_1);
    }

    static void waitFor(BooleanSupplier c) throws Exception
    {
        assertTrue(Phone.until(c, 5000));
    }

    // Presses key until the cursor pos stands on the entry that is(i) accepts.
    static void moveTo(IntSupplier pos, IntPredicate is, int key) throws Exception
    {
        for (int n = 0; n < 40 && !is.test(pos.getAsInt()); n++)
        {
            int before = pos.getAsInt();
            Phone.press(key);
            Phone.until(() -> pos.getAsInt() != before, 2000);
        }
        assertTrue(is.test(pos.getAsInt()));
    }

    static void moveTo(IntSupplier pos, int target) throws Exception
    {
        moveTo(pos, i -> i == target, Phone.DOWN);
    }

    // Moves the list cursor pos (fm_pos or mf_pos) onto the entry name.
    static void pick(IntSupplier pos, String name) throws Exception
    {
        moveTo(pos, i -> i >= 1 && filesystem.files[i - 1].equals(name), Phone.DOWN);
    }

    // Opens the file manager from the player and walks into the folders given.
    static void fileManager(String... path) throws Exception
    {
        Phone.press(Phone.RSOFT);
        moveTo(() -> smp_all.mmpos, 2);
        Phone.press(Phone.CENTER);
        waitFor(() -> interfaces.scr == 6);
        for (String d : path)
        {
            pick(() -> filesystem.fm_pos, d);
            Phone.press(Phone.CENTER);
            waitFor(() -> filesystem.fmdir.endsWith(d));
        }
    }

    // From the player, chooses item n of Главное меню, Конфигурации, Внешний вид проги.
    static void appearance(int n) throws Exception
    {
        Phone.press(Phone.RSOFT);
        moveTo(() -> smp_all.mmpos, 3);
        Phone.press(Phone.CENTER);
        moveTo(() -> smp_all.cm_pos, 1);
        Phone.press(Phone.CENTER);
        moveTo(() -> smp_all.im_pos, n);
        Phone.press(Phone.CENTER);
    }

    // Chooses item n of the file manager's Operations menu (1 paste, 2 copy, 3 move).
    static void operation(int n) throws Exception
    {
        Phone.press(Phone.LSOFT, Phone.DOWN, Phone.CENTER);
        for (int i = 1; i < n; i++) Phone.press(Phone.DOWN);
        Phone.press(Phone.CENTER);
    }

    // From the playlist screen, chooses item n of its menu (2 clear, 3 save, 4 load).
    static void playlistMenu(int n) throws Exception
    {
        Phone.press(Phone.LSOFT);
        waitFor(() -> interfaces.scr == 5);
        moveTo(() -> smp_all.plm_pos, n);
        Phone.press(Phone.CENTER);
    }

    // In a file picker (playlist load/save, colour schemes), goes up to the disks and into 0:/.
    static void pickerToPhoneMemory() throws Exception
    {
        moveTo(() -> filesystem.curdir.length(), i -> i == 0, Phone.LEFT);
        pick(() -> filesystem.mf_pos, "0:/");
        Phone.press(Phone.CENTER);
        waitFor(() -> filesystem.curdir.equals("0:/"));
    }

    // From the player, loads the playlist file 0:/name through the playlist menu's Load screen.
    static void loadPlaylist(String name) throws Exception
    {
        Phone.press('0');
        waitFor(() -> interfaces.scr == 4);
        playlistMenu(4);
        waitFor(() -> interfaces.scr == 8);
        pickerToPhoneMemory();
        pick(() -> filesystem.mf_pos, name);
        Phone.press(Phone.CENTER);
        waitFor(() -> interfaces.scr == 4);
        Phone.press(Phone.RED);
        waitFor(() -> interfaces.scr == 1);
    }

    static String[] playlist()
    {
        return Arrays.copyOf(configuration.playlist, configuration.npf);
    }

    @Test
    public void playlistSavedAsSmpLoadsBack() throws Exception
    {
        put("0:/Sounds/a.mp3", "a");
        put("0:/Sounds/b.wav", "b");
        put("0:/Sounds/Sub/c.mid", "c");
        put("0:/Sounds/notes.txt", "n");
        put("0:/Sounds/Всё.mp3", "ё"); // ё is written as byte 0xB8, which reads back as ё
        Phone.press('0');
        waitFor(() -> interfaces.scr == 4);
        Phone.press('3'); // clear the list and scan 0:/Sounds/
        String[] scanned = {"0:/Sounds/a.mp3", "0:/Sounds/b.wav", "0:/Sounds/Всё.mp3", "0:/Sounds/Sub/c.mid"};
        waitFor(() -> Arrays.equals(scanned, playlist()));
        Phone.press(Phone.DOWN);
        assertEquals(2, configuration.lpos);
        // volume 0 is kept in the file as 111: a raw 0 would make loading skip the names
        for (int n = 0; n < 12 && configuration.vol > 0; n++) Phone.hold(-14, 600);
        assertEquals(0, configuration.vol);

        playlistMenu(3);
        waitFor(() -> interfaces.scr == 9);
        pickerToPhoneMemory();
        Phone.press(Phone.LSOFT);
        assertTrue(Phone.type("mix"));
        waitFor(() -> interfaces.scr == 4);

        playlistMenu(2);
        waitFor(() -> configuration.npf == 0);
        Phone.hold(-13, 600);
        assertNotEquals(0, configuration.vol);
        playlistMenu(4);
        waitFor(() -> interfaces.scr == 8);
        pick(() -> filesystem.mf_pos, "mix.smp");
        Phone.press(Phone.CENTER);
        waitFor(() -> interfaces.scr == 4);
        assertArrayEquals(scanned, playlist());
        assertEquals(2, configuration.lpos);
        assertEquals(0, configuration.vol);
    }

    @Test
    public void m3uLoadsWithBackslashesAndUtf8Names() throws Exception
    {
        // the info lines name no file: none of them joins the list, existence checks off as they are
        put("0:/old.m3u", "#EXTM3U\r\n#EXTINF:5,A\r\n0:\\Sounds\\a.mp3\r\n#EXTINF:7,B\r\n0:/Sounds/Песня.mp3\r\n");
        loadPlaylist("old.m3u");
        assertArrayEquals(new String[] {"0:/Sounds/a.mp3", "0:/Sounds/Песня.mp3"}, playlist());
        assertEquals("Песня.mp3", configuration.plf[1]);

        // like an .smp, a loaded .m3u starts with no track, so endtrack plays none of it unasked
        Phone.press(Phone.RSOFT);
        waitFor(() -> interfaces.scr == 2);
        smp_all.pause = -1; // the main menu's endtrack stays still meanwhile
        configuration.playing = 2;
        smp_all.m_pos = 5;
        smp_all.loadplaylist("0:/old.m3u");
        assertEquals(0, configuration.playing);
        assertEquals(0, smp_all.m_pos);
        smp_all.pause = 0;
    }

    @Test
    public void emptyOrShortPlaylistFilesLoadNothing() throws Exception
    {
        put("0:/empty.smp", "");
        put("0:/short.m3u", "SMP12"); // neither an .smp list (over 10 chars) nor #EXTM3U
        for (String name : new String[] {"empty.smp", "short.m3u"})
        {
            put("0:/Sounds/a.mp3", "a");
            smp_all.addfiletolist("0:/Sounds/a.mp3");
            loadPlaylist(name); // back on the player screen: the loop goes on
            assertEquals(0, configuration.npf);
        }
    }

    // In an empty folder the playlist's Add, Load and Save screens and the file manager take no
    // entry on the center key.
    @Test
    public void anEmptyFolderGivesNothingToChooseInThePickersOrTheFileManager() throws Exception
    {
        Phone.file("0:/E").mkdirs();
        put("0:/Sounds/a.mp3", "a");
        configuration.npf = 0;
        smp_all.addfiletolist("0:/Sounds/a.mp3");
        smp_all.addfiletolist("0:/Sounds/a.mp3");
        Phone.press('0');
        waitFor(() -> interfaces.scr == 4);
        for (int n : new int[] {1, 4, 3})
        {
            playlistMenu(n);
            waitFor(() -> interfaces.scr != 5);
            int scr = interfaces.scr;
            pickerToPhoneMemory();
            pick(() -> filesystem.mf_pos, "E/");
            Phone.press(Phone.CENTER);
            waitFor(() -> filesystem.curdir.equals("0:/E/"));
            Phone.press(Phone.CENTER);
            assertEquals(scr, interfaces.scr);
            assertEquals(2, configuration.npf);
            assertEquals(0, Phone.file("0:/E").list().length);
            Phone.press(Phone.RSOFT);
            waitFor(() -> interfaces.scr == 4);
        }
        Phone.press(Phone.RED);
        waitFor(() -> interfaces.scr == 1);
        put("0:/L/l.m3u", "#EXTM3U\r\n0:/Sounds/a.mp3\r\n"); // its only file deleted, L is empty
        fileManager("0:/", "L/");
        Phone.press('1', Phone.LSOFT);
        waitFor(() -> filesystem.ndirs + filesystem.nfiles == 0);
        Phone.press(Phone.CENTER);
        assertEquals(2, configuration.npf);
    }

    // Opened in the file manager, a playlist file plays an entry of its own list: an .m3u its first
    // (the old list's cursor stood on 4), an empty one none.
    @Test
    public void aPlaylistFileOpenedInTheFileManagerPlaysAnEntryOfItsOwn() throws Exception
    {
        Phone.put("0:/W/a.wav", PlayerTest.wav(1, 1.2, false));
        Phone.put("0:/W/b.wav", PlayerTest.wav(1, 1.2, false));
        put("0:/W/two.m3u", "#EXTM3U\r\n0:/W/b.wav\r\n0:/W/a.wav\r\n");
        put("0:/W/none.m3u", "");
        configuration.npf = 0;
        for (int i = 0; i < 4; i++) smp_all.addfiletolist("0:/W/a.wav");
        configuration.lpos = 4;
        fileManager("0:/", "W/");
        pick(() -> filesystem.fm_pos, "two.m3u");
        Phone.press(Phone.CENTER);
        waitFor(() -> configuration.playing == 1 && Lib_wwm.is_playing() == 1);
        assertArrayEquals(new String[] {"0:/W/b.wav", "0:/W/a.wav"}, playlist());
        pick(() -> filesystem.fm_pos, "none.m3u");
        Phone.press(Phone.CENTER, Phone.UP); // UP is read once the opening is over
        assertEquals(0, configuration.npf);
        assertEquals(0, configuration.playing);
        assertEquals(0, Lib_wwm.is_playing());
    }

    // The background picture picker takes nothing in an empty folder and answers keys after it.
    @Test
    public void theBackgroundPickerStaysInAnEmptyFolderThenTakesAPicture() throws Exception
    {
        Phone.file("0:/E").mkdirs();
        Phone.put("0:/Pictures/p.png", FileSystemTest.class.getResourceAsStream("/null_image.png").readAllBytes());
        appearance(1); // Картинка на фон
        pickerToPhoneMemory();
        pick(() -> filesystem.mf_pos, "E/");
        Phone.press(Phone.CENTER);
        waitFor(() -> filesystem.curdir.equals("0:/E/"));
        Phone.press(Phone.CENTER, Phone.LSOFT, Phone.LEFT);
        waitFor(() -> filesystem.curdir.equals("0:/"));
        pick(() -> filesystem.mf_pos, "Pictures/");
        Phone.press(Phone.CENTER);
        waitFor(() -> filesystem.curdir.equals("0:/Pictures/"));
        pick(() -> filesystem.mf_pos, "p.png");
        Object before = configuration.bgi;
        Phone.press(Phone.CENTER);
        waitFor(() -> configuration.bgi != before && configuration.bgp.equals("0:/Pictures/p.png"));
    }

    @Test
    public void newFolderTakesItsNameWithOrWithoutTheSlash() throws Exception
    {
        fileManager("0:/");
        Phone.press('7');
        assertTrue(Phone.type("N/"));
        waitFor(() -> Phone.file("0:/N").isDirectory());
        Phone.press('7');
        assertTrue(Phone.type("P"));
        waitFor(() -> Phone.file("0:/P").isDirectory());
    }

    @Test
    public void folderWithSubfolderCopiedAndMovedThroughTheBuffer() throws Exception
    {
        put("0:/A/x.txt", "x");
        put("0:/A/S/y.txt", "y");
        put("0:/A/S/h.dat", "h");
        Lib_sfs.set_hidden("0:/A/S/h.dat", 1); // the loop is parked on the player screen
        Phone.file("0:/B").mkdirs();
        Phone.file("0:/C").mkdirs();
        fileManager("0:/");
        pick(() -> filesystem.fm_pos, "A/");
        operation(2);
        waitFor(() -> filesystem.nfb == 1);
        pick(() -> filesystem.fm_pos, "B/");
        Phone.press(Phone.CENTER);
        waitFor(() -> filesystem.fmdir.equals("0:/B/"));
        operation(1);
        waitFor(() -> filesystem.nfb == 0 && Phone.file("0:/B/A/S/y.txt").exists());
        assertEquals("x", read("0:/B/A/x.txt"));
        assertEquals("y", read("0:/B/A/S/y.txt"));
        assertTrue(Phone.file("0:/A/S/y.txt").exists());

        Phone.press(Phone.RSOFT);
        waitFor(() -> filesystem.fmdir.equals("0:/"));
        pick(() -> filesystem.fm_pos, "A/");
        operation(3);
        pick(() -> filesystem.fm_pos, "C/");
        Phone.press(Phone.CENTER);
        waitFor(() -> filesystem.fmdir.equals("0:/C/"));
        operation(1);
        waitFor(() -> !Phone.file("0:/A").exists());
        assertEquals("x", read("0:/C/A/x.txt"));
        assertEquals("y", read("0:/C/A/S/y.txt"));
        assertEquals("h", read("0:/C/A/S/h.dat"));
    }

    @Test
    public void renameAsksAgainForATakenNameAndRenamesFolders() throws Exception
    {
        put("0:/r.txt", "r");
        put("0:/e.txt", "e");
        put("0:/D/in.txt", "in");
        fileManager("0:/");
        pick(() -> filesystem.fm_pos, "r.txt");
        Phone.press('3');
        assertTrue(Phone.type("e.txt"));
        Phone.press(Phone.CENTER); // "Такое имя файла уже есть!"
        assertTrue(Phone.type("r2.txt"));
        waitFor(() -> Phone.file("0:/r2.txt").exists());
        assertEquals("r", read("0:/r2.txt"));
        assertEquals("e", read("0:/e.txt"));
        assertFalse(Phone.file("0:/r.txt").exists());

        pick(() -> filesystem.fm_pos, "D/");
        Phone.press('3');
        assertTrue(Phone.type("D2"));
        waitFor(() -> Phone.file("0:/D2/in.txt").exists());
        assertFalse(Phone.file("0:/D").exists());
    }

    @Test
    public void deleteAsksThenRemovesAFolderTreeOrTheMarkedFiles() throws Exception
    {
        put("0:/K/k.txt", "k");
        put("0:/K/S/h.txt", "h");
        put("0:/m1.txt", "1");
        put("0:/m2.txt", "2");
        put("0:/keep.txt", "3");
        Lib_sfs.set_hidden("0:/K/S/h.txt", 1); // the loop is parked on the player screen
        fileManager("0:/");
        pick(() -> filesystem.fm_pos, "K/");
        Phone.press('1', Phone.RSOFT); // "Нет"
        assertTrue(Phone.file("0:/K/S/h.txt").exists());
        Phone.press('1', Phone.LSOFT); // "Да"
        waitFor(() -> !Phone.file("0:/K").exists());

        pick(() -> filesystem.fm_pos, "m1.txt");
        Phone.press(Phone.GREEN);
        pick(() -> filesystem.fm_pos, "m2.txt");
        Phone.press(Phone.GREEN);
        Phone.press('1', Phone.LSOFT);
        waitFor(() -> !Phone.file("0:/m1.txt").exists() && !Phone.file("0:/m2.txt").exists());
        assertTrue(Phone.file("0:/keep.txt").exists());
    }

    @Test
    public void tagEditorAppendsAnId3v1TagThenRewritesIt() throws Exception
    {
        String mp3 = "0:/Sounds/t.mp3";
        Phone.put(mp3, new byte[1000]);
        fileManager("0:/", "Sounds/");
        pick(() -> filesystem.fm_pos, "t.mp3");
        Phone.press('*', Phone.CENTER);
        assertTrue(Phone.type("Song"));
        Phone.press(Phone.DOWN, Phone.CENTER);
        assertTrue(Phone.type("Артист"));
        Phone.press(Phone.LSOFT);
        waitFor(() -> Phone.file(mp3).length() == 1128);
        byte[] tag = Files.readAllBytes(Phone.file(mp3).toPath());
        assertEquals(1, tag[1126]); // a new tag: track 1, genre 15
        assertEquals(15, tag[1127]);
        assertEquals(1, Lib_mp3.get_tags(mp3));
        assertEquals("Song", Lib_mp3.get_song());
        assertEquals("Артист", Lib_mp3.get_artist());

        tag[1126] = 7; // the track and genre that the file's tag holds are kept
        tag[1127] = 17;
        Files.write(Phone.file(mp3).toPath(), tag);
        Phone.press('*');
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.CENTER);
        assertTrue(Phone.type("1999"));
        Phone.press(Phone.LSOFT);
        waitFor(() -> Lib_mp3.get_tags(mp3) == 1 && Lib_mp3.get_year().equals("1999"));
        assertEquals(1128, Phone.file(mp3).length());
        tag = Files.readAllBytes(Phone.file(mp3).toPath());
        assertEquals(7, tag[1126]);
        assertEquals(17, tag[1127]);
        assertEquals("Song", Lib_mp3.get_song());
        assertEquals("Артист", Lib_mp3.get_artist());
    }

    @Test
    public void colourSchemeSavedAsColLoadsBack() throws Exception
    {
        appearance(11); // Сохр./Загр. цвета
        pickerToPhoneMemory();
        int[][] saved = new int[9][];
        for (int i = 0; i < 9; i++)
        {
            saved[i] = configuration.colors[i].clone();
            for (int c = 0; c < 3; c++) saved[i][c] &= ~1; // the file keeps each value halved
        }
        Phone.press(Phone.LSOFT);
        assertTrue(Phone.type("mine"));
        waitFor(() -> Phone.file("0:/mine.col").exists());

        Phone.press(Phone.RSOFT);
        moveTo(() -> smp_all.im_pos, 2);
        Phone.press(Phone.CENTER, '6', Phone.LSOFT); // background red up
        moveTo(() -> smp_all.im_pos, 11);
        Phone.press(Phone.CENTER);
        pick(() -> filesystem.mf_pos, "mine.col");
        Phone.press(Phone.CENTER);
        waitFor(() -> configuration.colors[0][0] == saved[0][0]);
        assertArrayEquals(saved, configuration.colors);
    }

    // Deleting an entry of the file buffer keeps the copy or move of the entries after it.
    @Test
    public void bufferEntryDeletedKeepsTheCopyOfTheNext() throws Exception
    {
        put("0:/F/a.mp3", "a");
        put("0:/F/b.mp3", "b");
        Phone.file("0:/G").mkdirs();
        fileManager("0:/", "F/");
        pick(() -> filesystem.fm_pos, "a.mp3");
        operation(3);
        pick(() -> filesystem.fm_pos, "b.mp3");
        operation(2);
        waitFor(() -> filesystem.nfb == 2);
        // Прочее, Файл-буфер, delete entry 1 (the move of a.mp3)
        Phone.press(Phone.LSOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.CENTER, Phone.CENTER);
        Phone.press(Phone.LSOFT);
        waitFor(() -> filesystem.nfb == 1);
        Phone.press(Phone.RSOFT, Phone.RSOFT);
        waitFor(() -> filesystem.fmdir.equals("0:/"));
        pick(() -> filesystem.fm_pos, "G/");
        Phone.press(Phone.CENTER);
        waitFor(() -> filesystem.fmdir.equals("0:/G/"));
        operation(1);
        waitFor(() -> filesystem.nfb == 0 && Phone.file("0:/G/b.mp3").exists());
        assertTrue(Phone.file("0:/F/b.mp3").exists());
        assertTrue(Phone.file("0:/F/a.mp3").exists());
    }
}
