// Stand-in for the Siemens phone's file API: the file connection returned by
// Connector.open("file:///0:/..."). The working class is com.sun.cdc.io.j2me.file.PhoneFileConnection,
// over a folder on this machine. Only the members the MIDlet calls are declared; the stream
// openers come from StreamConnection.
package com.siemens.mp.io.file;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.StreamConnection;

public interface FileConnection extends StreamConnection {

    boolean exists();

    long fileSize() throws IOException;

    long directorySize(boolean includeSubDirs) throws IOException;

    long totalSize();

    long availableSize();

    boolean canWrite() throws IOException;

    void setWritable(boolean writable) throws IOException;

    boolean isHidden() throws IOException;

    void setHidden(boolean hidden) throws IOException;

    Enumeration<String> list(String filter, boolean includeHidden) throws IOException;

    void create() throws IOException;

    void mkdir() throws IOException;

    void delete() throws IOException;

    void rename(String newName) throws IOException;

    OutputStream openOutputStream(long byteOffset) throws IOException;

    void truncate(long byteOffset) throws IOException;
}
