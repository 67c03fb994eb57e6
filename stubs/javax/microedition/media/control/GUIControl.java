// Stand-in for the phone's JSR-135 GUIControl (MicroEmulator's MIDP 2.0 media subset lacks it):
// only the member the program calls.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface GUIControl extends Control {
    Object initDisplayMode(int mode, Object arg);
}
