import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;

public class Lib_sfs 
{
private static String StrDirs,StrFiles;
private static FileConnection fc=null;
private static DataInputStream dis=null;
private static DataOutputStream dos=null;

public static void delete_file(String filename)  {            
		try{
			fc=(FileConnection)Connector.open("file:///"+filename);
			fc.delete();
			fc.close();
			} catch (Exception Ex) {      }
} 
/**
 * Returns 1 only when the path exists. A missing path and a failure to open both give 0.
 */
public static int file_exists(String filename)  {            
		int rslt=0;
		try{
			fc=(FileConnection)Connector.open("file:///"+filename);
			if (fc.exists()) rslt=1;
			fc.close();
			} catch (Exception Ex) {return 0;}
		return rslt;
} 
/**
 * Returns -1 on any failure. The long size is cast to int, so values above Integer.MAX_VALUE do
 * not survive the cast.
 */
public static int file_size(String path)  {
	int rslt=0;        
		try{
			fc=(FileConnection)Connector.open("file:///"+path);
			rslt=(int)fc.fileSize();
			fc.close();
			} catch (Exception Ex) {return -1;}
		return rslt;
}
/**
 * Same pattern as file_size: returns -1 on failure and casts the long size to int.
 */
public static int disk_size(String diskname)  {
	int rslt=0;        
		try{
			fc=(FileConnection)Connector.open("file:///"+diskname);
			rslt=(int)fc.totalSize();
			fc.close();
			} catch (Exception Ex) {return -1;}
		return rslt;
}
public static int disk_free(String diskname)  {
	int rslt=0;        
		try{
			fc=(FileConnection)Connector.open("file:///"+diskname);
			rslt=(int)fc.availableSize();
			fc.close();
			} catch (Exception Ex) {return -1;}
		return rslt;
}
/**
 * Passes true to directorySize and returns -1 on failure.
 */
public static int dir_size(String dirname) 	{
	int rslt=0;        
		try{
			fc=(FileConnection)Connector.open("file:///"+dirname);
			rslt=(int)fc.directorySize(true);
			fc.close();
			} catch (Exception Ex) {return -1;}
		return rslt;
}
public static void rename_file(String oldname,String newname)  {
		try{
			fc=(FileConnection)Connector.open("file:///"+oldname);
			fc.rename(newname);
			fc.close();
			} catch (Exception Ex) {      }
} 
public static void create_file(String filename)  {        
		try{
			fc=(FileConnection)Connector.open("file:///"+filename);
			fc.create();
			fc.close();
			} catch (Exception Ex) {      } 
}
public static void create_dir(String dirname)  {        
		try{
			fc=(FileConnection)Connector.open("file:///"+dirname);
			fc.mkdir();
			fc.close();
			} catch (Exception Ex) {      }
} 
/**
 * mod==1 is passed as list's boolean argument. Entries ending in "/" count as directories, and
 * each entry is followed by '|', so "a/" and "b.txt" give StrDirs "a/|" and StrFiles "b.txt|".
 * Both strings are reset before the try, so a failure in open or list leaves them empty.
 */
public static void read_dir(String fil, String mask, int mod) 	{  
	StrDirs="";StrFiles="";
	Enumeration em;
	try {
		fc=(FileConnection)Connector.open("file:///"+fil);
		em=fc.list(mask,mod==1);
		fc.close();
		while (em.hasMoreElements())	{
			String f=(String)em.nextElement();
			if (f.endsWith("/"))   StrDirs=StrDirs+f+"|"; 
				else StrFiles=StrFiles+f+"|";
			}  
		} catch (Exception Ex){}
	}
public static String get_dirs() {return StrDirs;}
public static String get_files() {return StrFiles;}
/**
 * Each root is followed by '|'. Returns "" on any failure.
 */
public static String get_roots()  {
    StringBuffer x= new StringBuffer();            
	try {
      	Enumeration cards = FileSystemRegistry.listRoots();
		while (cards.hasMoreElements()){
      	 	x.append((String) cards.nextElement()).append('|');
			}
		} catch(Exception Ex){return "";}
    return x.toString();
    }
public static int is_hidden(String fnm)  {
	boolean hid;
	int res=0;
	try{
		fc=(FileConnection)Connector.open("file:///"+fnm);
		hid=fc.isHidden(); 
		if (hid) res=1;
		fc.close();
		} catch (Exception Ex) {return 0;}
	return res;
	}
/**
 * Inverts canWrite. res starts at 1 and drops to 0 only when the file is writable. An exception
 * returns 0, the same as a writable file.
 */
public static int is_read_only(String fnm)  {
	boolean only;
	int res=1;
	try{
		fc=(FileConnection)Connector.open("file:///"+fnm);
		only=fc.canWrite(); 
		if (only) res=0;
		fc.close();
		} catch (Exception Ex) {return 0;}
	return res;
	}
/**
 * Only tru==1 hides the file; any other value makes it visible.
 */
public static void set_hidden(String fnm, int tru)  {
	boolean only;
	only=false;
	if (tru==1) only=true;
	try{
		fc=(FileConnection)Connector.open("file:///"+fnm);
		fc.setHidden(only); 
		fc.close();
		} catch (Exception Ex) {}
	}
/**
 * tru==0 makes the file writable. Any other value, for example 1, calls setWritable(false).
 */
public static void set_read_only(String fnm, int tru)  {
	boolean only;
	only=false;
	if (tru==0) only=true;
	try{
		fc=(FileConnection)Connector.open("file:///"+fnm);
		fc.setWritable(only);
		fc.close();
		} catch (Exception Ex) {}
	}	
/**
 * Reads the whole file into one array sized from fileSize() and maps bytes above 127 as
 * Lib_mp3.bytesToWin does. Returns "" on any failure.
 */
public static String read_file(String path) {
	StringBuffer s= new StringBuffer();
	try{
		fc=(FileConnection)Connector.open("file:///"+path);
		int fsize=(int)fc.fileSize();
		byte[] bArr=new byte[fsize];
		dis=fc.openDataInputStream();
		dis.read(bArr,0,fsize);
   		for (int i=0; i<fsize; ++i) {
   			int cp = bArr[i];
   			if (cp < 0) cp = (cp==-88)?1025:(cp==-72)?1105:0x400|(cp&0x7F)-48;
   			s.append((char)cp);}
		dis.close();
		fc.close();
		} catch (Exception Ex) {return "";} 
	return s.toString();
	}
/**
 * Ё, ё and № become 168, 184 and 185, and other chars above 255 are shifted down by 848, as in
 * Lib_mp3 and configuration.unicodetowin. Any other char keeps only its low byte.
 */
public static void write_file(String path,String mess) 	{
	try{
		fc=(FileConnection)Connector.open("file:///"+path);
		// An existing file is truncated first, so an old tail longer than mess does not remain
		// after the write.
		if (!fc.exists()) fc.create(); else fc.truncate(0);
		dos=fc.openDataOutputStream();
		byte[] bArr=new byte[mess.length()];
		for (int i=0; i<bArr.length; ++i) {
			char c = mess.charAt(i);
			if (c==1025) c=168; else if (c==1105) c=184; else if (c==8470) c=185;
			if (c > 255) bArr[i]=(byte)(c-848); else bArr[i]=(byte)c;
			}    
		dos.write(bArr,0,bArr.length);
		dos.flush();
		dos.close();
		fc.close();
		} catch (Exception Ex) {}
	} 
/**
 * Decodes every byte of the file as UTF-8. Returns "" on any failure.
 */
public static String read_utf(String path) {
	try{
		fc=(FileConnection)Connector.open("file:///"+path);
		int fsize=(int)fc.fileSize();
		String string=null;
		dis=fc.openDataInputStream();
		byte[] bArr=new byte[fsize];
		dis.read(bArr,0,bArr.length);
		string=new String(bArr, "utf-8");
		dis.close();
		fc.close();
		return string;
		}
	catch	(Exception e){}
	return "";
	}
public static void write_utf(String path,String utf) 	{
	try	{	
		fc=(FileConnection)Connector.open("file:///"+path); 
		if (!fc.exists()) fc.create(); else fc.truncate(0);
		dos=fc.openDataOutputStream();
		// writeUTF writes a two-byte length before the modified UTF-8 bytes.
		dos.writeUTF(utf);
		dos.close();
		fc.close();
		} 
			catch	(Exception e){}  
	}
/**
 * Copies in 100 KiB blocks sized from fileSize(). For 256000 bytes that is two blocks of 102400
 * bytes, then one of 51200. If the target already exists, create() throws and nothing is copied.
 */
public static void f_copy(String mFrom, String mTo){
	final int BLOCKSIZE=100*1024;
	int i=0;
	try {
		FileConnection fconMain = (FileConnection)Connector.open("file:///"+mFrom); 
		FileConnection fconNew =(FileConnection)Connector.open("file:///"+mTo);
		fconNew.create();
		DataInputStream is = fconMain.openDataInputStream();
		OutputStream os = fconNew.openOutputStream();
		int temp=(int)fconMain.fileSize();
		// A last block of exactly BLOCKSIZE falls to the else branch. For 204800 bytes, i=0 copies
		// 102400, then at i=1 the remaining 102400 is not greater than BLOCKSIZE and is copied
		// there. A zero-length source skips the loop and leaves an empty target.
		while ((i*BLOCKSIZE)<temp) {
			if ((temp-BLOCKSIZE*i)>BLOCKSIZE) {
				byte[] b=new byte[BLOCKSIZE];
				is.readFully(b,0,b.length);
				os.write(b);
				} else {
				byte[] b=new byte[temp-i*BLOCKSIZE];
				is.readFully(b,0,b.length);
				os.write(b);
				}
			++i;
			}
		is.close();
		os.close();
		fconMain.close();
		fconNew.close();
		} catch(Exception Ex) {  }
	}

public static void f_write(String str, String data) 	{
	try	{ 
		fc=(FileConnection)Connector.open("file:///"+str); 
		if (!fc.exists()) fc.create(); else fc.truncate(0);
		OutputStream os=fc.openOutputStream();
		// getBytes uses the platform default encoding, unlike the byte mapping in write_file.
		byte[] b=data.getBytes();
		os.write(b);
		os.close();
		fc.close();
		} 
			catch	(Exception e){} 
	}

}
