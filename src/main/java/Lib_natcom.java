/*
 * Hands a URL to the platform through MIDlet.platformRequest and ignores any failure.
 */
import javax.microedition.midlet.MIDlet;


class Lib_natcom {
	public static void open_native(String addr_url)
		{  try {((MIDlet)FW.fw).platformRequest(addr_url);} catch (Exception e) {}  }
	}
