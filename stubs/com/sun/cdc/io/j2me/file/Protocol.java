// Stand-in for the Siemens phone's "file:" connection. MicroEmulator's Connector looks this class up
// for "file:" URLs and calls openPrim with everything after "file:", e.g. "///0:/Misc/smp.cfg".
// It returns a com.siemens.mp.io.file.FileConnection over the phone folder on this machine.
package com.sun.cdc.io.j2me.file;

import javax.microedition.io.Connection;

import com.sun.cdc.io.ConnectionBaseInterface;

public class Protocol implements ConnectionBaseInterface {

    public Connection openPrim(String name, int mode, boolean timeouts) {
        if (!name.startsWith("///")) throw new IllegalArgumentException("file URL needs file:///: file:" + name);
        return new PhoneFileConnection(name.substring(3));
    }
}
