import javax.microedition.lcdui.Image;

public class smp_all {

  public static int pause=0;
  public static int  fm_back,j_up,j_down,j_center,j_left,j_right,mute=0;
  public static int  m_pos,m_len,l_soft,r_soft,red_key;

  public static void ntrack() throws Exception
   {    if (configuration.mode==4) configuration.playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%configuration.npf+1;
        else { configuration.playing++; if (configuration.playing> configuration.npf) configuration.playing=1; }
     // playing is 1-based, so the playlist index is one less.
     playfile(configuration.playlist[configuration.playing-1]);
   }
//--------------------------------------------------------------------------------------------------
  public static void ptrack() throws Exception
   {     if (configuration.mode==4) configuration.playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%configuration.npf+1;
         else { configuration.playing--; if (configuration.playing<1) configuration.playing=configuration.npf; }
     playfile(configuration.playlist[configuration.playing-1]);
   }
//--------------------------------------------------------------------------------------------------
// a short press of the headset key switches to the next track, a long one toggles playback
public static void keyheadset() throws Exception { int j,count;
                   j=0; count=0;
                   // Polls every 30 ms while the headset key is held, for at most 20 rounds (about
                   // 600 ms).
                   while(M.KP==-39)
                    { Thread.sleep(30); count++; if (count>19) break; }
                   // A hold of about 19 polls or more counts as a long press. Releasing sooner
                   // falls through to the next track.
                   if (count>=19) {
                        if (Lib_wwm.is_playing()==1) {
                                                      // -1 marks a user stop, so the next long press
                                                      // resumes instead of starting over.
                                                      pause=-1;
                                                      Lib_wwm.stop_play();
                                                     } else 
                        if ((configuration.playing>0)&(pause!=0)) { pause=0;
                                                                    Lib_wwm.start_play();
                                                                    // ~mute is zero only when mute is -1, so the volume
                                                                    // is restored in every other case.
                                                                    if (~mute!=0)  Lib_wwm.set_vol(configuration.vol);
                                                                  } else 
                        if ((configuration.playing==0)&(configuration.npf>0)) {
                          // Starts from the remembered position lpos if there is one, else from
                          // the first track.
                          if (configuration.lpos>0) configuration.playing=configuration.lpos;
                                               else configuration.playing=1;  playfile(configuration.playlist[configuration.playing-1]);
                                                                             }
                     } else ntrack();
    }
//--------------------------------------------------------------------------------------------------
 public static void drawmusicprogress() throws Exception
  {  int pol;
     if (interfaces.skin!=0) { pol=m_pos; if (pol>m_len) pol=m_len;
                               // Knob offset is m_pos*pl/m_len. For example, pl=100, m_len=200 and
                               // m_pos=50 give 25. m_len must not be zero.
                               M.G.drawImage(interfaces.simg[8],interfaces.ep[0][3]+pol*interfaces.pl/m_len,
                                             interfaces.ep[1][3], 20);
                             } else
     {
      interfaces.color(2); M.G.fillRect(interfaces.pc,interfaces.bc-10,interfaces.pl+4,2);
      pol=F.tI(F.fI(m_pos*interfaces.pl/m_len));
      // Clamped so the marker never runs past the bar.
      if (pol>interfaces.pl) pol=interfaces.pl;
      interfaces.color(5); M.G.fillRect(interfaces.pc,interfaces.bc-10,pol,2);
      M.G.fillRect(interfaces.pc+pol,interfaces.bc-13,3,7);
      interfaces.color(2); M.G.drawRect(interfaces.pc+pol,interfaces.bc-13,3,7);
     }
  }
//--------------------------------------------------------------------------------------------------
 public static void seek_pos() throws Exception
  {  int kc=0,mm_pos;
     Image tim=Image.createImage(1,1),vim=Image.createImage(1,1);
     // Saves the skin background under the bar and the time text. Redrawing these each step erases
     // the previous frame.
     if (interfaces.skin!=0) { tim=S.ii(interfaces.simg[1],
                                       interfaces.ep[0][3],interfaces.ep[1][3],
                                       interfaces.pl+interfaces.simg[8].getWidth(),
                                       interfaces.simg[8].getHeight());
                               vim=S.ii(interfaces.simg[1],
                                        interfaces.ep[0][11],interfaces.ep[1][11],
                                        M.G.getFont().stringWidth("-10:20/20:01"),
                                        interfaces.th);
                             }
     Lib_wwm.stop_play();
     // Kept so the position can be restored if the player cannot seek.
     mm_pos=m_pos;
     int db=configuration.speed_seek;
     // Key '1' seeks backward.
     if (M.KP==49) db=-db;
     // Moves speed_seek seconds every 50 ms while a key is held. For example, 2 gives about 40 s
     // per second held.
     while (M.KP!=0)
     { Thread.sleep(50);
       m_pos+=db;
       // Stays within 1..m_len-2. Reaching either end stops the loop below.
       if (m_pos<1) m_pos=1; if (m_pos>m_len-2) m_pos=m_len-2;
        if (interfaces.skin!=0) {M.G.drawImage(tim,interfaces.ep[0][3],
                                               interfaces.ep[1][3],20);
                                 M.G.drawImage(vim,interfaces.ep[0][11],
                                               interfaces.ep[1][11],20);
                                } else
                                 {interfaces.color(0);
                                  M.G.fillRect(interfaces.pc,interfaces.bc-13,interfaces.pl+4,8);
                                  M.G.fillRect(1,interfaces.sh-2*interfaces.th-39,interfaces.sw-2,interfaces.th);
                                 }
       drawmusicprogress(); interfaces.color(4); get_time();
       M.T.repaint(); M.T.serviceRepaints(); if ((m_pos==1)|(m_pos==m_len-2)) break;
     }
    // The else belongs to the inner if. When setting the time fails, restarts from the position if
    // seekable, otherwise reverts to the saved position.
    if (Lib_wwm.set_media_time(m_pos*1000)!=1) if (Lib_wwm.media_seekable()==1) Lib_wwm.play_mp_from(m_pos*1000); else m_pos=mm_pos;
     // Volume is reapplied here, so mute is cleared to match.
     Lib_wwm.start_play(); Lib_wwm.set_vol(configuration.vol); mute=0;             
  }
//--------------------------------------------------------------------------------------------------
public static void seek_video_pos() throws Exception
  {  int kc=0;
     String s="";
     Lib_wwm.stop_play();
     int db=configuration.speed_seek;
     M.G.setColor(0,0,0); M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
     // Key '4' or joystick left seeks backward.
     if ((M.KP==52)|(M.KP==j_left)) db=-db;
     while (M.KP!=0) { Thread.sleep(50); m_pos+=db; if (m_pos<0) m_pos=0; if (m_pos>m_len-2) m_pos=m_len-2;
                       M.G.setColor(0,0,0); M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
                       interfaces.color(4); get_time(); interfaces.color(5);
                       M.G.fillRect(1,interfaces.sh-interfaces.th-7,m_pos*(interfaces.sw-2)/m_len,3);
                       M.T.repaint(); M.T.serviceRepaints();
                       if ((m_pos==0)|(m_pos==m_len-2)) break;
                     }
     interfaces.drawinterface(); M.G.setColor(0,0,0); M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
     M.T.repaint(); M.T.serviceRepaints();
     // m_pos is in seconds and the player takes milliseconds.
     Lib_wwm.go_video_pos(m_pos*1000);
     Lib_wwm.start_play();             
  }
//--------------------------------------------------------------------------------------------------
//*****************************************************************************
//*******************************v. file manager*******************************
//*****************************************************************************
public static void drawbufferfiles() throws Exception
  {  int j,k,mz;
     String sfdir="";
     mz=1;
     while (true)
     { interfaces.drawinterface();
       interfaces.color(3);
       M.G.drawString("\u0411\u0443\u0444\u0435\u0440 \u0444\u0430\u0439\u043b\u043e\u0432",interfaces.th+6,2,20);
       if (filesystem.nfb>0) M.G.drawString("\u0423\u0434\u0430\u043b\u0438\u0442\u044c",2,interfaces.dt,20);
       sfdir="\u041d\u0430\u0437\u0430\u0434"; k=M.G.getFont().stringWidth(sfdir);
       M.G.drawString(sfdir,interfaces.sw-k-2,interfaces.dt,20);
       interfaces.color(4);
       // First visible row, chosen so the selection mz stays on screen. For example, mp=5 and mz=8
       // show from entry 4.
       if (mz>interfaces.mp) k=mz-interfaces.mp+1; else k=1; j=1;
       for (k=k;k<=filesystem.nfb;k++)
        { M.G.drawString(filesystem.files_buffer[k-1],1,j*(interfaces.th+2)+4,20);
          if (k==mz) interfaces.drawmouse(7,j*(interfaces.th+2)+4+interfaces.th/2);
          j++; if (j>interfaces.nf) break;
        }
       M.T.repaint(); M.T.serviceRepaints();
       // Waits for a key and consumes it so it is handled once.
       do { Thread.sleep(30); interfaces.kc=M.KC; M.KC=0; } while (interfaces.kc==0);
         if ((interfaces.kc==50)|(interfaces.kc==j_up)) mz--; 
         if ((interfaces.kc==56)|(interfaces.kc==j_down)) mz++; 
         // Wraps the selection. With an empty buffer mz ends at 0, and deletion is guarded by
         // nfb>0.
         if (mz<1) mz=filesystem.nfb; if (mz>filesystem.nfb) mz=1;
         if ((interfaces.kc==r_soft)|(interfaces.kc==red_key)) {interfaces.kc=0; break;}
         // Shifts later entries left over entry mz. The stale last slot is hidden by the
         // decrement.
         if ((interfaces.kc==l_soft)&(filesystem.nfb>0)) { for (k=mz;k<=filesystem.nfb-1;k++) filesystem.files_buffer[k-1]=filesystem.files_buffer[k+1-1];
                                                                filesystem.nfb--;
                                                                // Keeps the selection on the new last entry. It
                                                                // becomes 0 when the buffer empties.
                                                                if (mz>filesystem.nfb) mz=filesystem.nfb;
                                                         }
     }
     // Nonzero fm_back makes the calling menu close too.
     fm_back=-1;
  }
//--------------------------------------------------------------------------------------------------
public static void drawothermenu(int f) throws Exception
  {  int k,db,mz;
     String sfdir="";
     db=0; mz=1;
     // The menu is as wide as its widest label, right-aligned at f, and placed above the bottom of
     // the screen.
     sfdir="\u041a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c "; k=M.G.getFont().stringWidth(sfdir)-1; db=interfaces.sh-7*(interfaces.th+2)-5;
     while (true)
     { interfaces.color(0); M.G.fillRect(f-k,db,k+1,6*(interfaces.th+2)+2);
       interfaces.color(7); M.G.fillRect(f-k+2,db+mz*(interfaces.th+2)-interfaces.th,k-2,interfaces.th);
       interfaces.color(2); M.G.drawRect(f-k,db,k+1,6*(interfaces.th+2)+1);
       interfaces.color(4);
       sfdir="\u0424\u0430\u0439\u043b-\u0431\u0443\u0444\u0435\u0440"; M.G.drawString(sfdir,f-k+2,db+2,20);
       sfdir="\u0424\u0438\u043b\u044c\u0442\u0440"; M.G.drawString(sfdir,f-k+2,1*(interfaces.th+2)+2+db,20);
       sfdir=""; M.G.drawString(sfdir,f-k+2,2*(interfaces.th+2)+2+db,20);
       sfdir=""; M.G.drawString(sfdir,f-k+2,3*(interfaces.th+2)+2+db,20);
       sfdir=""; M.G.drawString(sfdir,f-k+2,4*(interfaces.th+2)+2+db,20);
       sfdir=""; M.G.drawString(sfdir,f-k+2,5*(interfaces.th+2)+2+db,20);
       M.T.repaint(); M.T.serviceRepaints();
       // The wait also ends when endtrack() is nonzero, so the loop keeps running as tracks
       // finish.
       do { Thread.sleep(30); interfaces.kc=M.KC; M.KC=0; } while ((interfaces.kc==0)&(endtrack()==0));
         if ((interfaces.kc==53)|(interfaces.kc==j_center)|(interfaces.kc==j_right)|(interfaces.kc==54)) 
         { if ((mz==1)&(filesystem.nfb>0)) drawbufferfiles();
           if (mz==2)
            {  sfdir=inputfilename (filesystem.filter,"\u0424\u0438\u043b\u044c\u0442\u0440 \u0444\u0430\u0439\u043b\u043e\u0432",15);
               String nd=new String(sfdir);
               if (S.gc(nd,0)!=0) { filesystem.filter=new String(nd);}
               // Reopens the directory so the new filter takes effect, then closes the menu.
               filesystem.opendir(filesystem.fmdir,0); fm_back=-1;
            }
          }
         if ((interfaces.kc==50)|(interfaces.kc==j_up)) mz--;
         if ((interfaces.kc==56)|(interfaces.kc==j_down)) mz++;
         // Also leaves when a submenu has set fm_back.
         if ((interfaces.kc==r_soft)|(interfaces.kc==j_left)|(interfaces.kc==52)|(fm_back!=0)) break;
         if ((interfaces.kc==-39)&(configuration.lockhs!=-1)) keyheadset();
         if ((interfaces.kc==-13)|(interfaces.kc==-20)) volume(-1); 
         if ((interfaces.kc==-14)|(interfaces.kc==-21)) volume(0);
         // Only the first two rows are selectable. The blank rows just size the box.
         if (mz<1) mz=2; if (mz>2) mz=1;
     }
    interfaces.kc=0;
  }
//--------------------------------------------------------------------------------------------------
public static void drawdiskinfo() throws Exception
  {  int j,k,w,db;
     String sfdir="",sfdupnom="";
     // With no directory open, the selected list entry names the disk. Otherwise the first three
     // characters of the path are used.
     if (filesystem.fmdir.length()<2) { sfdir= filesystem.files[filesystem.fm_pos-1];
                                        sfdupnom=new String(sfdir);
                                      } else
                                       { sfdupnom=filesystem.fmdir.substring(0,3);
                                         sfdir=sfdupnom; 
                                       }
     // Sizes are read once, not on each redraw.
     j=Lib_sfs.disk_size(sfdir); k=Lib_sfs.disk_free(sfdir); 
     while (true)
     { interfaces.drawinterface();
       interfaces.color(3);
       M.G.drawString("\u0418\u043d\u0444\u043e \u043e \u0434\u0438\u0441\u043a\u0435 "+sfdupnom,interfaces.th+7,2,20);
       sfdir="\u041d\u0430\u0437\u0430\u0434"; w=M.G.getFont().stringWidth(sfdir);
       M.G.drawString(sfdir,interfaces.sw-w-3,interfaces.dt,20);
       M.G.drawString("\u0412\u0441\u0435\u0433\u043e:",1,interfaces.th+6,20); 
       M.G.drawString("\u0417\u0430\u043d\u044f\u0442\u043e:",interfaces.th+4,3*(interfaces.th+2)+4,20);
       M.G.drawString("\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u043e:",interfaces.th+4,5*(interfaces.th+2)+4,20);
       M.G.setColor(0,0,255); M.G.fillRect(2,3*(interfaces.th+2)+4,interfaces.th,interfaces.th);
         M.G.fillRect(interfaces.pc,7*(interfaces.th+2)+4,interfaces.pl,interfaces.th);
       M.G.setColor(255,0,0); M.G.fillRect(2,5*(interfaces.th+2)+4,interfaces.th,interfaces.th);
         // Both sizes are divided by 1000 before multiplying, which keeps pl*k within int range.
         M.G.fillRect(interfaces.pc,7*(interfaces.th+2)+4,interfaces.pl*(k/1000)/(j/1000),interfaces.th);
       interfaces.color(2); M.G.drawRect(interfaces.pc-1,7*(interfaces.th+2)+4,interfaces.pl+1,interfaces.th);
       interfaces.color(4);
       // Free share in percent. For example, j=2,000,000 and k=500,000 give 25.
       db=100*(k/1000)/(j/1000);
       M.G.drawString(sizetostring(j),1,2*(interfaces.th+2)+4,20);
       M.G.drawString(sizetostring(j-k)+" ("+(100-db)+"%)",1,4*(interfaces.th+2)+4,20);
       M.G.drawString(sizetostring(k)+" ("+db+"%)",1,6*(interfaces.th+2)+4,20);
       M.T.repaint(); M.T.serviceRepaints();
       do { Thread.sleep(30); interfaces.kc=M.KC; M.KC=0; } while ((interfaces.kc==0)&(endtrack()==0));
        // Only the right soft key leaves this screen.
        if (interfaces.kc==r_soft) {fm_back=-1; interfaces.kc=0; break;}
     }
  }
//--------------------------------------------------------------------------------------------------
}
