/*
 * Estimates a WAV file's duration in whole seconds. read_wav reads the first 40 bytes, stores
 * little-endian header fields in statics and leaves dis open at byte 40. get_wav_duration then
 * reads on from there when the chunk id at byte 36 is not "data", so read_wav must run first.
 */
import com.siemens.mp.io.file.FileConnection;

import java.io.DataInputStream;

import javax.microedition.io.Connector;

public class Lib_wav 
{
private static FileConnection fc=null;
private static DataInputStream dis=null;
private static int filesize;
private static int formatsize;
private static int samplerate;
private static int bytespersecond;
private static String dataheader;
private static int samplenumber;
private static int headersize;
private static void read_wav(String name) {
	samplenumber=0;
	byte[] wavheader=new byte[40];
	try{
		fc=(FileConnection)Connector.open("file:///"+name);
		dis=fc.openDataInputStream();
		dis.read(wavheader,0,wavheader.length);
		// Bytes 4..7 are assembled little-endian, lowest byte first. The same pattern reads
		// offsets 16, 24 and 28.
		filesize=((wavheader[7]&0xff)<<24)|((wavheader[6]&0xff)<<16)|((wavheader[5]&0xff)<<8)|((wavheader[4]&0xff)<<0);
		formatsize=((wavheader[19]&0xff)<<24)|
							((wavheader[18]&0xff)<<16)|
							((wavheader[17]&0xff)<<8)|
							((wavheader[16]&0xff)<<0);
		samplerate=((wavheader[27]&0xff)<<24)|
							((wavheader[26]&0xff)<<16)|
							((wavheader[25]&0xff)<<8)|
							((wavheader[24]&0xff)<<0);
		bytespersecond=((wavheader[31]&0xff)<<24)|
							((wavheader[30]&0xff)<<16)|
							((wavheader[29]&0xff)<<8)|
							((wavheader[28]&0xff)<<0);
		dataheader=new String(wavheader,36,4);
		} catch (Exception Ex) {dataheader=null;}
	}
public static int get_wav_duration(String name) {
	int dur=0;
	try{
		read_wav(name);
		// When read_wav failed, dataheader is null, so this call throws and the method returns 0.
		if (!dataheader.equals("data")) {
			byte[] x=new byte[4];
			// Reached when the id at 36 is not "data". The fact chunk's sample count is at byte
			// formatsize+28: with formatsize 20, the skip moves from byte 40 to byte 48.
			dis.skip(formatsize+28-40);
			dis.read(x,0,x.length);
			samplenumber=((x[3]&0xff)<<24)|
                   		((x[2]&0xff)<<16)|
                   		((x[1]&0xff)<<8)|
                   		((x[0]&0xff)<<0);
			headersize=formatsize+40;
		} else 
			headersize=44;
			// Without a sample count, duration is the data size over the byte rate:
			// (1764036-44)/176400 truncates to 9. With a count, 441000 samples at 44100 Hz gives
			// 10.
			if (samplenumber==0&&bytespersecond>0) 
				dur=(filesize-headersize)/bytespersecond;
			if  (samplenumber>0&&samplerate>0) 
				dur=samplenumber/samplerate;
			dis.close();
			fc.close();
		} catch (Exception Ex) {return 0;}
	return (dur);
	}
}
