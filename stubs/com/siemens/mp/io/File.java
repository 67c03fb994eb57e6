// Stand-in for the Siemens phone's handle-based file API (open a phone path such as
// "0:/Sounds/a.mp3", then length/seek/read/write/close by handle), over the phone folder on this
// machine (see com.sun.cdc.io.j2me.file.PhoneFolder). A read-only file opens for reading only, so
// writes to it throw IOException.
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import com.sun.cdc.io.j2me.file.PhoneFolder;

public class File {

    private static final Hashtable<Integer, RandomAccessFile> open = new Hashtable<Integer, RandomAccessFile>();
    private static int lastHandle;

    /** Opens an existing file and returns its handle. */
    public int open(String fileName) throws IOException {
        java.io.File f = PhoneFolder.toHost(fileName);
        if (!f.isFile()) throw new IOException("no such file: " + fileName);
        boolean readOnly = PhoneFolder.flag(PhoneFolder.key(fileName), 'r') || !f.canWrite();
        RandomAccessFile raf = new RandomAccessFile(f, readOnly ? "r" : "rw");
        synchronized (open) {
            open.put(++lastHandle, raf);
            return lastHandle;
        }
    }

    private static RandomAccessFile get(int fileDescriptor) throws IOException {
        RandomAccessFile raf = open.get(fileDescriptor);
        if (raf == null) throw new IOException("no open file with handle " + fileDescriptor);
        return raf;
    }

    public int length(int fileDescriptor) throws IOException {
        return (int) get(fileDescriptor).length();
    }

    /** Moves to seekpos and returns it. */
    public int seek(int fileDescriptor, int seekpos) throws IOException {
        get(fileDescriptor).seek(seekpos);
        return seekpos;
    }

    /** Reads up to len bytes (fewer only at the end of the file); -1 at the end. */
    public int read(int fileDescriptor, byte[] buf, int offset, int len) throws IOException {
        return PhoneFolder.read(get(fileDescriptor), buf, offset, len);
    }

    /** Writes len bytes at the current position and returns len. */
    public int write(int fileDescriptor, byte[] buf, int offset, int len) throws IOException {
        get(fileDescriptor).write(buf, offset, len);
        return len;
    }

    public void close(int fileDescriptor) throws IOException {
        RandomAccessFile raf = open.remove(fileDescriptor);
        if (raf == null) throw new IOException("no open file with handle " + fileDescriptor);
        raf.close();
    }
}
