/**
 * Conversions between int and float; tI truncates.
 */
public class F
{
    public static float fI(int i)
    {
        return i;
    }

    public static int tI(float f)
    {
        return (int) f;
    }
}
