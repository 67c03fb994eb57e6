// Stand-in for the Siemens phone's file API: the list of file system roots ("0:/" phone
// memory, "4:/" memory card), each a sub-folder of the phone folder on this machine
// (see com.sun.cdc.io.j2me.file.PhoneFolder).
package com.siemens.mp.io.file;

import java.util.Enumeration;
import java.util.Vector;

import com.sun.cdc.io.j2me.file.PhoneFolder;

public class FileSystemRegistry {

    private FileSystemRegistry() {
    }

    public static Enumeration<String> listRoots() {
        Vector<String> roots = new Vector<String>();
        for (int i = 0; i < PhoneFolder.ROOTS.length; i++) {
            if (PhoneFolder.toHost(PhoneFolder.ROOTS[i]).isDirectory()) roots.addElement(PhoneFolder.ROOTS[i]);
        }
        return roots.elements();
    }
}
