import javax.microedition.lcdui.Graphics;

public class smp_all {
public static int pause=0,
           key_lock=0,
           mute=0,
           time; 
public static int tags_exists,           
           j_up,
           j_down,
           j_center,
           j_left,
           j_right,
           video=0,
           plpos,
           r_soft;
public static int g_pos=0,g_num=0, 
           green_key,
           l_soft,
           mmpos,
           m_pos,m_len; 
public static String comment,   
              artist,      
              album,
              track,
              year;

public static void drawmainmenu() throws Exception
{
int key=0,jk=0,j;
String ss=new String();

interfaces.drawinterface();
interfaces.color(3);
M.G.drawString("Главное меню",  interfaces.th+8, 3, Graphics.TOP|Graphics.LEFT);

ss=new String("Плеер");
j=M.G.getFont().stringWidth(ss);
M.G.drawString(ss,  interfaces.sw-j-3, interfaces.dt, Graphics.TOP|Graphics.LEFT);

ss=new String("Выб.");
M.G.drawString(ss, 2, interfaces.dt, Graphics.TOP|Graphics.LEFT);

j=M.G.getFont().stringWidth(ss);
M.G.drawString(ss, (interfaces.sw-j)/2, interfaces.dt, Graphics.TOP|Graphics.LEFT);


interfaces.color(4);
M.G.drawString("Плеер", 2, interfaces.th+6, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Файл менеджер", 2, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Конфигурации", 2, 3*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Об smp", 2, 4*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Свернуть", 2, 5*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Обновления...", 2, 6*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

M.G.drawString("Выход", 2, 7*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);

// The cursor sits at the vertical middle of item mmpos, since item k is drawn at k*(th+2)+4. With
// th=12, item 3 is at y=46 and the cursor at y=52.
interfaces.drawmouse(5,mmpos*(interfaces.th+2)+4+interfaces.th/2);

M.T.repaint();
M.T.serviceRepaints();


while(true)
{
  Thread.sleep(30);
  key=M.KC;
  M.KC=0;
  // Unlike the player loop, the menu has no timeout. It waits for a key or the end of the track.
  if((key!=0)|(endtrack()!=0)) break;
}


if((key==r_soft))interfaces.scr=1;
  // Keys 50 and 56 are the '2' and '8' keypad codes, and 53 is '5'.
  if((key==50)|(key==j_up))mmpos--;
  if((key==56)|(key==j_down))mmpos++;
  if((key==-39))
  {    
    if(configuration.lockhs!=-1)
        keyheadset();
  }
     
 // Wrap the cursor over the seven items before the select check, so it only ever sees 1..7.
 if(mmpos<1)mmpos=7;
 if(mmpos>7)mmpos=1;
 
 if((key==53)|(key==j_center)|(key==l_soft))
 {
   if(mmpos==1) interfaces.scr=1;
   if(mmpos==2){interfaces.scr=6;filesystem.opendir(filesystem.fmdir,0);}     
   if(mmpos==3) drawconfigurationmenu();
   if(mmpos==4) drawabout(); 
   if(mmpos==5) drawhideplayer();
   if(mmpos==6) drawversion(); 
   if(mmpos==7) exitplayer();
 }    
 
  if((key==-13)|(key==-20))volume(-1);
 if((key==-14)|(key==-21))volume(0);
}


public static void drawplayer() throws Exception
{
int j,i,key=0,jk=0;
int l;
String ss= new String();
     
 interfaces.color(0);

M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
if(configuration.bgp.length()>3){ 



M.G.drawImage(configuration.bgi,0,0,Graphics.TOP|Graphics.LEFT);
}
if(configuration.show_panels!=0){ 
interfaces.color(1);
M.G.fillRoundRect(0,0,interfaces.sw,interfaces.th+4,8,8);
M.G.fillRoundRect(0,interfaces.sh-interfaces.th-4,interfaces.sw,interfaces.th+3,8,8);}
interfaces.color(2);
M.G.drawRoundRect(0,0,interfaces.sw-1,interfaces.sh-1,8,8);
M.G.drawRoundRect(0,0,interfaces.th+3,interfaces.th+3,8,8);
M.G.drawRoundRect(1+interfaces.th+3,0,interfaces.sw-interfaces.th-5,interfaces.th+3,8,8);
M.G.drawRoundRect(0,interfaces.sh-interfaces.th-4,interfaces.sw-1,interfaces.th+3,8,8);





i=3*interfaces.th+7;
interfaces.color(2);
M.G.drawLine(2, i,interfaces.sw-30,i);




interfaces.color(3);

M.G.drawString("Плеер",  interfaces.th+7, 2, Graphics.TOP|Graphics.LEFT);								
if(key_lock!=0)
M.G.drawString("Блокировка!  Жми \"#\"", 2, interfaces.dt, Graphics.TOP|Graphics.LEFT);


else
{
ss=new String("Меню");
j=M.G.getFont().stringWidth(ss);
M.G.drawString(ss,  interfaces.sw-j-2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
if((configuration.playing>0)&(m_len>0))
M.G.drawString("Перейти...", 2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
}
if((configuration.playing>0)&(tags_exists!=-1))
{
if(configuration.scroling!=0)

M.G.drawString(seek_string(configuration.plf[configuration.playing-1]), 
           2, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
else
M.G.drawString(configuration.plf[configuration.playing-1],  2, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
}

interfaces.color(2);
M.G.drawRect(0,0,interfaces.sw-1,interfaces.sh-1);

interfaces.color(4);


 get_time();


M.G.drawString(configuration.playing+"/"+configuration.npf, 
 2, interfaces.th+8, Graphics.TOP|Graphics.LEFT);
 
 // Tags are drawn only when id3v1_tags and tags_exists share a set bit.
 if((configuration.id3v1_tags&tags_exists)!=0)
 {
   if(configuration.scroling!=0)
   {
   ss=new String(seek_string(track));
   }
   else  ss=new String(track);
   M.G.drawString(ss, 1, 2*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   M.G.drawString(artist, 1, 3*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   M.G.drawString(album, 1, 4*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   M.G.drawString(comment,1, 5*(interfaces.th+2)+4, Graphics.TOP|Graphics.LEFT);
   j=M.G.getFont().stringWidth(year);
   M.G.drawString(year, interfaces.sw-j-2, interfaces.sh-2*interfaces.th-39, Graphics.TOP|Graphics.LEFT);
 }
 
 interfaces.color(6);
 M.G.fillRoundRect(interfaces.bi, interfaces.bc, 14, 14,9,9);

 M.G.fillRoundRect(3*interfaces.bi+14, interfaces.bc, 14, 14,9,9);
 M.G.fillRoundRect(5*interfaces.bi+28,interfaces.bc+3,14,8,5,5);

 M.G.fillRoundRect(7*interfaces.bi+42,interfaces.bc,14,14,9,9);
 M.G.fillRoundRect(9*interfaces.bi+56,interfaces.bc+3,14,8,5,5);

 
 
interfaces.color(2);
 M.G.drawRoundRect(interfaces.bi, interfaces.bc, 14, 14,9,9);
 M.G.drawRoundRect(3*interfaces.bi+14, interfaces.bc, 14, 14,9,9);
 M.G.drawRoundRect(5*interfaces.bi+28,interfaces.bc+3,14,8,5,5);
 M.G.drawRoundRect(7*interfaces.bi+42,interfaces.bc,14,14,9,9);
 M.G.drawRoundRect(9*interfaces.bi+56,interfaces.bc+3,14,8,5,5);

 
 interfaces.color(4);

 if(configuration.mode==1)
ss=new String("Н");
else if(configuration.mode==2)
ss=new String(String.valueOf('1'));
else if(configuration.mode==3)
ss=new String("П");
else if(configuration.mode==4)
ss=new String("С");
M.G.drawString(ss,4,3, Graphics.TOP|Graphics.LEFT);
interfaces.color(2);
M.G.fillRect(3*interfaces.bi+17,interfaces.bc+3,9,9);
M.G.drawLine(5*interfaces.bi+30,interfaces.bc+7,5*interfaces.bi+30+4,interfaces.bc+4);

M.G.drawLine(5*interfaces.bi+30,interfaces.bc+7,5*interfaces.bi+30+4,interfaces.bc+10);

M.G.drawLine(5*interfaces.bi+30+4,interfaces.bc+7,5*interfaces.bi+30+8,interfaces.bc+4);

M.G.drawLine(5*interfaces.bi+30+4,interfaces.bc+7,5*interfaces.bi+30+8,interfaces.bc+10);


M.G.drawLine(9*interfaces.bi+59,interfaces.bc+4,9*interfaces.bi+59+4,interfaces.bc+7);

M.G.drawLine(9*interfaces.bi+59,interfaces.bc+10,9*interfaces.bi+59+4,interfaces.bc+7);

M.G.drawLine(9*interfaces.bi+59+4,interfaces.bc+4,9*interfaces.bi+59+8,interfaces.bc+7);

M.G.drawLine(9*interfaces.bi+59+4,interfaces.bc+10,9*interfaces.bi+59+8,interfaces.bc+7);




M.G.drawLine(2+interfaces.bi, interfaces.bc+2, 2+interfaces.bi, interfaces.bc+10); 
M.G.drawLine(2+interfaces.bi+1, interfaces.bc+3, 2+interfaces.bi+1, interfaces.bc+10); 
M.G.drawLine(2+interfaces.bi, interfaces.bc+2, 2+interfaces.bi+5, interfaces.bc+6); 
M.G.drawLine(7+interfaces.bi, interfaces.bc+6, 2+interfaces.bi+10, interfaces.bc+2); 
M.G.drawLine(2+interfaces.bi+10, interfaces.bc+2,2+interfaces.bi+10, interfaces.bc+10);
M.G.drawLine(2+interfaces.bi+9, interfaces.bc+3,2+interfaces.bi+9, interfaces.bc+10);


// Show the play triangle when paused or when nothing is loaded, and the pause bars otherwise.
if((pause!=0)|(configuration.playing==0))
{

M.G.drawLine(7*interfaces.bi+46,interfaces.bc+2,7*interfaces.bi+46,interfaces.bc+12);
M.G.drawLine(7*interfaces.bi+47,interfaces.bc+3,7*interfaces.bi+47,interfaces.bc+11);
M.G.drawLine(7*interfaces.bi+48,interfaces.bc+4,7*interfaces.bi+48,interfaces.bc+10);
M.G.drawLine(7*interfaces.bi+49,interfaces.bc+5,7*interfaces.bi+49,interfaces.bc+9);
M.G.drawLine(7*interfaces.bi+50,interfaces.bc+6,7*interfaces.bi+50,interfaces.bc+8);
M.G.drawLine(7*interfaces.bi+51,interfaces.bc+7,7*interfaces.bi+51,interfaces.bc+7);
}
else
{
M.G.fillRect(7*interfaces.bi+46,interfaces.bc+2,2,10);
M.G.fillRect(7*interfaces.bi+51,interfaces.bc+2,2,10);
}



// The volume bar is hidden while muted.
if(!(mute==(-1)))
{
interfaces.color(2);
M.G.fillRect(interfaces.sw-52, interfaces.th+13,42,2);
// The volume bar is 40 px wide. With vol 50 the knob sits 20 px from its left end.
l=configuration.vol*40/100;
l=F.tI(F.fI(l));
interfaces.color(5);
M.G.fillRect(interfaces.sw-52,interfaces.th+13, l,  2 );
M.G.fillRect(interfaces.sw-52+l,interfaces.th+11,2,6);

interfaces.color(2);
M.G.drawRect(interfaces.sw-52+l,interfaces.th+11,2,5);
}

if((configuration.playing>0)&(m_len>0))
drawmusicprogress();

// Button k starts at x=(2k-1)*bi+14*(k-1) and is 14 wide, so this is the centre of button plpos.
// With bi=4 and plpos=3: 3*22-4-7=55, and button 3 spans 48..62.
interfaces.drawmouse(plpos*(2*interfaces.bi+14)-interfaces.bi-7,interfaces.bc+7);


                      
if((configuration.playanimation!=0)&(Lib_wwm.is_playing()==1)&(pause!=-1))
interfaces.drawplayanimation(configuration.id3v1_tags&tags_exists);





// serviceRepaints blocks until the pending paint is done, so the frame is on screen before the
// wait loop.
M.T.repaint();
M.T.serviceRepaints();
j=1;
// wait for a key, a new second, the end of the track or about 125 ms
while(true)
{
  
  Thread.sleep(25);
       j++;
  key=M.KC;
  M.KC=0;
  if((key!=0)|(time!=(((int)(System.currentTimeMillis()/1000)) ))
  |(endtrack()!=0)|(j>5)) 
    break;
}

  if(configuration.lockhs!=-1)
  {
    if((key==-39))keyheadset();
  }

     // Volume keys stay live while locked if lock_vol_key is not -1.
     if((key_lock!=-1)|(configuration.lock_vol_key!=-1))
     {
       if((key==-13)|(key==-20))volume(-1);
       if((key==-14)|(key==-21))volume(0);
     }   

// key_lock is 0 when unlocked and -1 when locked. Every control below is skipped while locked.
if(key_lock!=-1)
{

   if((key==j_up))volume(-1);
   if((key==j_down))volume(0); 
 
   // "Go to" opens only while a track is loaded, starting at position 0.
   if((key==l_soft)&(!(configuration.playing<=0)))
   {
    g_pos=0;
    g_num=1;
    interfaces.scr=7;
   }
 
    if(key==r_soft)interfaces.scr=2;
    if((key==53)|(key==j_center))
    {
       if(plpos==1) configuration.mode++;
       else if((plpos==3)&(configuration.npf>1)) ptrack();
       else if((plpos==5)&(configuration.npf>1))ntrack();
       else if(plpos==4)
       {
        if((configuration.playing==0)&(configuration.npf>0))
         {
         // playing is a 1-based playlist index, and 0 means nothing is loaded. Playback starts
         // from lpos.
         configuration.playing=configuration.lpos;
         playfile(configuration.playlist[configuration.playing-1]);
         }
        else if((configuration.playing>0)&(pause!=-1))
        {
         Lib_wwm.stop_play();
         pause=-1;
        }
         else if((configuration.playing>0)&(pause!=0))
         {
          Lib_wwm.start_play();
          pause=0; 
          // Reapply the stored volume on resume, but not while muted, so mute keeps its zero
          // level.
          if(!(mute==(-1))) Lib_wwm.set_vol(configuration.vol);
         }
       }
     
       if(plpos==2)
       {
         // The stop button fully closes the player and resets position, pause and the current
         // track.
         Lib_wwm.close_player();
         m_pos=0;
         pause=0;
         configuration.playing=0; 
       }

   }

    if(key==42)
    {
       if(mute!=0)
      {
       mute=0;
       Lib_wwm.set_vol(configuration.vol);
      }
      else
      { 
        // Muting sets the device volume to 0 but leaves configuration.vol untouched, so unmuting
        // restores it.
        mute=-1;
        Lib_wwm.set_vol(0);

      }
    }
   
   
    if(key==57)
        configuration.playanimation++; 
    
       
    // playanimation cycles 0..2 and time_mode cycles 1..3.
    if(configuration.playanimation>2)
     configuration.playanimation=0;
     
    if(key==55)
        configuration.time_mode++;
    if(configuration.time_mode>3)
        configuration.time_mode=1;
        
       
    
       
     if((key==52)|(key==j_left))plpos--;
     if((key==54)|(key==j_right))plpos++;
     if(key==48)interfaces.scr=4;
     if((key==51)&(m_len>5)&(m_pos>0))
     {
       seek_pos(); 
     }
     if((key==49)&(m_len>5)&(m_pos>0))
     {
        seek_pos();
     }    
  
   // Key '8' goes to the previous track and '2' to the next. Both need at least two files.
   if((key==56)&(configuration.npf>1))
   {
     ptrack();
   
   }
   if((key==50)&(configuration.npf>1)) 
   {
      ntrack();
   }  
     
   if((key==green_key))
   
     if(pressedgreen()!=-1)
      if(video!=0)
      {
      // Clear to black and flush the paint before video is shown on screen 10.
      M.G.setColor(0,0,0);
      M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
      M.T.repaint();
      M.T.serviceRepaints();
      Lib_wwm.vis_video(1);
      interfaces.scr=10;
      }
}

   // holding "#" toggles the key lock
   if((key==35))
   {
     jk=1;
     // The lock toggles only if "#" is still held after about 19 sleeps of 30 ms, roughly 570 ms.
     // This runs outside the key_lock block, so it also unlocks.
     while(M.KP==35)
     {
      jk++;
       Thread.sleep(30);
       if(jk>19) break;
     }
     if((jk>19))
       if(key_lock!=0)
        key_lock=0;
       else
        key_lock=-1; 
   }  
   // Unlike the menu, the player cursor clamps to the five buttons instead of wrapping.
   if(plpos<1)plpos=1;
   if(plpos>5)plpos=5;    
   // mode cycles 1..4, which the mode letter drawn at the top relies on.
   if(configuration.mode>4)configuration.mode=1;  

	
}

}
