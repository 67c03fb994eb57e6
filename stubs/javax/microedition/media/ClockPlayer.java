// Stand-in for the phone's media player (JSR-135 Player): keeps time, makes no sound.
// The media time runs with the clock while STARTED. The end of the media is checked on each call
// (the program polls getState): once the clock passes the duration the player is PREFETCHED at
// media time = duration, as a real player is after END_OF_MEDIA.
package javax.microedition.media;

import javax.microedition.media.control.FramePositioningControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

final class ClockPlayer implements Player {
    private static final String CONTROLS = "javax.microedition.media.control.";

    private final MediaFile file;
    private final Control volume = new Volume();
    private final Control video;
    private final Control frames;
    private int state = UNREALIZED;
    private long time;      // media time in µs; while STARTED, the time at startedAt
    private long startedAt; // System.nanoTime() when started or moved while started
    private int level = 100;
    private boolean muted;

    ClockPlayer(MediaFile file) {
        this.file = file;
        video = file.width > 0 || file.height > 0 ? new Video() : null;
        frames = video != null && file.frames > 0 && file.framesLength > 0 ? new Frames() : null;
    }

    private long now() {
        return state == STARTED ? time + (System.nanoTime() - startedAt) / 1000 : time;
    }

    /** Stops a started player that has run to the end of its media. */
    private void checkEnd() {
        if (state == STARTED && file.duration != TIME_UNKNOWN && now() >= file.duration) {
            time = file.duration;
            state = PREFETCHED;
        }
    }

    private void notClosed() {
        if (state == CLOSED) throw new IllegalStateException("player is closed");
        checkEnd();
    }

    private void realized() {
        notClosed();
        if (state == UNREALIZED) throw new IllegalStateException("player is not realized");
    }

    public synchronized void realize() {
        notClosed();
        if (state == UNREALIZED) state = REALIZED;
    }

    public synchronized void prefetch() {
        realize();
        if (state == REALIZED) state = PREFETCHED;
    }

    public synchronized void start() {
        prefetch();
        if (state == STARTED) return;
        // started again at the end of the media, it plays from the beginning
        if (file.duration != TIME_UNKNOWN && time >= file.duration) time = 0;
        startedAt = System.nanoTime();
        state = STARTED;
    }

    public synchronized void stop() {
        notClosed();
        if (state == STARTED) {
            time = now();
            state = PREFETCHED;
        }
    }

    public synchronized void deallocate() {
        stop();
        if (state == PREFETCHED) state = REALIZED;
    }

    public synchronized void close() {
        state = CLOSED;
    }

    public synchronized int getState() {
        checkEnd();
        return state;
    }

    public synchronized long getDuration() {
        notClosed();
        return file.duration;
    }

    public synchronized long getMediaTime() {
        notClosed();
        return now();
    }

    /** Moves the media time, clamped into 0..duration, and returns the time set. */
    public synchronized long setMediaTime(long t) {
        realized();
        if (t < 0) t = 0;
        if (file.duration != TIME_UNKNOWN && t > file.duration) t = file.duration;
        time = t;
        startedAt = System.nanoTime();
        return t;
    }

    public synchronized String getContentType() {
        realized();
        return file.contentType;
    }

    public synchronized Control getControl(String name) {
        if (name == null) throw new IllegalArgumentException("control name is null");
        realized();
        if (name.indexOf('.') < 0) name = CONTROLS + name;
        if (name.equals(CONTROLS + "VolumeControl")) return volume;
        if (name.equals(CONTROLS + "VideoControl")) return video;
        if (name.equals(CONTROLS + "FramePositioningControl")) return frames;
        return null;
    }

    public synchronized Control[] getControls() {
        realized();
        if (video == null) return new Control[] {volume};
        if (frames == null) return new Control[] {volume, video};
        return new Control[] {volume, video, frames};
    }

    // Nothing in the program listens for player events or loops; these do nothing.
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    /** Volume level 0..100; there is no sound, so it is only kept. */
    private final class Volume implements VolumeControl {
        public int setLevel(int l) {
            synchronized (ClockPlayer.this) {
                level = Math.max(0, Math.min(100, l));
                return level;
            }
        }

        public int getLevel() {
            synchronized (ClockPlayer.this) {
                return level;
            }
        }

        public void setMute(boolean mute) {
            synchronized (ClockPlayer.this) {
                muted = mute;
            }
        }

        public boolean isMuted() {
            synchronized (ClockPlayer.this) {
                return muted;
            }
        }
    }

    /** Video of a 3gp/mp4 file: reports the video track's size; nothing is drawn. */
    private final class Video implements VideoControl {
        public Object initDisplayMode(int mode, Object canvas) {
            if (mode != USE_DIRECT_VIDEO) throw new IllegalArgumentException("only USE_DIRECT_VIDEO");
            return null;
        }

        public int getSourceWidth() {
            return file.width;
        }

        public int getSourceHeight() {
            return file.height;
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) {
            if (width < 1 || height < 1) throw new IllegalArgumentException("display size below 1");
        }

        public void setVisible(boolean visible) {
        }
    }

    /**
     * Frames of the video track: its stts sample count spread evenly over the track's length
     * (the stts deltas summed, in the mdhd timescale).
     */
    private final class Frames implements FramePositioningControl {
        private int clampFrame(long f) {
            return (int) Math.max(0, Math.min(file.frames - 1, f));
        }

        public int mapTimeToFrame(long t) {
            return clampFrame(t * file.frames / file.framesLength);
        }

        public long mapFrameToTime(int f) {
            return clampFrame(f) * file.framesLength / file.frames;
        }

        public int seek(int f) {
            f = clampFrame(f);
            setMediaTime(mapFrameToTime(f));
            return f;
        }
    }
}
