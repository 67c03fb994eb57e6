/*
 * Runs a full-screen media player's main loop on a background thread: the canvas records key
 * events, and mainLoop does the rest. It sets default player and configuration values, then loads
 * the saved configuration, playlist and skin, and may scan a folder and start playback. After that
 * it repeats every 30 ms. While FW.MP is nonzero it pauses playback, and it resumes once that flag
 * clears. Then it draws the screen chosen by interfaces.scr, and screen 10 handles video keys
 * inline. Conditions use 0/-1 ints combined with & and |, so & acts as logical and.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MainCanvas extends GameCanvas implements Runnable {
    /**
     * Whole-screen image that paint copies to the top-left corner on each repaint.
     */
    public static Image frame;
    public static MainCanvas instance;
    public static Graphics gfx;//графика вывода на экран
    public static int keyCode,keyHeld,status;//код нажатой клавиши, код клавиши, которая нажата в данный момент, код возврата нативной функции

    public MainCanvas()//конструктор класса
    {
     // Passing false keeps key events flowing to keyPressed and keyReleased instead of suppressing
     // them for getKeyStates.
     super(false);
     setFullScreenMode(true);
    }

    public void paint(Graphics g)
     {
      g.drawImage(frame, 0, 0, Graphics.LEFT | Graphics.TOP);
     }

     public void run()//прицепил к этой функции главную функцию
     {
        try
        {
         // Any exception thrown out of mainLoop is swallowed here, so the thread just ends without
         // reaching destroyApp.
         mainLoop();
        }catch(Exception e){}
     }

    public void keyPressed(int keyCode)//ну собственно функция вызываемая при нажатии
     {
        // keyReleased clears only keyHeld, so keyCode keeps the last key pressed until the next
        // press.
        this.keyCode=this.keyHeld=keyCode;
     }

    public void keyReleased(int keyCode){this.keyHeld = 0;}//и когда уже отпущена

/**************Основная функция************/

    public static void mainLoop() throws Exception //в этой функции все и происходит
    {
     // Must be allocated before filesystem, interfaces or configuration is first touched, since their
     // static blocks use M.IC[0] as a loop counter.
     M.IC = new int[25];


           M.RNG = new Random(); //создаем генератор


           M.KC=M.KP=0;//задали 0 клавишу

          status=0;//задание 0 коду возврата

          M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));///установка шрифта

           // These defaults are set before loadcfg runs, so they stay in effect for any setting it
           // does not change.
           smp_all.sspos=smp_all.sslen=0;
           configuration.vol=50;
           smp_all.mmpos=1;
           smp_all.plpos=4;
           configuration.lpos=filesystem.mf_pos=smp_all.plm_pos=smp_all.cm_pos=smp_all.im_pos=filesystem.fm_pos=1;
           interfaces.scr=configuration.mode=smp_all.videomode=1;
           filesystem.ncf=0;
           configuration.step_vol=10;

           configuration.speed_seek=2;
           smp_all.pause=0;
           configuration.check_exists=0;
           configuration.time_zone=0;
           configuration.show_hidden=0;
           configuration.show_panels=configuration.numbering_files=configuration.bold_text=
           configuration.id3v1_tags=configuration.scroling=-1;
           configuration.lock_vol_key=0;
           configuration.playanimation=1;
           configuration.playing=configuration.npf=filesystem.nfb=0;
           configuration.standartcolor();
           configuration.time_mode=1;
           interfaces.loading();
           smp_all.tags_exists=0;

           configuration.auto_exit=0;
           configuration.open_any_files=0;

           filesystem.filter=new String("*.*");
           configuration.auto_play=0;
           configuration.scandir=new String("0:/Sounds/");
           configuration.auto_scan=0;
           configuration.lockhs=0;
           configuration.rms_pl=0;

  // Key codes that the screen 10 branch below compares against interfaces.kc.
  smp_all.j_up=-59;
  smp_all.j_down=-60;
  smp_all.j_left=-61;
  smp_all.j_right=-62;
  smp_all.j_center=-26;

  smp_all.l_soft=-1;
  smp_all.r_soft=-4;

       smp_all.green_key=-11;
       smp_all.red_key=-12;
          interfaces.drawwait();
          configuration.loadcfg();
          // A playlist stored by configuration.loadpl wins when rms_pl is nonzero; otherwise the
          // playlist file is loaded only if it exists.
          if(configuration.rms_pl!=0) configuration.loadpl(); else
          if(filesystem.fileexists("0:/Misc/PlayList.smp")!=0) smp_all.loadplaylist("0:/Misc/PlayList.smp");
          // An empty skinpath gives 0, so the AND fails without needing the file check; a set path
          // that fileexists reports missing also gives 0 and resets skinpath to empty.
          if(((configuration.skinpath.compareTo("")==0?0:-1)&filesystem.fileexists(configuration.skinpath))!=0)
          smp_all.loadskin(configuration.skinpath); else configuration.skinpath=new String("");
         if(configuration.auto_scan!=0)
         {
          interfaces.drawwait();
          configuration.npf=0;
          configuration.lpos=1;
          // The scan runs only when the folder exists and its last character is 47 (slash), since
          // scanfs takes a directory path.
          if((filesystem.fileexists(configuration.scandir)&((S.gc(configuration.scandir,configuration.scandir.length()-1)!=47?0:-1)))!=0) smp_all.scanfs(configuration.scandir);
         }
          // playing is 1-based, so with lpos 3 it plays playlist[2].
          if((configuration.auto_play&((configuration.npf>0?-1:0)))!=0){configuration.playing=configuration.lpos;smp_all.playfile(configuration.playlist[configuration.playing-1]);}
          gamerun:
          while(true)
           {
            if(-1==0) break gamerun;
            Thread.sleep(30);
            if(FW.MP!=0)
            {
             // Polls every 300 ms while FW.MP stays set, stopping playback if a track is loaded
             // and not paused.
             while(FW.MP!=0)
             {
              if(((configuration.playing>0?-1:0)&(~smp_all.pause))!=0) status=Lib_wwm.stop_play();
              Thread.sleep(300);
             }
            // pause holds only 0 or -1, so ~pause is nonzero exactly when not paused; with no track
            // loaded there is nothing to resume.
            if(((configuration.playing>0?-1:0)&(~smp_all.pause))!=0)
            {
             // Steps back one second before resuming; e.g. m_pos 42 becomes 41 and the media time
             // is set to 41000.
             smp_all.m_pos--;
             status=Lib_wwm.set_media_time(smp_all.m_pos*1000);
             // On a status other than 1 the seek failed: it replays from the position if cx75 is 1
             // and the media is seekable, otherwise it reopens the track from 0.
             if((status==1?0:-1)!=0)
             {
              if(((interfaces.cx75==1?-1:0)&(Lib_wwm.media_seekable()==1?-1:0))!=0) Lib_wwm.play_mp_from(smp_all.m_pos*1000);
              else
              {smp_all.playfile(configuration.playlist[configuration.playing-1]);smp_all.m_pos=0;}
             }
             status=Lib_wwm.start_play();
             // Playback start time in whole seconds, recorded on each resume.
             smp_all.time=(int)(System.currentTimeMillis()/1000);
             // Restores volume after start_play, keeping mute at 0.
             if(smp_all.mute!=0)Lib_wwm.set_vol(0); else Lib_wwm.set_vol(configuration.vol);
            }
             }
           // With no track loaded, position and length are zeroed.
           if((configuration.playing==0?-1:0)!=0) {smp_all.m_pos=0;smp_all.m_len=0;}
          if((interfaces.scr==1?-1:0)!=0)
          {
           if(interfaces.skin!=0)  smp_all.drawplayerskin(); else smp_all.drawplayer();
          }
          else
          if((interfaces.scr==2?-1:0)!=0)smp_all.drawmainmenu();
          else
          if((interfaces.scr==3?-1:0)!=0)smp_all.drawaddfilemenu();
          else
          if((interfaces.scr==4?-1:0)!=0)smp_all.drawplaylist();
          else
          if((interfaces.scr==5?-1:0)!=0)smp_all.drawplaylistmenu();
          else
          if((interfaces.scr==6?-1:0)!=0)smp_all.drawfilemanager();
          else
          if((interfaces.scr==7?-1:0)!=0)smp_all.drawgoposmenu();
          else
          if((interfaces.scr==8?-1:0)!=0)smp_all.drawloadlist();
          else
          if((interfaces.scr==9?-1:0)!=0)smp_all.drawsavelist();
          else
          if((interfaces.scr==10?-1:0)!=0)
          {
           Lib_vl.set_light_on();
           // Copying M.KC and clearing it makes each press act once, not on every pass.
           interfaces.kc=M.KC;
           M.KC=0;
           Thread.sleep(80);
           if(smp_all.endtrack()!=0) Thread.sleep(200);
           if((interfaces.kc==52|(interfaces.kc==54|(interfaces.kc==smp_all.j_left|(interfaces.kc==smp_all.j_right)))))
           {
            // After 200 ms a key still held (M.KP nonzero) seeks within the video; a short press
            // closes the player and changes the track instead.
            Thread.sleep(200);
            if(M.KP!=0) smp_all.seek_video_pos();
            else
            {
             Lib_wwm.close_player();
             if((interfaces.kc==52|(interfaces.kc==smp_all.j_left)))smp_all.ptrack(); else smp_all.ntrack();
             // Setting kc to r_soft makes the branch below run in this same pass, returning to
             // screen 1 with video hidden.
             interfaces.kc=smp_all.r_soft;
             Lib_vl.set_light_off();
            }
           }
           if((interfaces.kc==-13|(interfaces.kc==-20|(interfaces.kc==smp_all.j_up))))smp_all.volume(-1);
           if((interfaces.kc==-14|(interfaces.kc==-21|(interfaces.kc==smp_all.j_down))))smp_all.volume(0);
           // videomode cycles 1, 2, 1, and the screen is cleared to black so no leftover frame
           // shows around the new size.
           if(interfaces.kc==48){smp_all.videomode++;if(smp_all.videomode>2)smp_all.videomode=1;Lib_wwm.set_video_size(smp_all.videomode);Thread.sleep(150);M.G.setColor(0, 0, 0); M.G.fillRect(0, 0,interfaces.sw,interfaces.sh); M.T.repaint(); M.T.serviceRepaints();}
           if((interfaces.kc==smp_all.r_soft|(interfaces.kc==smp_all.red_key))){interfaces.scr=1;Lib_wwm.vis_video(0);Lib_vl.set_light_off();}
           if((interfaces.kc==53|(interfaces.kc==smp_all.j_center)))
           {
            // Toggles by asking the player: if it is playing, stop and mark paused (-1); otherwise
            // start and clear pause.
            if((Lib_wwm.is_playing()==1?-1:0)!=0){status=Lib_wwm.stop_play();smp_all.pause=-1;}
            else {status=Lib_wwm.start_play();smp_all.pause=0;}
           }
          }
         }
        FW.fw.destroyApp(true);
        }
}
