// Stand-in for the phone's JSR-135 FramePositioningControl (MicroEmulator's MIDP 2.0 media subset
// lacks it): the frame/time mapping and seek the program uses.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface FramePositioningControl extends Control {
    int seek(int frameNumber);

    long mapFrameToTime(int frameNumber);

    int mapTimeToFrame(long mediaTime);
}
