import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet FW in MicroEmulator, headless, in this JVM, on a new phone folder and record
 * store folder, and presses its keys as the canvas receives them.
 */
public class Phone
{
    public static final int UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62, CENTER = -26,
            LSOFT = -1, RSOFT = -4, GREEN = -11, RED = -12;
    public static File dir, root, home;

    public static void start() throws Exception
    {
        start(Files.createTempDirectory("smp").toFile(), null);
    }

    // Starts the MIDlet on dir's phone and record stores; prepare, if given, runs first.
    public static void start(File d, Runnable prepare) throws Exception
    {
        dir = d;
        root = new File(dir, "phone");
        home = new File(dir, "home");
        System.setProperty("smp.root", root.getPath());
        System.setProperty("user.home", home.getPath());
        if (prepare != null) prepare.run();
        new Thread(() -> Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "FW"})).start();
        long end = System.currentTimeMillis() + 20000;
        // smp_all.time is set once the loop runs; interfaces is read only after that, so that its
        // static block (M.IC[0] as loop counter) never runs here beside the MIDlet's own
        while (!(M.IC != null && smp_all.time != 0 && interfaces.sw > 0) && System.currentTimeMillis() < end)
            Thread.sleep(50);
        Thread.sleep(500);
    }

    public static void press(int... keys) throws Exception
    {
        for (int k : keys)
        {
            M.T.keyPressed(k);
            Thread.sleep(60);
            M.T.keyReleased(k);
            Thread.sleep(250);
        }
    }

    public static void hold(int key, int ms) throws Exception
    {
        M.T.keyPressed(key);
        Thread.sleep(ms);
        M.T.keyReleased(key);
        Thread.sleep(250);
    }

    // Waits until c holds, at most ms milliseconds; tells whether it held.
    public static boolean until(BooleanSupplier c, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (!c.getAsBoolean())
        {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(10);
        }
        return true;
    }

    // Answers the text box of smp_all.inputfilename: sets text and chooses its OK command, or
    // chooses Cancel when text is null. False when no text box came up or it did not close.
    public static boolean type(String text) throws Exception
    {
        int type = text == null ? Command.CANCEL : Command.OK;
        if (!until(() -> command(type) != null, 5000)) return false;
        if (text != null) FW.TB.setString(text);
        FW.fw.commandAction(command(type), FW.TB);
        return until(() -> FW.CD == M.T, 5000);
    }

    // The command of that type on the program's text box while it is shown, else null.
    static Command command(int type)
    {
        DisplayAccess da = MIDletBridge.getMIDletAccess(FW.fw).getDisplayAccess();
        if (FW.TB == null || FW.CD != FW.TB || da.getCurrent() != FW.TB) return null;
        Vector<?> v = da.getCurrentUI().getCommandsUI();
        for (int i = 0; i < v.size(); i++)
        {
            Command c = ((CommandUI) v.elementAt(i)).getCommand();
            if (c.getCommandType() == type) return c;
        }
        return null;
    }

    // The host file behind a phone path such as 0:/Sounds/a.mp3.
    public static File file(String path)
    {
        return new File(root, path.replace(":", ""));
    }

    public static File put(String path, byte[] data) throws Exception
    {
        File f = file(path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    // Runs main of class c in a new JVM (a new start of the phone) and returns what it printed.
    public static String runJvm(Class<?> c, String... args) throws Exception
    {
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                c.getName()));
        cmd.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(false).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }
}
