import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** The MIDlet starts, reaches the player screen, and keeps its settings for the next start. */
public class StartTest
{
    @BeforeClass
    public static void startPhone() throws Exception
    {
        Phone.start();
    }

    @Test
    public void startsOnThePlayerScreen() throws Exception
    {
        assertEquals(1, interfaces.scr);
        assertEquals(M.T, FW.CD);
        // drawplayer filled the screen with the scheme's background colour
        int[] c = configuration.colors[0];
        int[] px = new int[1];
        M.I.getRGB(px, 0, 1, 10, 120, 1, 1);
        assertEquals((c[0] << 16) | (c[1] << 8) | c[2], px[0] & 0xffffff);
    }

    @Test
    public void settingsLeftInTheMenuAreReadAtTheNextStart() throws Exception
    {
        assertEquals(0, configuration.check_exists);
        // main menu, Конфигурации, down to Проверять файлы, toggle it, leave the menu
        Phone.press(Phone.RSOFT, Phone.DOWN, Phone.DOWN, Phone.CENTER);
        assertEquals(2, interfaces.scr);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.LSOFT, Phone.RSOFT);
        assertEquals(-1, configuration.check_exists);
        assertTrue(Phone.runJvm(NextStart.class, Phone.dir.getPath()).endsWith("\ncheck_exists=-1\n"));
    }

    /** A new start of the phone on the same folders: prints the setting that loadcfg read. */
    public static class NextStart
    {
        public static void main(String[] args) throws Exception
        {
            Phone.start(new File(args[0]), null);
            System.out.print("\ncheck_exists=" + configuration.check_exists + "\n");
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
    }
}
