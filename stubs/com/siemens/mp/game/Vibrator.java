// Stand-in for the Siemens phone's vibrator (com.siemens.mp.game.Vibrator): there is no vibrator
// here, so starting and stopping it does nothing.
package com.siemens.mp.game;

public class Vibrator
{
    public static void startVibrator() {}

    public static void stopVibrator() {}
}
