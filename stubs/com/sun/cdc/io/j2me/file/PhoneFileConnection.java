// Stand-in for the Siemens phone's file API: one FileConnection (a file, or a folder when the path
// ends with '/') over the phone folder on this machine (see PhoneFolder for the mapping).
// Hidden and read-only are kept in PhoneFolder's attribute store; read-only files refuse output
// streams. Operations on missing files, or after close(), throw IOException.
package com.sun.cdc.io.j2me.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import com.siemens.mp.io.file.FileConnection;

class PhoneFileConnection implements FileConnection {

    private String path;   // phone path, e.g. "0:/Sounds/a.mp3" or "0:/Sounds/"
    private File file;
    private boolean closed;

    PhoneFileConnection(String path) {
        this.file = PhoneFolder.toHost(path);
        this.path = path;
    }

    private File existing() throws IOException {
        if (closed) throw new IOException("connection closed: " + path);
        if (!file.exists()) throw new IOException("no such file or folder: " + path);
        return file;
    }

    private File existingFile() throws IOException {
        if (!existing().isFile()) throw new IOException("not a file: " + path);
        return file;
    }

    private File existingFolder() throws IOException {
        if (!existing().isDirectory()) throw new IOException("not a folder: " + path);
        return file;
    }

    private String key() {
        return PhoneFolder.key(path);
    }

    public void close() {
        closed = true;
    }

    public boolean exists() {
        if (closed) throw new IllegalStateException("connection closed: " + path);
        return path.endsWith("/") ? file.isDirectory() : file.exists();
    }

    public long fileSize() throws IOException {
        return existingFile().length();
    }

    public long directorySize(boolean includeSubDirs) throws IOException {
        return sizeOf(existingFolder(), includeSubDirs);
    }

    private static long sizeOf(File folder, boolean includeSubDirs) {
        long size = 0;
        File[] entries = folder.listFiles();
        if (entries == null) return 0;
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].isFile()) size += entries[i].length();
            else if (includeSubDirs && entries[i].isDirectory()) size += sizeOf(entries[i], true);
        }
        return size;
    }

    private File drive() {
        if (closed) throw new IllegalStateException("connection closed: " + path);
        return PhoneFolder.toHost(path.substring(0, path.indexOf(":/") + 2));
    }

    // A phone's disks are far smaller than this machine's: a disk holds at most what an int holds,
    // as the program keeps sizes, and what its folder holds is in use.
    public long totalSize() {
        return Math.min(drive().getTotalSpace(), Integer.MAX_VALUE);
    }

    public long availableSize() {
        return Math.min(drive().getUsableSpace(), totalSize() - sizeOf(drive(), true));
    }

    public boolean canWrite() throws IOException {
        return existing().canWrite() && !PhoneFolder.flag(key(), 'r');
    }

    public void setWritable(boolean writable) throws IOException {
        existing();
        PhoneFolder.setFlag(key(), 'r', !writable);
    }

    public boolean isHidden() throws IOException {
        existing();
        return PhoneFolder.flag(key(), 'h');
    }

    public void setHidden(boolean hidden) throws IOException {
        existing();
        PhoneFolder.setFlag(key(), 'h', hidden);
    }

    /**
     * Names of the folder's entries, sorted, folders with a trailing '/'. Folders are always
     * listed; files only when they match the filter ("*.*" matches all, otherwise '*' is a
     * wildcard, case ignored). Hidden entries only with includeHidden.
     */
    public Enumeration<String> list(String filter, boolean includeHidden) throws IOException {
        String[] names = existingFolder().list();
        if (names == null) throw new IOException("cannot list " + path);
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        String folderKey = key() + "/";
        boolean all = filter.equals("*.*");
        Vector<String> result = new Vector<String>();
        for (int i = 0; i < names.length; i++) {
            boolean folder = new File(file, names[i]).isDirectory();
            if (!folder && !all && !matches(filter.toLowerCase(), names[i].toLowerCase())) continue;
            if (!includeHidden && PhoneFolder.flag(folderKey + names[i], 'h')) continue;
            result.addElement(folder ? names[i] + "/" : names[i]);
        }
        return result.elements();
    }

    private static boolean matches(String mask, String name) {
        int star = mask.indexOf('*');
        if (star < 0) return mask.equals(name);
        if (!name.startsWith(mask.substring(0, star))) return false;
        String rest = mask.substring(star + 1);
        for (int i = star; i <= name.length(); i++) {
            if (matches(rest, name.substring(i))) return true;
        }
        return false;
    }

    public void create() throws IOException {
        if (closed) throw new IOException("connection closed: " + path);
        if (path.endsWith("/")) throw new IOException("not a file name: " + path);
        if (!file.createNewFile()) throw new IOException("already exists: " + path);
        PhoneFolder.forget(key());
    }

    public void mkdir() throws IOException {
        if (closed) throw new IOException("connection closed: " + path);
        if (!file.mkdir()) throw new IOException("cannot create folder (exists or no parent): " + path);
        PhoneFolder.forget(key());
    }

    public void delete() throws IOException {
        if (path.endsWith(":/")) throw new IOException("a disk cannot be deleted: " + path);
        if (!existing().delete()) throw new IOException("cannot delete (folder not empty?): " + path);
        PhoneFolder.forget(key());
    }

    /** newName is a name in the same folder; a folder's new name may end with '/'. */
    public void rename(String newName) throws IOException {
        boolean folder = existing().isDirectory();
        String name = newName;
        if (folder && name.endsWith("/")) name = name.substring(0, name.length() - 1);
        if (name.length() == 0 || name.indexOf('/') >= 0 || name.equals(".") || name.equals(".."))
            throw new IOException("bad new name: " + newName);
        String oldKey = key();
        String newPath = oldKey.substring(0, oldKey.lastIndexOf('/') + 1) + name + (folder ? "/" : "");
        File target = PhoneFolder.toHost(newPath);
        if (target.exists() && !target.equals(file)) throw new IOException("already exists: " + newPath);
        if (!file.renameTo(target)) throw new IOException("cannot rename " + path + " to " + newName);
        PhoneFolder.move(oldKey, PhoneFolder.key(newPath));
        path = newPath;
        file = target;
    }

    public InputStream openInputStream() throws IOException {
        return new In(new RandomAccessFile(existingFile(), "r"));
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    /** Writes over the file from its start; old bytes past the new end stay until truncate. */
    public OutputStream openOutputStream() throws IOException {
        return new Out(writable());
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    /** Overwrites from byteOffset on (the end of the file if beyond it), keeping the rest. */
    public OutputStream openOutputStream(long byteOffset) throws IOException {
        if (byteOffset < 0) throw new IllegalArgumentException("negative offset: " + byteOffset);
        RandomAccessFile raf = writable();
        raf.seek(Math.min(byteOffset, raf.length()));
        return new Out(raf);
    }

    /** Cuts the file to byteOffset bytes. */
    public void truncate(long byteOffset) throws IOException {
        RandomAccessFile raf = writable();
        raf.setLength(Math.min(byteOffset, raf.length()));
        raf.close();
    }

    private RandomAccessFile writable() throws IOException {
        existingFile();
        if (!canWrite()) throw new IOException("read-only: " + path);
        return new RandomAccessFile(file, "rw");
    }

    /** available() is all that is left; read(b, off, len) reads len bytes unless the end comes first. */
    private static class In extends InputStream {
        private final RandomAccessFile raf;

        In(RandomAccessFile raf) {
            this.raf = raf;
        }

        public int read() throws IOException {
            return raf.read();
        }

        public int read(byte[] b, int off, int len) throws IOException {
            return PhoneFolder.read(raf, b, off, len);
        }

        public long skip(long n) throws IOException {
            long pos = raf.getFilePointer();
            long skip = Math.max(0, Math.min(n, raf.length() - pos));
            raf.seek(pos + skip);
            return skip;
        }

        public int available() throws IOException {
            return (int) Math.min(Integer.MAX_VALUE, Math.max(0, raf.length() - raf.getFilePointer()));
        }

        public void close() throws IOException {
            raf.close();
        }
    }

    private static class Out extends OutputStream {
        private final RandomAccessFile raf;

        Out(RandomAccessFile raf) {
            this.raf = raf;
        }

        public void write(int b) throws IOException {
            raf.write(b);
        }

        public void write(byte[] b, int off, int len) throws IOException {
            raf.write(b, off, len);
        }

        public void close() throws IOException {
            raf.close();
        }
    }
}
