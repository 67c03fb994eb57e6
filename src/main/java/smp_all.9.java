import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class smp_all
{
/**
 * Flags here hold only 0 or -1 and are toggled with ~, so ~flag is nonzero exactly when flag is 0.
 * Storing 1 would make ~flag nonzero in both states.
 */
public static int pause=0,key_lock=0;

    public static String artist,album,comment,ganre,track,year;
    public static int green_key,j_up,j_down,j_center,j_left,j_right,mute=0,video=0;
    public static int m_pos,m_len,g_pos,g_num,tags_exists;
    public static int l_soft,r_soft;

    public static String normalstrskin(String in_s)throws Exception
    {
    String eds=new String();
    int e,x,y;
    char sfs;
    sfs=' ';
    // strip "//" comments up to the end of the line
    while(((in_s.indexOf("//")!=-1) ? -1 : 0)!=0)
    {
        e=in_s.indexOf("//");
        x=in_s.indexOf("//");
        while(((x<in_s.length()) & (S.gc(in_s,x)!='\n') ? -1 : 0)!=0)
        x++;
        y=x;
        eds=in_s.substring(0,e);
        in_s=in_s.substring(y,in_s.length());
        in_s=new String(eds+in_s);
       }
    // remove spaces
    while(((in_s.indexOf(String.valueOf(sfs))!=-1) ? -1 : 0)!=0)
    {
        e=in_s.indexOf(String.valueOf(sfs));
        eds=in_s.substring(0,e);
        in_s=in_s.substring(e+1,in_s.length());
        in_s=new String(eds+in_s);
    }
    // remove line breaks
    sfs='\n';
    while(((in_s.indexOf(String.valueOf(sfs))!=-1) ? -1 : 0)!=0)
    {
        e=in_s.indexOf(String.valueOf(sfs));
        eds=in_s.substring(0,e);
        in_s=in_s.substring(e+1,in_s.length());
        in_s=new String(eds+in_s);
    }
    in_s=new String(in_s.toLowerCase());
    x=0;
    return(new String(in_s));
    }

    public static void loadskin(String path)throws Exception
    {
    int x,y,e,eps;
    eps=0;
    int et=0;
    String eds=new String();
    String ps;
    String skpars[];
    skpars=new String[13];
    M.IC[eps]=0;
    do
    {
    skpars[M.IC[eps]]=new String();
    M.IC[eps]=M.IC[eps]+1;
    }
    while(((M.IC[eps] <= 12) ? -1 : 0)!=0);
    x=1;
    // Every skin slot first falls back to simg[0], so an absent image file still leaves an image
    // to draw.
    while(((8>=x) ? -1 : 0)!=0)
    {
    interfaces.simg[x-eps]=interfaces.simg[eps-eps];
    x++;
    }
    e=0;
    x=0;
    // split the '|'-separated list of skin image names
    ps=new String("Player.jpg|Cover.png|Anim1.png|Anim2.png|Anim3.png|Anim4.png|Vol.png|Progr.png|");
    while(((x<=ps.length()-1) ? -1 : 0)!=0)
    {
        if(((S.gc(ps,x)=='|') ? -1 : 0)!=0)
        {
        skpars[e-eps]=ps.substring(et,x);
        e++;
        et=x+1;
        }
  x++;
    }
    x=1;
    while(((8>=x) ? -1 : 0)!=0)
    {
    if(((filesystem.fileexists((path+skpars[x-1-eps]))!=0) ? -1 : 0)!=0)
        interfaces.simg[x-eps]=Image.createImage(("file:///"+path)+skpars[x-1-eps]);
        x++;
    }
    x=0;
    while(((x<=11) ? -1 : 0)!=0)
    {
    interfaces.ep[eps-eps][x-eps]=0;
    interfaces.ep[1-eps][x-eps]=0;
    x++;
    }
    if(((filesystem.fileexists((path+"Skin.cfg"))!=0) ? -1 : 0)!=0)
    eds=new String(normalstrskin(Lib_sfs.read_file((path+"Skin.cfg"))));
    // A key's position in this list is the ep column drawplayerskin reads: 0 cover, 1 animation, 2
    // volume, 3 progress, 4 mode, 5 title, 6 artist and so on.
    ps=new String("cover|animation|volume|progress|mode|title|artist|album|comment|year|ganre|media|time|");
    e=0;
    x=0;
    et=0;
    while(((x<=ps.length()-1) ? -1 : 0)!=0)
    {
        if(((S.gc(ps,x)=='|') ? -1 : 0)!=0)
        {
            e=e+1;
            skpars[e-1]=ps.substring(et,x);
            et=x+1;
        }
  x++;
    }
    // each entry: key, one separator, three-digit x, one separator, three-digit y
    for(x=0;((x<=12) ? -1 : 0)!=0;x++)
    {
    if(((eds.indexOf(skpars[x-eps])!=-1) ? -1 : 0)!=0)
        {
        // After normalization an entry reads like "cover=010,020". x is the three digits after one
        // separator and y the three digits after the next.
        y=eds.indexOf(skpars[x-eps])+skpars[x-eps].length()+1;
    et=S.parseInt((eds.substring(y,y+3)));
    interfaces.ep[eps-eps][x-eps]=et;
        et=S.parseInt((eds.substring(y+4,y+7)));
    interfaces.ep[1-eps][x-eps]=et;
        }
    }
    if(((filesystem.fileexists((path+"ColorScheme.col"))!=0) ? -1 : 0)!=0)
    configuration.loadcolors((path+"ColorScheme.col"));
    if(((filesystem.fileexists((path+"BackGround.jpg"))!=0) ? -1 : 0)!=0)
    {
       configuration.bgp=new String((path+"BackGround.jpg"));
       configuration.bgi=Image.createImage(("file:///"+configuration.bgp));
    }
    interfaces.skin=eps-1;
    configuration.skinpath=new String(path);
    }

    public static void drawplayerskin()throws Exception
    {
    int x=0;
    int et;
    String eds;
    et=0;
    eds=new String();
    M.G.drawImage(interfaces.simg[1-0], 0, 0, Graphics.TOP|Graphics.LEFT);
    M.G.drawImage(interfaces.simg[2-0], interfaces.ep[0-0][0-0], interfaces.ep[1-0][0-0], Graphics.TOP|Graphics.LEFT);
    // anim_num runs from 1 to 4, selecting simg 3 to 6, which are loaded from Anim1 to Anim4.
    if(((configuration.playanimation!=0) ? -1 : 0)!=0)
    M.G.drawImage(interfaces.simg[2+interfaces.anim_num-0], interfaces.ep[0-0][1-0], interfaces.ep[1-0][1-0], Graphics.TOP|Graphics.LEFT);
    if(((~mute!=0) ? -1 : 0)!=0)
    M.G.drawImage(interfaces.simg[7-0], interfaces.ep[0-0][2-0]+(configuration.vol*40/100), interfaces.ep[1-0][2-0], Graphics.TOP|Graphics.LEFT);
    interfaces.color(4);
    get_time();
    if(((configuration.playing > 0)&(m_len > 0) ? -1 : 0)!=0)
    {
        int pos=m_pos;
        // Clamping keeps the marker within pl pixels. For example, pos 30, m_len 120 and pl 80
        // give an offset of 20. The m_len > 0 test above prevents division by zero.
        if(((pos > m_len) ? -1 : 0)!=0)
            pos=m_len;
            M.G.drawImage(interfaces.simg[8-0], interfaces.ep[0-0][3-0]+((pos*interfaces.pl)/m_len), interfaces.ep[1-0][3-0], Graphics.TOP|Graphics.LEFT);
    }
    if(((configuration.playing > 0)&(Lib_wwm.is_playing()==1)&(~pause!=0) ? -1 : 0)!=0)
        interfaces.anim_num++;
    if(((interfaces.anim_num>4) ? -1 : 0)!=0)
    interfaces.anim_num=1;
    if(((configuration.mode==1) ? -1 : 0)!=0) eds=new String("\u041d");
    else if(((configuration.mode==2) ? -1 : 0)!=0)  eds=new String("1");
        else if(((configuration.mode==3) ? -1 : 0)!=0) eds=new String("\u041f");
            else eds=new String("\u0421");
    M.G.drawString(eds,interfaces.ep[0-0][4-0], interfaces.ep[1-0][4-0], Graphics.TOP|Graphics.LEFT);
    interfaces.color(3);
    eds=new String("");
    // Appends blank padding to the title, at least as wide in pixels as the title's x position.
    while(((M.G.getFont().stringWidth(eds)<interfaces.ep[0-0][5-0]) ? -1 : 0)!=0)
        eds=new String(eds+' ');
        if(((configuration.playing > 0 ? -1 : 0)!=0))
            if((((configuration.id3v1_tags & tags_exists)!=0) ? -1 : 0)!=0)
            {
            eds=new String(track+eds);
            }
            else
            {
            eds=new String(configuration.plf[configuration.playing-1]+eds);
            }
        else
            eds=new String("");
            // Runs after both branches, including on the empty string when nothing is playing.
            if(((configuration.scroling != 0) ? -1 : 0)!=0)
                eds=new String(seek_string(eds));
    M.G.drawString(eds,interfaces.ep[0-0][5-0], interfaces.ep[1-0][5-0], Graphics.TOP|Graphics.LEFT);
    if((((configuration.id3v1_tags & tags_exists)!=0) ? -1 : 0)!=0)
    {
        M.G.drawString(artist,interfaces.ep[0-0][6-0], interfaces.ep[1-0][6-0], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(album,interfaces.ep[0-0][7-0], interfaces.ep[1-0][7-0], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(comment,interfaces.ep[0-0][8-0], interfaces.ep[1-0][8-0], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(year,interfaces.ep[0-0][9-0], interfaces.ep[1-0][9-0], Graphics.TOP|Graphics.LEFT);
        M.G.drawString(ganre,interfaces.ep[0-0][10-0], interfaces.ep[1-0][10-0], Graphics.TOP|Graphics.LEFT);
    }
    M.T.repaint();
    M.T.serviceRepaints();
    x=0;
    // wait for a key, a timeout or the end of the track; while locked only '#' gets through
    do
    {
    interfaces.kc=M.KC;
        M.KC=0;
        Thread.sleep(30);
    x++;
    // Code 35 is '#', the only key passed through while locked, so the lock can still be released.
    if(((interfaces.kc!=35) & (key_lock!=0) ? -1 : 0)!=0)
        interfaces.kc=0;
    }
    while(((interfaces.kc!=0 ? -1 : 0) | (x>9 ? -1 : 0) | endtrack())==0);
    // Digit keys '2' and '8' (codes 50 and 56) act as up and down. '4' and '6' (52 and 54) act as
    // left and right.
    if(((interfaces.kc==j_up) | (interfaces.kc==j_down) | (interfaces.kc==50) | (interfaces.kc==56) ? -1 : 0)!=0)
        volume(((interfaces.kc==j_up) | (interfaces.kc==50)) ? -1 : 0);
    if((((interfaces.kc==j_left) | (interfaces.kc==52)) & (configuration.npf>1) ? -1 : 0)!=0)
        ptrack();
    if((((interfaces.kc==j_right) | (interfaces.kc==54)) & (configuration.npf>1) ? -1 : 0)!=0)
        ntrack();
    if(((interfaces.kc==j_center) ? -1 : 0)!=0)
    if(((configuration.playing > 0) ? -1 : 0)!=0)
    {
    pause=~pause;
    if(((pause!=0) ? -1 : 0)!=0)
        Lib_wwm.stop_play();
    else
        Lib_wwm.start_play();
    if(((~mute!=0) ? -1 : 0)!=0)
        Lib_wwm.set_vol(configuration.vol);
    }
    else
    {
        // playing is 1-based. Playback starts at lpos, or at 1 when lpos is past the last file.
        if(((configuration.lpos>configuration.npf) ? -1 : 0)!=0)
        et=1;
        else
        et=configuration.lpos;
        if(((configuration.npf != 0) ? -1 : 0)!=0)
        {
            configuration.playing=et;
            playfile(configuration.playlist[configuration.playing-1]);
        }
    }
    if(((interfaces.kc == l_soft) & (configuration.playing > 0) ? -1 : 0)!=0)
    {
        g_pos=0;
        g_num=1;
        interfaces.scr=7;
    }
    if(((interfaces.kc == r_soft) ? -1 : 0)!=0)
    interfaces.scr=2;
    if(((interfaces.kc == green_key) ? -1 : 0)!=0)
    if(((~pressedgreen()!=0) & (video!=0) ? -1 : 0)!=0)
    {
        M.G.setColor(0,0,0);
        M.G.fillRect(0,0,interfaces.sw,interfaces.sh);
        M.T.repaint();
        M.T.serviceRepaints();
        Lib_wwm.vis_video(1);
        interfaces.scr=10;
    }
    if(((interfaces.kc == 48) ? -1 : 0)!=0)
    interfaces.scr=4;
    if((((interfaces.kc == 49) | (interfaces.kc == 51)) & (m_len>5) ? -1 : 0)!=0)
        seek_pos();
    if(((interfaces.kc == 55) ? -1 : 0)!=0)
    {
    configuration.time_mode++;
    // time_mode cycles through 1 to 3, and mode through 1 to 4.
    if(((configuration.time_mode>3) ? -1 : 0)!=0)
        configuration.time_mode=1;
   }
    if(((interfaces.kc == 57) ? -1 : 0)!=0)
    {
    configuration.mode++;
    if(((configuration.mode>4) ? -1 : 0)!=0)
        configuration.mode=1;
    }
    if(((interfaces.kc == 42) ? -1 : 0)!=0)
        {
        mute=~mute;
        if(((mute!=0) ? -1 : 0)!=0)
            Lib_wwm.set_vol(0);
        else
            Lib_wwm.set_vol(configuration.vol);
        }
    // holding '#' long enough toggles the key lock
    et=1;
    // Polls at most 20 times, 30 ms apart. et reaches 20 only after about 570 ms of holding.
    while(((M.KP == 35) & (et<=20) ? -1 : 0)!=0)
    {
        et=et+1;
        Thread.sleep(30);
    }
    if(((et>19) ? -1 : 0)!=0)
        key_lock=~key_lock;
    if(((interfaces.kc==-39) & (~configuration.lockhs!=0) ? -1 : 0)!=0)
        keyheadset();
    }

};
