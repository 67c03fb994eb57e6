/*
 * Reads and writes the 128-byte tag block at the end of .mp3 and .aac files. get_tags decodes the
 * last 128 bytes with bytesToWin and splits them into fixed-width fields held in static variables,
 * which the get_ accessors return until the next get_tags call. set_tags encodes a 128-char string
 * with WinToBytes and writes it at a chosen distance from the file's end.
 */
import com.siemens.mp.io.file.FileConnection;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;



public class Lib_mp3 
{
private static FileConnection fc=null;
private static DataInputStream dis=null;
private static String artist,song,album,year,comment;
private static int songnum;
private static int ganre;

 // Windows-1251 bytes to Unicode characters
 private static String bytesToWin(byte[] b, int len) {
     try {
  StringBuffer s = new StringBuffer();
  for (int i=0; i<len; ++i) {
   // A byte such as 0xC0 arrives as -64: -64 & 0x7F is 64, minus 48 is 16, and 0x400 | 16 gives
   // U+0410; -88 and -72 are mapped to Ё and ё on their own.
   int cp = b[i];
   if (cp < 0)
    cp = (cp==-88)?1025:(cp==-72)?1105:0x400|(cp&0x7F)-48;
   s.append((char)cp);
  }
  return s.toString();
     } catch(Exception Ex){return "";}
 }
 /**
  * Returns 1 when the last 128 bytes start with "TAG", and 0 for any other extension, a missing
  * tag or any exception; the string fields are cleared first, so a failed call leaves them empty.
  */
 public static int get_tags(String fil)  {
	final int FILE_SIZE = 128;
	int so_res=0;
	artist="";
	song="";
	album="";
	year="";
	comment="";
	songnum=0;
	try{
		if (fil.toLowerCase().endsWith(".mp3")||fil.toLowerCase().endsWith(".aac")) {
			fc=(FileConnection)Connector.open("file:///"+fil);
			int fs=(int)fc.fileSize();
			byte[] bArr=new byte[FILE_SIZE];
			dis=fc.openDataInputStream();
			dis.skip(fs-FILE_SIZE);
			dis.read(bArr);
			dis.close();
			fc.close();
			String sss=new String();
			sss=bytesToWin(bArr, FILE_SIZE);
			String s=sss.substring(0,3);
			if (s.equals("TAG")) {
				so_res=1;
				// Offsets follow the ID3v1 layout: 30-char title, artist and album, a 4-char year,
				// a 28-char comment, a track byte at 126 and a genre byte at 127.
				song=sss.substring(3,33).trim();
				artist=sss.substring(33,63).trim();
				album=sss.substring(63,93).trim();
				year=sss.substring(93,97).trim();
				comment=sss.substring(97,125).trim();
				songnum=bArr[126]&0xFF;
				ganre=bArr[127]&0xFF;
				}
			} 
		} catch (Exception Ex) {return 0;}
	return (so_res);
	}

 /**
  * Reverse of bytesToWin, so U+0410 (1040) minus 848 gives 192 = 0xC0, and Ё, ё, № give 168, 184, 185. s must hold at least 128
  * chars, or charAt throws.
  */
 private static byte[] WinToBytes(String s) {
  byte[] b = new byte[128];
  for (int i=0; i<128; ++i) {
   char c = s.charAt(i);
   if (c==1025) c=168; else if (c==1105) c=184; else if (c==8470) c=185;
   if (c > 255)
    b[i] = (byte)(c-848);
   else
    b[i] = (byte)c;
  }    
  return b;
 }
 /**
  * Writes 128 bytes starting t_pos bytes before the end: for a 5000-byte file and t_pos 128 the
  * write starts at byte 4872 and covers the last 128 bytes. Failures are ignored.
  */
 public static void set_tags(String fil, String s, int t_pos) 	{
	try{
		fc=(FileConnection)Connector.open("file:///"+fil);
		int fs=(int)fc.fileSize()-t_pos;
		OutputStream OS=fc.openOutputStream(fs);
		byte[] bArr=new byte[128];		
		bArr=WinToBytes(s);
		OS.write(bArr);
		OS.close();
		fc.close();
		} catch (Exception Ex) {}
	}
public static String get_song() {return song;}
public static String get_artist() {return artist;}
public static String get_album() {return album;}
public static String get_year() {return year;}
public static String get_comment() {return comment;}
public static int get_songnum() {return songnum;}
public static int get_ganre() {return ganre;}
}
