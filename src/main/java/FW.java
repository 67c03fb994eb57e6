import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first startApp creates the canvas M.T with its off-screen image M.I and
 * graphics M.G, and starts the main loop thread. MP is nonzero while the MIDlet is paused.
 */
public class FW extends MIDlet implements CommandListener
{
    public static FW fw;
    public static Displayable CD;
    public static TextBox TB;
    public static Command LC;
    public static int MP = 0;

    public void startApp()
    {
        if (fw == null)
        {
            fw = this;
            M.T = new M();
            M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
            M.G = M.I.getGraphics();
            CD = M.T;
            Display.getDisplay(this).setCurrent(CD);
            new Thread(M.T).start();
        }
        else
        {
            MP = 0;
            Display.getDisplay(this).setCurrent(CD);
        }
    }

    public void pauseApp()
    {
        MP = 1;
    }

    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }

    // The last command chosen; the caller takes it and clears LC.
    public void commandAction(Command c, Displayable d)
    {
        LC = c;
    }
}
