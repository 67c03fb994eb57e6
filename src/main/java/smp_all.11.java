import javax.microedition.lcdui.Image;

//------------------------------------------------------
//------------------------------------------------------
//-------- Class smp_all -------------------------------
//------------------------------------------------------
//------------------------------------------------------
public class  smp_all {
//----- Internat ----------------------------
public static int im_pos,j_up,j_down,j_center,j_left,j_right;
public static int l_soft,r_soft,red_key;
public static void drawsetbackgroundimage() throws Exception{
   int i,j,k;
   String s = new String();
   boolean f=true;
   boolean f1=true;
   while(f){
   interfaces.drawinterface();
   interfaces.color(3);
   M.G.drawString(filesystem.curdir,interfaces.th+7,2,20);
   s=new String("Назад");
   i=M.G.getFont().stringWidth(s);
   M.G.drawString(s,interfaces.sw-i-2,interfaces.dt,20);
   f1=(filesystem.nfiles+filesystem.ndirs)>0;
   if(f1){
      // Entries 1..ndirs are directories and the rest are files, so a position past ndirs means a
      // file is selected.
      f1=filesystem.mf_pos>filesystem.ndirs;
      if(f1)s=new String("Выб.");
         else s=new String("Отк.");
      i=M.G.getFont().stringWidth(s);
      M.G.drawString(s,(interfaces.sw-i)/2,interfaces.dt,20);
   }
   M.G.drawString(s,2,interfaces.dt,20);
   interfaces.color(4);
   i=1; 
   f1=filesystem.mf_pos>interfaces.mp;
   // Scrolls so the cursor sits on row mp once it passes mp; with mp=5 and mf_pos=8 the list
   // starts at entry 4.
   if (f1) j=filesystem.mf_pos-interfaces.mp+1; else j=1;
   for(k=j;k<=(filesystem.nfiles+filesystem.ndirs);k++){
      M.G.drawString(filesystem.files[k-1],2,i*(interfaces.th+2)+4,20);
      if(k==filesystem.mf_pos){ interfaces.drawmouse(5,i*(interfaces.th+2)+4+interfaces.th/2);}
      i++;
      if(i>interfaces.nf) break;
   }
   M.T.repaint();
   M.T.serviceRepaints();
   while(f){
      Thread.sleep(30);
      interfaces.kc=M.KC; M.KC=0;
      // endtrack() is polled on every pass, also when a key came in
      if((interfaces.kc!=0)|(endtrack()!=0)) break;
   }
//>>Navigation
   if((interfaces.kc==j_up)|(interfaces.kc==50))filesystem.mf_pos--;
   if((interfaces.kc==j_down)|(interfaces.kc==56))filesystem.mf_pos++;
//>>Exit
   if((interfaces.kc==red_key)|(interfaces.kc==r_soft))break;
//>>EnterDir
   if((interfaces.kc==53)|(interfaces.kc==j_center)|(interfaces.kc==l_soft)){
      f1=filesystem.mf_pos>filesystem.ndirs;
      //----------------------------------
      //>>> Change Dir
      if(!f1){ j=filesystem.mf_pos-1;
                  filesystem.curdir=filesystem.curdir+
                  filesystem.files[j];
                  filesystem.curdir=new String(filesystem.curdir);
                  filesystem.opendir(filesystem.curdir,3);
      //----------------------------------
      //>>> Set Background Image
             }else{
            interfaces.wait();
            j=filesystem.mf_pos-1;
            configuration.bgp=new String(filesystem.curdir+
            filesystem.files[j]);

            configuration.bgi=Image.createImage(
            "file:///"+configuration.bgp);
        }//<<<<<<<<<<<<<<<<
   }
//>>BackDir
   if((interfaces.kc==52)|(interfaces.kc==j_left)){
      filesystem.curdir=filesystem.backdir(filesystem.curdir);
      filesystem.curdir=new String(filesystem.curdir);
      filesystem.opendir(filesystem.curdir,3);
      // After going up a level the cursor starts at the first entry of the parent listing.
      filesystem.mf_pos=1;
   }
//>>KonLenta
   if(filesystem.mf_pos<1)filesystem.mf_pos=filesystem.ndirs+
   filesystem.nfiles;
   // Together with the check above, the cursor wraps around both ends; with an empty listing it
   // settles at 0.
   if(filesystem.mf_pos>(filesystem.ndirs+filesystem.nfiles))
   filesystem.mf_pos=1;
//---------------------------------
//>>Volume
   if((interfaces.kc==-13)|(interfaces.kc==-20))
   volume(-1);
//>>Volume
   if((interfaces.kc==-14)|(interfaces.kc==-21))
   volume(0);
//>>RC5 headset
   if((interfaces.kc==-39)&(~configuration.lockhs!=0))keyheadset();
   }
   // The last key is cleared so the screen that called this one does not act on it.
   interfaces.kc=0;
}

public static void drawsetcolor() throws Exception{
   int i,j,cl1,cl2,cl3;
   boolean f=true;
   String s = new String();
   j=1;
   // Row im_pos-2 of colors is edited, so im_pos 2 selects row 0. The three channels are saved
   // here so cancelling can restore them.
   cl1=configuration.colors[im_pos-2-0][1-1];
   cl2=configuration.colors[im_pos-2-0][2-1];
   cl3=configuration.colors[im_pos-2-0][3-1];
   while(f){
      interfaces.drawinterface();
      interfaces.color(3);
      M.G.drawString("Установить цвет",interfaces.th+6,2,20);
      s=new String("Отмена");
      i=M.G.getFont().stringWidth(s);
      M.G.drawString(s,interfaces.sw-i-2,interfaces.dt,20);
s=new String("Вып.");
      i=M.G.getFont().stringWidth(s);
      M.G.drawString(s,(interfaces.sw-i)/2,interfaces.dt,20);

      M.G.drawString(s,2,interfaces.dt,20);
      //>>Polose
      M.G.setColor(configuration.colors[im_pos-2-0][1-1],0,0);
      // Bar width is half the channel value, so 255 draws 127 pixels.
      M.G.fillRect(2,interfaces.th+8,
          configuration.colors[im_pos-2-0][1-1]/2,20);
      M.G.setColor(0,configuration.colors[im_pos-2-0][2-1],0);
      M.G.fillRect(2,interfaces.th+8+22,
          configuration.colors[im_pos-2-0][2-1]/2,20);
      M.G.setColor(0,0,configuration.colors[im_pos-2-0][3-1]);
      M.G.fillRect(2,interfaces.th+8+22*2,
          configuration.colors[im_pos-2-0][3-1]/2,20);
          interfaces.color(5);
      // The frame follows channel j: for j=1 its top is th+8, the same as the red bar, and each
      // later row is 22 pixels lower.
      M.G.drawRect(1,interfaces.th+j*22-14,interfaces.sw-3,20);
      //>>
      if(im_pos<8){
        interfaces.color(0);
        M.G.fillRect(2,interfaces.th+8+22*3+4,128,2*interfaces.th+4);
        interfaces.color(1);
        M.G.fillRect(2,interfaces.th+8+22*3+4,128,interfaces.th+2);
        interfaces.color(2);
        M.G.drawRect(2,interfaces.th+8+22*3+4,128,2*interfaces.th+3);
        M.G.drawLine(2,interfaces.th+8+22*3+6+interfaces.th,
               130,interfaces.th+8+22*3+6+interfaces.th);

        interfaces.color(3);
        M.G.drawString("Заголовок",3,interfaces.th+8+
                          22*3+5,20);
        interfaces.color(4);
        M.G.drawString("Текст",3,2*interfaces.th+8+
                        22*3+7,20);
         interfaces.drawmouse(9,
                 2*interfaces.th+8+22*3+5+interfaces.th/2);
      }else{
        M.G.setColor(
          configuration.colors[im_pos-2-0][1-1],
          configuration.colors[im_pos-2-0][2-1],
          configuration.colors[im_pos-2-0][3-1]);
          M.G.fillRect(2,interfaces.th+8+22*3+4,128,interfaces.th+4);
      }
      //<<<<
      M.T.repaint();
      M.T.serviceRepaints();
      while(f){
         interfaces.kc=0;
         Thread.sleep(30);
         interfaces.kc=M.KC;
         M.KC=0;
         if(interfaces.kc==0){
            // held keys repeat, except selection and navigation keys
            interfaces.kc=M.KP;
            // A held key is re-read every 60 ms in total, which sets the repeat rate.
            if (interfaces.kc!=0)Thread.sleep(30);
            else continue;
            if((interfaces.kc==j_center)|(interfaces.kc==53)|
               (interfaces.kc==50)|(interfaces.kc==56)|(interfaces.kc==j_up)|
               (interfaces.kc==j_down)) interfaces.kc=0;
         }
         if(interfaces.kc!=0) break;
      }
      //>>Navigation
      if((interfaces.kc==50)|(interfaces.kc==j_up))j--;
      if((interfaces.kc==56)|(interfaces.kc==j_down))j++;
      if(j<1)j=3;
      if(j>3)j=1;
      if(interfaces.kc==52)
         configuration.colors[im_pos-2-0][j-1]-=10;
      if(interfaces.kc==54)
         configuration.colors[im_pos-2-0][j-1]+=10;
      if(interfaces.kc==j_left)
         configuration.colors[im_pos-2-0][j-1]-=2;
      if(interfaces.kc==j_right)
         configuration.colors[im_pos-2-0][j-1]+=2;
      // Steps of 10 and 2 are clamped to 0..255, so 250 plus 10 gives 255.
      if(configuration.colors[im_pos-2-0][j-1]<0)
            configuration.colors[im_pos-2-0][j-1]=0;
      if(configuration.colors[im_pos-2-0][j-1]>255)
            configuration.colors[im_pos-2-0][j-1]=255;
      //>>ESC
      if(interfaces.kc==r_soft){
          // Cancelling restores the saved channels before the exit check below leaves the loop.
          configuration.colors[im_pos-2-0][1-1]=cl1;
          configuration.colors[im_pos-2-0][2-1]=cl2;
          configuration.colors[im_pos-2-0][3-1]=cl3;
      }
      //>>Exit
      if((interfaces.kc==r_soft)|(interfaces.kc==red_key))break;
      if((interfaces.kc==l_soft)|(interfaces.kc==j_center)|
         (interfaces.kc==53))break;
   }
   // The confirming or cancelling key is cleared so it does not reach the caller.
   interfaces.kc=0;
}

public static void drawskinselect() throws Exception{

  String s,s1; s= new String();
  int i,j,start,count,sel;
  // Every slot starts as an empty string, so drawing the list never meets a null entry.
  String [] files = new String[20];

  j=0;
  do{
     files[j]=new String();
     j++;
  }while((j)<=19);

  //>>>>>>>>>>>>
  Lib_sfs.read_dir("0:/SMP/Skins/","*.*",1);

  //>>>>>>>>>>>>
        s1=Lib_sfs.get_dirs();
        s=new String(s1);
        start=0;
        count=0;
        sel=1; // Default Dir
        // directory names come separated by '|'
        for(i=0;i<=(s.length()-1);i++){
            // A name counts only once its closing '|' is reached, and text after the last '|' is
            // dropped. "a|b|" gives count 2, and names past 20 are skipped.
            if(S.gc(s,i)==124){
               if(count<20){ count++;
                  files[count-1]=
                  s.substring(start,i);
               }
               start=i+1;
            }
        }
  //>>>>>>>>>>>>>
  boolean f=true;
  while(f){
     interfaces.drawinterface();
     interfaces.color(3);
     M.G.drawString("Выбор скина",interfaces.th+6,2,20);
     M.G.drawString("Не надо",2,interfaces.dt,20);
     s=new String("Назад");
     i=M.G.getFont().stringWidth(s);
     M.G.drawString(s,interfaces.sw-i-2,interfaces.dt,20);

     s=new String("Выб.");
     i=M.G.getFont().stringWidth(s);
     M.G.drawString(s,(interfaces.sw-i)/2,interfaces.dt,20);
     //>>Files
     interfaces.color(4);
     if(sel>interfaces.mp) j=sel-interfaces.mp+1; else j=1;
     i=1;
     // Stops at the last name or the last visible row, whichever comes first.
     while((j<=count)&(i<=interfaces.nf)){
        M.G.drawString(files[j-1],1,i*(interfaces.th+2)+4,20);
        if(j==sel){
           interfaces.drawmouse(5,i*(interfaces.th+2)+
              interfaces.th/2+4);
           interfaces.color(4);
        }
        i++;
        j++;
     }
     //<<<<<
     M.T.repaint();
     M.T.serviceRepaints();
     // Blocks until a key arrives, and this screen acts on keys only.
     do{
        interfaces.kc=M.KC;
        M.KC=0;
        Thread.sleep(30);
     }while(interfaces.kc==0);
     //>>EnterSkin
     if((interfaces.kc==53)|(interfaces.kc==j_center)){
        interfaces.wait();
        s=files[sel-1];
        s=new String("0:/SMP/Skins/"+s);
        loadskin(s);
     }
     //>>Disable Skin 
     if(interfaces.kc==l_soft){
        interfaces.wait();
        interfaces.skin=0;
        configuration.skinpath=new String("");
        // Without a skin, every skin image slot points to the image in slot 0.
        for(i=0-0;i<=8;i++)
           interfaces.simg[i-0]=interfaces.simg[0-0];
     }
     //>>Navigation
     if((interfaces.kc==50)|(interfaces.kc==j_up))
        if((--sel)<1)sel=count;
     // Up and down wrap between 1 and count.
     if((interfaces.kc==56)|(interfaces.kc==j_down))
        if((++sel)>count)sel=1;
     //<<<<<<<<<<<
     if(interfaces.kc==r_soft)break;
  }
  interfaces.kc=0;
}
}
//------------------------------------------------------
//------------------------------------------------------
//-------- Class smp_all -------------------------------
//------------------------------------------------------
//------------------------------------------------------
