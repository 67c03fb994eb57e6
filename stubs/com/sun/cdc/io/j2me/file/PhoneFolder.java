// Stand-in for the Siemens phone's file system: the phone folder on this machine that holds its
// roots, and the hidden / read-only attributes the host file system cannot keep for us.
//
// The phone folder is the system property smp.root (default ${user.home}/smp-phone).
// Phone root "0:/" is its sub-folder "0", "4:/" its sub-folder "4": "0:/Sounds/a.mp3" is
// <smp.root>/0/Sounds/a.mp3. A new phone has 0/, 0/Misc/, 0/Sounds/ and 4/; missing ones are created.
// Attributes live in <smp.root>/attributes.properties (outside the roots, so never listed), one key
// per phone path without a trailing '/', value made of 'h' (hidden) and/or 'r' (read-only).
package com.sun.cdc.io.j2me.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

public final class PhoneFolder {

    public static final String[] ROOTS = {"0:/", "4:/"};

    public static final File ROOT = new File(System.getProperty("smp.root",
            System.getProperty("user.home") + File.separator + "smp-phone"));

    private static final File ATTRIBUTES = new File(ROOT, "attributes.properties");
    private static final Properties attributes = new Properties();

    static {
        new File(ROOT, "0/Misc").mkdirs();
        new File(ROOT, "0/Sounds").mkdirs();
        new File(ROOT, "4").mkdirs();
        if (ATTRIBUTES.isFile()) {
            try (InputStream in = new FileInputStream(ATTRIBUTES)) {
                attributes.load(in);
            } catch (IOException e) {
                System.err.println("smp.root: cannot read " + ATTRIBUTES + ": " + e);
            }
        }
    }

    private PhoneFolder() {
    }

    /**
     * Maps a phone path ("0:/Misc/smp.cfg", "0:/Sounds/", "4:/") to the host file. Throws
     * IllegalArgumentException for an unknown root or a path with empty, "." or ".." parts.
     */
    public static File toHost(String phonePath) {
        int colon = phonePath.indexOf(":/");
        if (colon < 1) throw new IllegalArgumentException("not a phone path: " + phonePath);
        String drive = phonePath.substring(0, colon);
        boolean known = false;
        for (int i = 0; i < ROOTS.length; i++) known |= ROOTS[i].equals(drive + ":/");
        if (!known) throw new IllegalArgumentException("no such root: " + phonePath);
        File f = new File(ROOT, drive);
        String rest = phonePath.substring(colon + 2);
        if (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
        if (rest.length() == 0) return f;
        String[] parts = rest.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() == 0 || parts[i].equals(".") || parts[i].equals(".."))
                throw new IllegalArgumentException("bad phone path: " + phonePath);
            f = new File(f, parts[i]);
        }
        return f;
    }

    /** The attribute key of a phone path: the path without its trailing '/'. */
    public static String key(String phonePath) {
        return phonePath.endsWith("/") ? phonePath.substring(0, phonePath.length() - 1) : phonePath;
    }

    public static synchronized boolean flag(String key, char flag) {
        return attributes.getProperty(key, "").indexOf(flag) >= 0;
    }

    static synchronized void setFlag(String key, char flag, boolean on) throws IOException {
        String v = attributes.getProperty(key, "");
        if (on == (v.indexOf(flag) >= 0)) return;
        v = on ? v + flag : v.replace(String.valueOf(flag), "");
        if (v.length() == 0) attributes.remove(key); else attributes.setProperty(key, v);
        save();
    }

    /** Drops the attributes of key and of everything below it. */
    static synchronized void forget(String key) throws IOException {
        if (moveAll(key, null)) save();
    }

    /** Moves the attributes of key and of everything below it to newKey. */
    static synchronized void move(String key, String newKey) throws IOException {
        if (moveAll(key, newKey)) save();
    }

    private static boolean moveAll(String key, String newKey) {
        boolean changed = false;
        for (String k : attributes.stringPropertyNames()) {
            if (k.equals(key) || k.startsWith(key + "/")) {
                String v = (String) attributes.remove(k);
                if (newKey != null) attributes.setProperty(newKey + k.substring(key.length()), v);
                changed = true;
            }
        }
        return changed;
    }

    private static void save() throws IOException {
        try (OutputStream out = new FileOutputStream(ATTRIBUTES)) {
            attributes.store(out, "hidden (h) and read-only (r) files of the phone");
        }
    }

    /** Reads len bytes (fewer only at the end of the file); -1 at the end, as a phone read fills. */
    public static int read(RandomAccessFile raf, byte[] buf, int offset, int len) throws IOException {
        if (len == 0) return 0;
        int n = 0;
        while (n < len) {
            int r = raf.read(buf, offset + n, len - n);
            if (r < 0) break;
            n += r;
        }
        return n == 0 ? -1 : n;
    }
}
