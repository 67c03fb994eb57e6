// Stand-in part of the phone's media player (JSR-135): measures a media file (duration, video size
// and frame count) so the stand-in player can keep time without playing it.
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

final class MediaFile {
    String contentType = "application/octet-stream";
    /** Length in microseconds, or Player.TIME_UNKNOWN. */
    long duration = Player.TIME_UNKNOWN;
    /** Size of the video track from its tkhd box; 0 when there is no video track. */
    int width, height;
    /** Number of video frames (samples in the video track's stts) and their total length in µs. */
    int frames;
    long framesLength;

    // the track being read while walking a trak box
    private int trackWidth, trackHeight, trackSamples;
    private boolean trackIsVideo;
    private long trackTimescale, trackTicks;

    /**
     * Copies the stream to a temporary file (the MP3 reader gives a duration only for a file of
     * known length; the mp4 boxes can lie after a large mdat) and measures it.
     */
    static MediaFile read(InputStream in) throws IOException {
        File tmp = File.createTempFile("smp-media", null);
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[65536];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            } finally {
                out.close();
            }
            MediaFile m = new MediaFile();
            String brand;
            RandomAccessFile f = new RandomAccessFile(tmp, "r");
            try {
                brand = m.containerBrand(f);
                if (brand != null) {
                    m.contentType = brand.startsWith("3g") ? "video/3gpp" : "video/mp4";
                    m.walk(f, 0, f.length());
                }
            } finally {
                f.close();
            }
            if (brand == null) m.readAudio(tmp);
            return m;
        } finally {
            tmp.delete();
        }
    }

    /**
     * WAV (frameLength/frameRate as the JDK reads it) and MP3 (the frame count of a Xing/Info
     * header, else mp3spi's "duration" property). A MIDI file takes its sequence length: the JDK's
     * MIDI reader adds the synthesizer's 4 s tail.
     */
    private void readAudio(File file) {
        try {
            AudioFileFormat a = AudioSystem.getAudioFileFormat(file);
            Object d = a.properties().get("duration");
            float rate = a.getFormat().getFrameRate();
            if ("MIDI".equals(a.getType().toString())) {
                contentType = "audio/midi";
                duration = MidiSystem.getSequence(file).getMicrosecondLength();
                return;
            }
            if (a.getType() == AudioFileFormat.Type.WAVE) contentType = "audio/x-wav";
            if ("mp3".equalsIgnoreCase(a.getType().getExtension())) contentType = "audio/mpeg";
            if (d instanceof Long && (Long) d >= 0) {
                duration = (Long) d;
                long xing = contentType.equals("audio/mpeg") ? xingLength(file) : -1;
                if (xing > 0) duration = xing;
            } else if (a.getFrameLength() > 0 && rate > 0) {
                duration = (long) (a.getFrameLength() * 1000000.0 / rate);
            }
        } catch (Exception e) {
            // a file no installed reader can measure keeps an unknown duration
        }
    }

    /**
     * The length in µs that the Xing/Info header of an MP3's first Layer III frame gives (frames ×
     * samples per frame ÷ sample rate), or -1 without one that holds a frame count. mp3spi works out
     * its duration from the first frame's bitrate, and encoders give this header frame a higher
     * one than low-bitrate audio has.
     */
    private static long xingLength(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            byte[] b = new byte[10];
            f.readFully(b);
            long pos = 0;
            if (b[0] == 'I' && b[1] == 'D' && b[2] == '3') { // ID3v2: sync-safe size, footer flag
                pos = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | b[9] & 0x7f)
                        + ((b[5] & 0x10) != 0 ? 10 : 0);
            }
            f.seek(pos);
            int h = f.readInt();
            while ((h & 0xffe00000) != 0xffe00000) h = h << 8 | f.readUnsignedByte();
            int version = h >>> 19 & 3, layer = h >>> 17 & 3, rateIndex = h >>> 10 & 3;
            if (layer != 1 || version == 1 || rateIndex == 3) return -1;
            boolean mono = (h >>> 6 & 3) == 3;
            // side information (and a CRC when the protection bit is 0) comes before the header
            f.skipBytes((version == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17)) + ((h & 0x10000) == 0 ? 2 : 0));
            int tag = f.readInt();
            if (tag != 0x58696e67 && tag != 0x496e666f || (f.readInt() & 1) == 0) return -1; // Xing, Info
            long frames = f.readInt() & 0xffffffffL;
            int rate = new int[] {44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            return frames * (version == 3 ? 1152 : 576) * 1000000 / rate;
        } finally {
            f.close();
        }
    }

    /** The ftyp brand ("" when the file starts with another box) of an mp4/3gp file, else null. */
    private String containerBrand(RandomAccessFile f) throws IOException {
        if (f.length() < 12) return null;
        f.seek(4);
        String type = fourcc(f.readInt());
        if (type.equals("ftyp")) return fourcc(f.readInt());
        return type.equals("moov") || type.equals("mdat") || type.equals("wide")
                || type.equals("free") || type.equals("skip") ? "" : null;
    }

    /** Walks the boxes in [pos, end), entering moov/trak/mdia/minf/stbl. */
    private void walk(RandomAccessFile f, long pos, long end) throws IOException {
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xffffffffL;
            String type = fourcc(f.readInt());
            long body = pos + 8;
            if (size == 1) {
                size = f.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < body - pos || pos + size > end) return; // broken box: stop here
            long next = pos + size;
            if (type.equals("trak")) {
                trackWidth = trackHeight = trackSamples = 0;
                trackIsVideo = false;
                trackTimescale = trackTicks = 0;
                walk(f, body, next);
                boolean video = trackIsVideo || (trackWidth > 0 && trackHeight > 0);
                if (video && width == 0 && height == 0) {
                    width = trackWidth;
                    height = trackHeight;
                    if (trackSamples > 0 && trackTimescale > 0) {
                        frames = trackSamples;
                        framesLength = trackTicks * 1000000 / trackTimescale;
                    }
                }
            } else if (type.equals("moov") || type.equals("mdia") || type.equals("minf")
                    || type.equals("stbl")) {
                walk(f, body, next);
            } else if (type.equals("mvhd") || type.equals("tkhd") || type.equals("mdhd")
                    || type.equals("hdlr") || type.equals("stts")) {
                byte[] b = new byte[(int) (next - body)];
                f.readFully(b);
                try {
                    leaf(type, new DataInputStream(new ByteArrayInputStream(b)));
                } catch (EOFException e) {
                    // a box shorter than its kind: what was read of it stands
                }
            }
            pos = next;
        }
    }

    private void leaf(String type, DataInputStream d) throws IOException {
        int version = d.readInt() >>> 24; // version and flags
        if (type.equals("mvhd") || type.equals("mdhd")) {
            // creation and modification times, timescale, duration
            d.skipBytes(version == 1 ? 16 : 8);
            long timescale = d.readInt() & 0xffffffffL;
            long ticks = version == 1 ? d.readLong() : d.readInt() & 0xffffffffL;
            boolean unknown = version == 1 ? ticks == -1 : ticks == 0xffffffffL;
            if (type.equals("mdhd")) {
                trackTimescale = timescale;
            } else if (timescale > 0 && !unknown) {
                duration = ticks * 1000000 / timescale;
            }
        } else if (type.equals("tkhd")) {
            // times, track id, reserved, duration; then reserved(8) layer, group, volume,
            // reserved (2 each), matrix(36); then width and height in 16.16 fixed point
            d.skipBytes((version == 1 ? 32 : 20) + 52);
            trackWidth = d.readInt() >>> 16;
            trackHeight = d.readInt() >>> 16;
        } else if (type.equals("hdlr")) {
            d.skipBytes(4); // pre_defined
            trackIsVideo = fourcc(d.readInt()).equals("vide");
        } else { // stts: (sample count, sample delta) entries
            int entries = d.readInt();
            for (int i = 0; i < entries; i++) {
                long count = d.readInt() & 0xffffffffL;
                long delta = d.readInt() & 0xffffffffL;
                trackSamples += count;
                trackTicks += count * delta;
            }
        }
    }

    private static String fourcc(int v) {
        return new String(new char[] {(char) (v >>> 24 & 0xff), (char) (v >>> 16 & 0xff),
                (char) (v >>> 8 & 0xff), (char) (v & 0xff)});
    }
}
