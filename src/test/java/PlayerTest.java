import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Random;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Playback through the program's own code: the player screen's keys (plpos 4 is play/pause, 1 and 3
 * seek while held), endtrack in the four modes, the main loop's handling of FW.MP and of the video
 * screen, and the removal of a missing file. Tracks are WAVs (and an mp4) made here; the stand-in
 * player keeps their time.
 */
public class PlayerTest
{
    static final String A = "0:/Sounds/a.wav", B = "0:/Sounds/b.wav", LONG = "0:/Sounds/long.wav",
            ADPCM = "0:/Sounds/adpcm.wav", FACT = "0:/Sounds/fact.wav", NONE = "0:/Sounds/none.wav",
            MP3 = "0:/Sounds/cbr.mp3", VIDEO = "0:/Sounds/clip.mp4";

    @BeforeClass
    public static void startPhone() throws Exception
    {
        Phone.start(Files.createTempDirectory("smp").toFile(), PlayerTest::putTracks);
    }

    static void putTracks()
    {
        try
        {
            Phone.put(A, wav(1, 1.2, false));
            Phone.put(B, wav(1, 1.2, false));
            Phone.put(LONG, wav(1, 9.5, false));
            // IMA ADPCM (format 0x11), which the player here cannot measure: a bare 44-byte
            // header, and the usual one (fmt of 20 bytes, then a fact chunk with the sample count)
            Phone.put(ADPCM, wav(0x11, 3.5, false));
            Phone.put(FACT, wav(0x11, 3.5, true));
            // an MPEG-1 Layer III header (128 kbit/s, 44.1 kHz), then silence: 160000 bytes
            byte[] mp3 = new byte[160000];
            mp3[0] = (byte) 0xff; mp3[1] = (byte) 0xfb; mp3[2] = (byte) 0x90;
            Phone.put(MP3, mp3);
            // an mp4 of one video track (160x120, 20 s): a moov box with mvhd and a trak whose
            // tkhd gives the size and hdlr the kind
            byte[] mvhd = box("mvhd", ByteBuffer.allocate(20).putInt(12, 1000).putInt(16, 20000).array());
            byte[] tkhd = box("tkhd", ByteBuffer.allocate(84).putInt(76, 160 << 16).putInt(80, 120 << 16).array());
            byte[] trak = box("trak", tkhd, box("mdia", box("hdlr", "\0\0\0\0\0\0\0\0vide".getBytes())));
            Phone.put(VIDEO, box("moov", mvhd, trak));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    // A WAV of 8000 samples and bytes per second, mono.
    static byte[] wav(int format, double seconds, boolean fact)
    {
        int n = (int) (seconds * 8000), h = fact ? 60 : 44;
        ByteBuffer b = ByteBuffer.allocate(h + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(h - 8 + n).put("WAVEfmt ".getBytes()).putInt(fact ? 20 : 16)
                .putShort((short) format).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        if (fact) b.putShort((short) 2).putShort((short) 505).put("fact".getBytes()).putInt(4).putInt(n);
        b.put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    // An mp4 box: its size and type, then the parts.
    static byte[] box(String type, byte[]... parts)
    {
        int n = 8;
        for (byte[] p : parts) n += p.length;
        ByteBuffer b = ByteBuffer.allocate(n).putInt(n).put(type.getBytes());
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    static Player player()
    {
        try
        {
            java.lang.reflect.Field f = Lib_wwm.class.getDeclaredField("play");
            f.setAccessible(true);
            return (Player) f.get(null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    // The media time of the program's player in ms, -1 without one.
    static long mediaMs()
    {
        try
        {
            return player().getMediaTime() / 1000;
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    static boolean playing()
    {
        return Lib_wwm.is_playing() == 1;
    }

    /**
     * Stops with the stop button (plpos 2), sets the mode and playlist while nothing plays, and
     * starts entry `from` with the play button (plpos 4).
     */
    static void play(int mode, int from, String... names) throws Exception
    {
        if (configuration.playing != 0)
        {
            smp_all.plpos = 2;
            Phone.press('5');
            assertTrue("stopped", Phone.until(() -> configuration.playing == 0 && !playing(), 2000));
        }
        configuration.mode = mode;
        configuration.npf = 0;
        for (String n : names) smp_all.addfiletolist(n);
        configuration.lpos = from;
        smp_all.plpos = 4;
        Phone.press('5');
        assertTrue("started", Phone.until(() -> playing() && configuration.playing > 0, 2000));
    }

    @Test
    public void aTrackPlaysWithItsLengthFromTheFile() throws Exception
    {
        play(1, 1, LONG);
        assertEquals(1, configuration.playing);
        assertEquals(10, smp_all.m_len); // 9.5 s, rounded up
        assertTrue(Phone.until(() -> smp_all.m_pos >= 1 && mediaMs() >= 1000, 2500));
    }

    @Test
    public void aLengthThePlayerDoesNotKnowIsReadFromTheWavHeader() throws Exception
    {
        play(1, 1, ADPCM); // (RIFF size - 44) / bytes per second
        assertEquals(3, smp_all.m_len);
        play(1, 1, FACT); // fact's sample count / sample rate
        assertEquals(3, smp_all.m_len);
    }

    @Test
    public void theEndOfATrackFollowsTheMode() throws Exception
    {
        play(1, 1, A, B); // Н: the next, then stop after the last
        assertTrue("Н next", Phone.until(() -> configuration.playing == 2 && playing(), 2500));
        assertTrue("Н stops", Phone.until(() -> configuration.playing == 0, 2500));
        assertEquals(0, Lib_wwm.is_playing());

        play(2, 1, A, B); // 1: the same track again
        Player first = player();
        assertTrue("1 repeats", Phone.until(() -> player() != first && playing(), 2500));
        assertEquals(1, configuration.playing);

        play(3, 2, A, B); // П: after the last comes the first
        assertTrue("П loops", Phone.until(() -> configuration.playing == 1 && playing(), 2500));

        // С: entry (nextInt & MAX_VALUE) % npf + 1; the animation must not renew M.RNG meanwhile
        configuration.playanimation = 0;
        play(4, 1, A, B, A);
        M.RNG = new Random()
        {
            public int nextInt()
            {
                return -3; // & MAX_VALUE: 2147483645 % 3 = 2
            }
        };
        assertTrue("С picks", Phone.until(() -> configuration.playing == 3 && playing(), 2500));
        configuration.playanimation = 1;
    }

    // The CX75's seek mode: the length from the file size and the bitrate, and a seek that opens
    // the file on a new player past a temporary ID3 header, closing the old one.
    @Test
    public void anMp3InSeekModeTakesItsLengthFromTheBitrateAndSeeksOnANewPlayer() throws Exception
    {
        byte[] file = Files.readAllBytes(Phone.file(MP3).toPath());
        interfaces.cx75 = 1;
        try
        {
            play(1, 1, MP3);
            assertEquals(10, smp_all.m_len); // 160000 bytes at 16000 bytes a second
            Player first = player();
            smp_all.pause = -1; // endtrack keeps still while the player is swapped
            Lib_wwm.play_mp_from(5000);
            assertEquals(Player.CLOSED, first.getState());
            assertTrue(player() != first && playing());
            assertArrayEquals(file, Files.readAllBytes(Phone.file(MP3).toPath()));
        }
        finally
        {
            smp_all.pause = 0;
            interfaces.cx75 = 0;
        }
    }

    // Screen 10's keys are read by the main loop: red leaves it with the video playing on, green on
    // the player shows it again, and right goes on to the next track.
    @Test
    public void aVideoPlaysOnItsOwnScreenWhoseKeysLeaveItOrChangeTrack() throws Exception
    {
        play(1, 1, VIDEO, A);
        assertTrue(Phone.until(() -> interfaces.scr == 10, 2000));
        Phone.press(Phone.RED);
        assertTrue(Phone.until(() -> interfaces.scr == 1, 1000));
        assertEquals(1, configuration.playing);
        Phone.press(Phone.GREEN);
        assertTrue(Phone.until(() -> interfaces.scr == 10, 1000));
        Phone.press(Phone.RIGHT);
        assertTrue(Phone.until(() -> interfaces.scr == 1 && configuration.playing == 2 && playing(), 2000));
    }

    @Test
    public void key5PausesAndResumes() throws Exception
    {
        play(1, 1, LONG);
        Thread.sleep(1200);
        Phone.press('5');
        assertEquals(-1, smp_all.pause);
        assertEquals(0, Lib_wwm.is_playing());
        long at = mediaMs();
        int pos = smp_all.m_pos;
        Thread.sleep(1200);
        // paused: neither the player nor the shown position moved, and endtrack did not fire
        assertEquals(at, mediaMs());
        assertEquals(pos, smp_all.m_pos);
        assertEquals(1, configuration.playing);
        Phone.press('5');
        assertEquals(0, smp_all.pause);
        assertTrue(playing());
        long now = mediaMs();
        assertTrue(now + " after " + at, now >= at && now < at + 600);
    }

    @Test
    public void holding3Or1SeeksToNearTheEndsOfTheTrack() throws Exception
    {
        play(1, 1, LONG);
        assertTrue(Phone.until(() -> smp_all.m_pos >= 1, 2500));
        Phone.press('5'); // paused first: the seek ends the pause, so the shown time moves on
        // held, the position moves 2 s a step up to m_len-2 (1 going back, to 1), then plays on
        M.T.keyPressed('3');
        assertTrue(Phone.until(() -> smp_all.m_pos >= 8 && playing(), 2000));
        long ms = mediaMs();
        M.T.keyReleased('3');
        assertTrue("forward to " + ms, ms >= 8000 && ms < 8400);
        M.T.keyPressed('1');
        assertTrue(Phone.until(() -> smp_all.m_pos <= 2 && playing(), 2000));
        ms = mediaMs();
        M.T.keyReleased('1');
        assertTrue("back to " + ms, ms >= 1000 && ms < 1400);
        assertEquals(1, configuration.playing);
        assertEquals(0, smp_all.pause);
    }

    @Test
    public void pausingTheMidletStopsPlaybackAndResumesNearThePlace() throws Exception
    {
        play(1, 1, LONG);
        Thread.sleep(3000);
        FW.fw.pauseApp();
        assertTrue(Phone.until(() -> !playing(), 1000));
        long at = mediaMs();
        Thread.sleep(1000);
        assertEquals(at, mediaMs());
        FW.fw.startApp();
        assertTrue(Phone.until(() -> playing(), 1500));
        long now = mediaMs();
        // resumed a second before the shown position (whole seconds, behind the player's by < 1.2 s)
        assertTrue(now + " after " + at, now > at - 2500 && now < at + 300);
        assertEquals(1, configuration.playing);
    }

    @Test
    public void theHeadsetKeysShortPressGoesOnOnlyInAListOfTwoOrMore() throws Exception
    {
        play(1, 1, A, B);
        Phone.press(-39);
        assertTrue(Phone.until(() -> configuration.playing == 2 && playing(), 1500));
        smp_all.plpos = 2;
        Phone.press('5');
        configuration.npf = 0; // the list cleared: the short press neither counts nor plays
        Phone.press(-39);
        assertEquals(0, configuration.playing);
        assertEquals(0, Lib_wwm.is_playing());
        play(1, 1, A);
    }

    @Test
    public void aMissingFileIsDroppedAndTheNextPlays() throws Exception
    {
        play(1, 1, A, NONE, B);
        assertTrue(Phone.until(() -> configuration.npf == 2 && configuration.playing == 2 && playing(), 3000));
        assertEquals(B, configuration.playlist[1]);
        assertEquals("b.wav", configuration.plf[1]);
    }

    @Test
    public void pausingTheMidletWithNothingLoadedKeepsTheLoopRunning() throws Exception
    {
        String out = Phone.runJvm(PauseIdle.class);
        assertTrue(out.substring(out.lastIndexOf('\n', out.length() - 2) + 1), out.endsWith("\ntime_mode=2\n"));
    }

    /** A new phone: pauses and resumes the MIDlet with no track, then presses 7 (time mode). */
    public static class PauseIdle
    {
        public static void main(String[] args) throws Exception
        {
            Phone.start();
            FW.fw.pauseApp();
            Thread.sleep(700);
            FW.fw.startApp();
            Thread.sleep(700);
            Phone.press('7');
            System.out.print("\ntime_mode=" + configuration.time_mode + "\n");
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
    }
}
