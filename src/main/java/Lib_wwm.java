/*
 * Plays a media file through one shared MMAPI Player, with volume, video placement and frame
 * seeking. open_file fills the shared state (cf_name, seekable, bytesPerSecond, mediaLength, video
 * sizes) that later calls rely on. When seekMode is 1 and the file is .mp3, check_mp estimates the
 * byte rate and keeps a File handle open. play_mp_from then starts playback at a time offset by
 * writing a temporary ID3 header whose size equals that byte offset, creating a new player, and
 * restoring the file's first 10 bytes.
 */
import com.siemens.mp.io.File;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.FramePositioningControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public class Lib_wwm {
private static Player play;
private static VolumeControl vc;
private static VideoControl vid;
private static FramePositioningControl fpc;
private static File mp3File;
private static int media_len;
private static boolean seekable;
private static int fileId;
private static String cf_name;
private static int bytesPerSecond,mediaLength,VidH,VidW,ScrH,ScrW;
/**
 * check_mp indexes this as row*16+column: three bits of the second frame byte pick the row, and
 * the high nibble of the third byte picks the column. A zero entry leaves the byte rate unset.
 */
private static int bitrateTable [] = {
    0,  0,  0,  0,  0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,
    0,  8, 16, 24, 32,  40,  48,  56,  64,  80,  96, 112, 128, 144, 160, 0,
    0,  8, 16, 24, 32,  40,  48,  56,  64,  80,  96, 112, 128, 144, 160, 0,
    0, 32, 48, 56, 64,  80,  96, 112, 128, 144, 160, 176, 192, 224, 256, 0,
    0,  0,  0,  0,  0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,
    0, 32, 40, 48, 56,  64,  80,  96, 112, 128, 160, 192, 224, 256, 320, 0,
    0, 32, 48, 56, 64,  80,  96, 112, 128, 160, 192, 224, 256, 320, 384, 0,
    0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, 0
};
private static int volume;
private static byte[] savedHeader;
/**
 * Seeks and reads through the File handle opened in check_mp. Returns 0 on any exception.
 */
private static int readAt(int pos, byte[] buf, int off, int ln)  {
    try {
        mp3File.seek(fileId, pos);
        return mp3File.read(fileId, buf, off, ln);
    } catch (Exception e) {
        return 0;
    }
}
private static int writeAt(int pos, byte[] buf, int off, int ln)  {
    try {
        mp3File.seek(fileId, pos);
        return mp3File.write(fileId, buf, off, ln);
    } catch (Exception e) {
        return 0;
    }
}
/**
 * Converts milliseconds to a byte offset: 30000 ms at 16000 bytes per second gives 480000. Results
 * below 16 are raised to 16, and an unknown rate or a non-positive time gives 0.
 */
private static int offsetFor(int msec) {
    if (msec <= 0) return 0;
		if (bytesPerSecond==0) return 0;
    int r;
    r = (int)(msec*(float)bytesPerSecond/1000.0f);
		if (r < 16) r = 16;
    return r;
} 
/**
 * Moves the player down through its states before closing it, and closes the File handle when
 * seeking was enabled. play, mediaLength and seekable are reset even if a step throws.
 */
public static void close_player() {
	try { 
		if (play != null) {
			if (play.getState() == play.STARTED) play.stop();
			if (play.getState() == play.PREFETCHED ) play.deallocate();
			if (play.getState()!=play.REALIZED) {
				if (play.getState() == play.UNREALIZED) 
					play.close();
			} else 
				play.close();
			if (seekable)
				{ mp3File.close(fileId);mp3File = null;}	
			}
		} catch(Exception m) {}
		play = null;
		mediaLength=0;
		seekable=false;
	}
/**
 * Returns false for non-.mp3 names or on any exception. On success the File stays open under
 * fileId for play_mp_from.
 */
private static boolean check_mp(String fnm)  {
	boolean res=fnm.toLowerCase().endsWith(".mp3");
	if (!res) return res;
	try {
  	mp3File = new File();          
		fileId = mp3File.open(fnm);
		int fileLength = mp3File.length(fileId);
      	byte[]buf = new byte[4096];
		readAt(0,buf,0,4096);
		if (buf[0]=='I' && buf[1]=='D' && buf[2]=='3') {
			// Syncsafe size, 7 bits per byte: bytes 0,0,2,1 give 2<<7|1 = 257.
			int tagSize = (buf[6]<<21)|(buf[7]<<14)|(buf[8]<<7)|(buf[9]);
			readAt(tagSize, buf, 0, 4096);
			}
		// Stops at the first frame sync (0xFF, then a byte with its top 3 bits set), even if its
		// bitrate entry is 0. An entry of 128 gives 16000 bytes per second, and a 4000000-byte
		// file gives mediaLength 250.
		for(int pos=0; pos<3500; ++pos){
			if( (buf[pos] & 0xff)==0xff && (buf[pos+1] & 0xe0)==0xe0){
				int bri = (buf[pos+1] & 0x0e)<<3 | (buf[pos+2] & 0xf0)>>4;
				int bitRate=bitrateTable[bri]; 
				if (bitRate != 0) {
					bytesPerSecond = bitRate * 1000 / 8;
					mediaLength=fileLength/bytesPerSecond;
					}
          	break;
   			}
		}
		buf=null;
	} catch(Exception e) {return false;}  
	return res;
}
/**
 * pos is in milliseconds. Does nothing unless check_mp enabled seeking on an .mp3. The original
 * first 10 bytes are saved so they can be written back after the player has read the fake header.
 */
public static void play_mp_from(int pos) throws Exception {
    if (!seekable || !cf_name.toLowerCase().endsWith(".mp3")) return;
    if (pos < 0) pos = 0;                      
		stop_play();
		if (play != null) play.close();
		mp3File.length(fileId);
		savedHeader = new byte[10];
		readAt(0,savedHeader,0,savedHeader.length);
		// a temporary ID3 header whose tag size makes the player skip to the requested offset
		int tagSize = offsetFor(pos);                      
		byte header[]=new byte[10];                             
		header[0] = 'I';                                      
		header[1] = 'D';
		header[2] = '3';
		header[3] = 0x03;
		header[4] = 0x00;
		header[5] = 0x00;
		// 480000 splits into 7-bit groups 0, 29, 38, 0, since 29*16384 + 38*128 = 480000.
		header[6] = (byte) ((tagSize >> 21) & 0x7f);
		header[7] = (byte) ((tagSize >> 14) & 0x7f);
		header[8] = (byte) ((tagSize >> 7) & 0x7f);
		header[9] = (byte) (tagSize & 0x7f);
		writeAt(0,header,0,header.length); 
		try {
            play=Manager.createPlayer("file:///"+cf_name);
						play.realize();
    				play.prefetch();
            vc = (VolumeControl) play.getControl("VolumeControl");
            if (vc != null)  vc.setLevel(volume);
						play.start();
						} catch (Exception e) {}     
    // The inner catch means this restore runs even when player creation fails, so the file is not
    // left with the fake header.
    writeAt(0, savedHeader, 0, savedHeader.length);
		savedHeader=null;
	}
/**
 * Returns 1 for audio, 2 when a VideoControl exists, and 0 on failure. The player is muted here
 * while volume holds 50, which play_mp_from later applies. start_play runs whatever the result.
 */
public static int open_file(String fname, int seekMode, int ScrHh, int ScrWw){
    int res=1;
		seekable=false;
		cf_name=fname;
		bytesPerSecond=0;
		mediaLength=0;
		volume=50;
		ScrH=ScrHh;
		ScrW=ScrWw;
		try {   
			close_player();
			if (seekMode==1)seekable=check_mp(fname);
      	play=Manager.createPlayer("file:///"+fname);
    		play.realize();
    		vc = (VolumeControl) play.getControl("VolumeControl");
    		if (vc != null) vc.setLevel(0);			
				if (play.getState()!=play.REALIZED) res=0;
        play.prefetch();
				if (play.getState()!=play.PREFETCHED) 
					res=0;
      	vid=(VideoControl)play.getControl("VideoControl"); 
				// Used when check_mp gave no length: getDuration is in microseconds, so 183500000
				// becomes 183, plus 1 gives 184.
				if (mediaLength<1)mediaLength=(int)((float)play.getDuration()/1000000f)+1;
      	if (vid!=null) {res=2;
        	vid.initDisplayMode(vid.USE_DIRECT_VIDEO, FW.CD);
					int hh=vid.getSourceHeight();
					int ww=vid.getSourceWidth();
					VidH=hh;
					VidW=ww;
					if (hh>ScrH) hh=ScrH;
					if (ww>ScrW) ww=ScrW;
					// Centres the clamped video: a screen width of 240 and a video width of 176
					// give x = 120 - 88 = 32.
					int x=ScrW/2-ww/2;
					int y=ScrH/2-hh/2;
					vid.setDisplayLocation(x,y);
					vid.setDisplaySize(ww,hh);
					fpc=(FramePositioningControl)play.getControl("FramePositioningControl");
					}
			} catch (Exception e) {res=0;}
start_play();
	return res;
	}  
/**
 * The level is kept so play_mp_from can apply it to each new player.
 */
public static void set_vol(int vol) { volume=vol; if (vc != null) vc.setLevel(vol);}
/**
 * Returns 0 on any exception, including a null player.
 */
public static int start_play() { try{play.start();return 1;} catch(Exception e) {return 0;}}
public static int stop_play() { 
    try{
    		if (play==null) return 0;
    		if (play.getState()!=play.STARTED) return 0;
    		play.stop(); 
    		return 1;
			} 
			catch(MediaException m){return 0;}
}
public static int is_playing() {
		if (play==null) return 0; else
		if (play.getState()==play.STARTED) 
			return 1;
		else
			return 0;		
	}
public static void vis_video(int onoff)  {
		// after a track change from the video screen the new track may be audio, with no video
		if (vid==null) return;
		if (onoff!=0) vid.setVisible(true);else vid.setVisible(false);
		}
/**
 * mTime is in milliseconds and is converted to microseconds for mapTimeToFrame. Returns the frame
 * that seek reports, or 0 without video or frame control.
 */
public static int go_video_pos(int mTime) {
int rslt=0;

		if (vid!=null&&fpc!=null) {
		int posVal = fpc.mapTimeToFrame((long)(mTime*1000.0f));
		rslt=fpc.seek(posVal);
		}
	return rslt;
	}
public static int get_mp_length()  {return mediaLength;}
public static int media_seekable()  {
	int res=0; 
	if (seekable) res=1; 
	return res;
	}
/**
 * timeval is in milliseconds. Returns 0 on failure, including a null player.
 */
public static int set_media_time(int timeval) {
  int res=1;                                
	try {
		play.setMediaTime((long)timeval*1000); 
		} catch (Exception e) {res=0;}                                    
	return res;
	}  
/**
 * Returns milliseconds, while get_mp_length returns seconds.
 */
public static int get_dur() {
	int r=0;
	if (play!=null) 
		r=(int)(play.getDuration()/1000);
		return r;
	}                            
/**
 * Mode 1 clamps the native size to the screen; any other mode restores the native size. The
 * display location is not changed.
 */
public static void set_video_size (int mode) {
int ww=VidW,hh=VidH;
try {
		if (vid!=null) {
			if (mode==1) {
				if (VidH>ScrH) hh=ScrH;
				if (VidW>ScrW) ww=ScrW;
			}	else
			{
			hh=VidH;
			ww=VidW;
			}	
		vid.setDisplaySize(ww,hh);
		}
		} catch(Exception Ex){}
}
}
