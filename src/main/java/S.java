import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * String and image helpers.
 */
public class S
{
    // The char code at i, or 0 when i is outside the string.
    public static int gc(String s, int i)
    {
        if ((i < 0) | (i >= s.length())) return 0;
        return s.charAt(i);
    }

    // The decimal value of s, or 0 when s is no number.
    public static int parseInt(String s)
    {
        try { return Integer.parseInt(s); }
        catch (Exception e) { return 0; }
    }

    // A new image of the region x, y, w, h of img.
    public static Image region(Image img, int x, int y, int w, int h)
    {
        return Image.createImage(img, x, y, w, h, Sprite.TRANS_NONE);
    }
}
