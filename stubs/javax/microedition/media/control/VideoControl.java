// Stand-in for the phone's JSR-135 VideoControl (MicroEmulator's MIDP 2.0 media subset lacks it):
// only the members the program calls. Nothing is drawn.
package javax.microedition.media.control;

import javax.microedition.media.MediaException;

public interface VideoControl extends GUIControl {
    int USE_DIRECT_VIDEO = 1;

    int getSourceWidth();

    int getSourceHeight();

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setVisible(boolean visible);
}
