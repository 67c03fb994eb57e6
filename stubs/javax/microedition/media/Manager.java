// Stand-in for the phone's media Manager (JSR-135). Ours in target/classes shadows MicroEmulator's,
// whose createPlayer(String) returns null. The player it makes keeps time and makes no sound.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.io.Connector;

public final class Manager {
    private Manager() {
    }

    /**
     * Reads the media named by the locator (for "file:///0:/..." through the phone's file system)
     * and returns an UNREALIZED player for it. A missing file throws the IOException of the
     * connection.
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) throw new IllegalArgumentException("locator is null");
        InputStream in = Connector.openInputStream(locator);
        try {
            return new ClockPlayer(MediaFile.read(in));
        } finally {
            in.close();
        }
    }
}
