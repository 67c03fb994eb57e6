import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{
    public static Random RNG;
    public static Image I;
    public static M T;
    public static Graphics G;
    public static int KC;
	public static int KP;
    public static int IC[];
	
	public M()
    {
    	// Passing false keeps key events flowing to keyPressed and keyReleased.
    	super(false);
    	setFullScreenMode(true);
    }
	
    public void paint(Graphics g)
    {
    	g.drawImage(I, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public void run()
    {
        // Any exception ends the thread silently.
        try { MainCanvas.mainLoop(); }
        catch(Exception e) {}
    }
	
    public void keyPressed(int keyCode)
    {
    	// KC keeps the last pressed code after release, while KP drops to 0 on release, so KP
    	// shows a key still held.
    	KC = keyCode;
    	KP = keyCode;
    }

    public void keyReleased(int keyCode)
    {
    	KP = 0;
    }
	
	public static int result = 0;
    public static void R() throws Exception{
        RNG = new Random();
        
        IC = new int[25];

        KC = 0;
        KP = 0;
		result = 0;
		
		G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        configuration.vol = 50;
        smp_all.mmpos = 1;
        smp_all.plpos = 1;
        configuration.lpos = 1;
        filesystem.mf_pos = 1;
        smp_all.plm_pos = 1;
        smp_all.cm_pos = 1;
        interfaces.scr = 1;
        configuration.mode = 1;
        configuration.step_vol = 5;
        configuration.speed_seek = 2;
        smp_all.pause = 0;
        smp_all.auto_list = -1;
        configuration.check_exists = 0;
        configuration.playing = 0;
        configuration.npf = 0;
		
		smp_all.icon = Image.createImage("/icon.png");
		interfaces.loading();
        int running = -1;
        while(running != 0) {
            Thread.sleep(30);
            // keep playback stopped while FW.MP is set, then resume at the saved position
            if(FW.MP != 0) {
				while(FW.MP != 0) {
					// With pause 0, ~pause is -1, so a loaded track is stopped; with pause -1 the
					// mask is 0 and nothing happens.
					if(((configuration.playing>0?-1:0)&(~smp_all.pause)) != 0)
						result = Lib_wwm.stop_play();
					
					Thread.sleep(300);
				}
				// Resumes only what the loop above stopped: a loaded track that was not paused.
				if(((configuration.playing>0?-1:0)&(~smp_all.pause)) != 0) {
				// m_pos is scaled by 1000, so 12 becomes 12000.
				result = Lib_wwm.set_media_time(smp_all.m_pos*1000);
				// Any result other than 1 reloads the track; playing is 1-based, so it indexes
				// entry playing-1.
				if((result==1?0:-1) != 0)
					smp_all.playfile(configuration.playlist[configuration.playing-1]);
				else
					result = Lib_wwm.start_play();
				
				smp_all.time = (int)(System.currentTimeMillis()/1000);
				}
            }
			
			if((configuration.playing != 0?0:-1) != 0) {
				smp_all.m_pos = 0;
				smp_all.m_len = 0;
			}
			
            // Each test yields -1 only when scr matches, so scr 1 draws the player and 7 the
            // go-to-position menu.
            if((interfaces.scr != 1?0:-1) != 0)
				smp_all.drawplayer();
			else if((interfaces.scr != 2?0:-1) != 0)
                smp_all.drawmainmenu();
			else if((interfaces.scr != 3?0:-1) != 0)
	    	    smp_all.drawaddfilemenu();
			else if((interfaces.scr != 4?0:-1) != 0)
			    smp_all.drawplaylist();
			else if((interfaces.scr != 5?0:-1) != 0)
			    smp_all.drawplaylistmenu();
			else if((interfaces.scr != 6?0:-1) != 0)
			    smp_all.drawconfigurationmenu();
 			else if((interfaces.scr != 7?0:-1) != 0)
			    smp_all.drawgoposmenu();
        }
        FW.fw.destroyApp(true);
    }
}
