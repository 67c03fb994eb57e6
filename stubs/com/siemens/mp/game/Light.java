// Stand-in for the Siemens phone's backlight (com.siemens.mp.game.Light): there is no backlight
// here, so switching it does nothing.
package com.siemens.mp.game;

public class Light
{
    public static void setLightOn() {}

    public static void setLightOff() {}
}
