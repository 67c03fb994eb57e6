// Menu and tag-editor routines for file operations and ID3 tags.
import javax.microedition.lcdui.Graphics;

public class smp_all
{

public static int j_center;
public static int j_up;
public static int j_down;
public static int j_left;
public static int j_right;
public static int r_soft;
public static int l_soft;
public static int fm_back;

public static void drawoperationmenu(int fm_strx) throws Exception
	{
	int i;
	String str=new String();
	int fm_menu=1;
	str="Копировать ";
	int fm_strw=M.G.getFont().stringWidth(str)-1;
	int fm_op_strh=interfaces.sh-7*(interfaces.th+2)-5;
	while(true)
		{
		interfaces.color(0);
		M.G.fillRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 2+6*(interfaces.th+2));
		interfaces.color(7);
		// The bar's top equals the text top of item fm_menu: with th=10, item 3 gives
		// fm_op_strh+26 for both.
		M.G.fillRect(fm_strx-fm_strw+2,fm_op_strh+fm_menu*(interfaces.th+2)-interfaces.th, fm_strw-2, interfaces.th);
		interfaces.color(2);
		M.G.drawRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 1+6*(interfaces.th+2));
		interfaces.color(4);
		M.G.drawString("Вставить",fm_strx-fm_strw+2,fm_op_strh+2,Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Копировать",fm_strx-fm_strw+2,fm_op_strh+2+1*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Перемест.",fm_strx-fm_strw+2,fm_op_strh+2+2*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Переимен.",fm_strx-fm_strw+2,fm_op_strh+2+3*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Удалить",fm_strx-fm_strw+2,fm_op_strh+2+4*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
		M.G.drawString("Нов. папка",fm_strx-fm_strw+2,fm_op_strh+2+5*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
		M.T.repaint();
		M.T.serviceRepaints();
		while(true)
			{
			Thread.sleep(30);
			interfaces.kc=M.KC;
			M.KC=0;
			// The non-short-circuit | calls endtrack() on every poll, even when a key is waiting.
			if((interfaces.kc!=0)|(endtrack()!=0))
				break;
			}
		if((interfaces.kc==j_center)|(interfaces.kc=='5')|(interfaces.kc=='6')|(interfaces.kc==j_right))
			{
			// Paste runs even in an empty directory; copy, move, rename and delete need at least
			// one entry.
			if(fm_menu==1)
				filesystem.insertfiles(filesystem.fmdir);
			if(filesystem.ndirs+filesystem.nfiles>0)
				{
				if((fm_menu==2)|(fm_menu==3))
					{
					// 0 = copy, 1 = move
					int move=0;
					if(fm_menu==3)
						move=1;
					// 0xffffffff is the int -1 that "select all" stores; any other value buffers
					// only the entry under the cursor.
					if(filesystem.mark!=0xffffffff)
						{
						String fm;
						fm=filesystem.fmdir;
						fm+=filesystem.files[filesystem.fm_pos-1];
						filesystem.addfiletobuffer(fm,move);
						}
					else
						{
						for(i=1;i<=(filesystem.ndirs+filesystem.nfiles);i++)
							if(filesystem.marking_files[i-1]==1)
								{
								String fm;
								fm=filesystem.fmdir;
								fm+=filesystem.files[i-1];
								filesystem.addfiletobuffer(fm,move);
								}
						// Marks are cleared once the marked entries are in the buffer.
						resetmark(filesystem.ndirs+filesystem.nfiles);
						}
					}
				if(fm_menu==4)
					renamefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);
				if(fm_menu==5)
					deletefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);
				}
			if(fm_menu==6)
				createdir(filesystem.fmdir);
			// Any chosen action sets fm_back, so the menu closes after a single action.
			fm_back=-1;
			}


		if((interfaces.kc=='2')|(interfaces.kc==j_up))
			fm_menu--;
		if((interfaces.kc=='8')|(interfaces.kc==j_down))
			fm_menu++;
		if((interfaces.kc==r_soft)|(interfaces.kc==j_left)|(interfaces.kc=='4')|(fm_back!=0))
			break;
		// ~lockhs is nonzero for every value except -1.
		if((interfaces.kc==-39)&(~configuration.lockhs!=0))
			keyheadset();
		if((interfaces.kc==-13)|(interfaces.kc==-20))
			{
			volume(-1);
			}
		if((interfaces.kc==-14)|(interfaces.kc==-21))
			{
			volume(0);
			}
		if(fm_menu<1)
			fm_menu=6;
		if(fm_menu>6)
			fm_menu=1;
		}
	// Clearing kc keeps the key that closed the menu from reaching the caller.
	interfaces.kc=0;
	}


	public static void drawtageditor(String str1) throws Exception
		{
		int i;
		int mytag;
		String str1a=new String();
		String str1c=new String();
		boolean l_tag=false;
		boolean l_mp3=false;
		boolean l_aac=false;
		String[] v=new String[14];
		for(M.IC[0]=0;M.IC[0]<=13;M.IC[0]++)
			{ v[M.IC[0]]=new String(); }

		int selecttag=2;
		i=str1.length();
		// A name shorter than three characters makes substring throw before any tag is read.
		str1a=str1.substring(i-3,i);
		str1c=new String(str1a);
		str1c=str1c.toLowerCase();
		l_mp3=(str1c.compareTo("mp3")==0);
		l_aac=(str1c.compareTo("aac")==0);
		l_tag=l_mp3|l_aac;
		if(l_tag==true)
			{
			mytag=Lib_mp3.get_tags(str1);
			v[1-1]="Название:";
			v[2-1]=Lib_mp3.get_song();
			v[3-1]="Артист:";
			v[4-1]=Lib_mp3.get_artist();
			v[5-1]="Альбом:";
			v[6-1]=Lib_mp3.get_album();
			v[7-1]="Год:";
			v[8-1]=Lib_mp3.get_year();
			v[9-1]="Комментарий:";
			v[10-1]=Lib_mp3.get_comment();
			v[11-1]="Жанр:";

			v[13-1]="Номер песни:";
			v[14-1]=new String(Integer.toString(Lib_mp3.get_songnum()));

			while(true)
				{
				int tg=1;
				// Once selecttag passes interfaces.mp the list scrolls, so the selected row stays
				// among the first interfaces.nf rows drawn.
				if (selecttag-interfaces.mp>0)
					tg=selecttag-interfaces.mp+1;
				interfaces.drawinterface();
				interfaces.color(3);
				M.G.drawString("Редактор тэгов",interfaces.th+6,2,Graphics.TOP|Graphics.LEFT);
				String strlr=new String("Назад");
				int str_lr=M.G.getFont().stringWidth(strlr);
				M.G.drawString(strlr,interfaces.sw-str_lr-2, interfaces.dt,Graphics.TOP|Graphics.LEFT);
				strlr="Выб.";
				str_lr=M.G.getFont().stringWidth(strlr);
				M.G.drawString(strlr,(interfaces.sw-str_lr)/2, interfaces.dt,Graphics.TOP|Graphics.LEFT);
				M.G.drawString("Сохр.",2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
				int row=1;
				for(i=tg;i<=10;i++)
					{
					if(i%2==1)
						interfaces.color(3);
					else
						interfaces.color(4);
					if(i==selecttag)
						M.G.drawString(smp_all.seek_string(v[i-1]),1, 4+row*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
					else
						M.G.drawString(v[i-1],1, 4+row*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
					if(i==selecttag)
						interfaces.drawmouse(7, 4+row*(interfaces.th+2)+interfaces.th/2);
					row++;
					if(row>interfaces.nf)
						break;
					}
				M.T.repaint();
				M.T.serviceRepaints();

				// Without a key the loop ends when timw reaches 26, after 25 sleeps of 30 ms
				// (about 750 ms), so the screen is redrawn even while idle.
				for(int timw=2;;timw++)
					{
					Thread.sleep(30);
					interfaces.kc=M.KC;
					M.KC=0;
					if((interfaces.kc!=0)|(endtrack()!=0)|(timw>25))
						break;
					}
				if((interfaces.kc==j_center)|(interfaces.kc=='5'))
					{
					if((selecttag>1)&(selecttag<7))
						{
						str1a=new String(inputfilename(v[selecttag-1],"Редактировать тег",30));
						}
					if(selecttag==8)
						{
						str1a=new String(inputfilename(v[selecttag-1],"Редактировать тег",4));
						}
					if(selecttag==10)
					 	{
					 	str1a=new String(inputfilename(v[selecttag-1],"Редактировать тег",28));
						}
					// A result made of a single '\0' leaves the field unchanged.
					if(str1a.compareTo(String.valueOf('\0'))!=0)
						v[selecttag-1]=str1a;
					}

				if(interfaces.kc==l_soft)
					{
					while(v[2-1].length()<30)
						v[2-1]=v[2-1]+'\0';
					while(v[4-1].length()<30)
						v[4-1]=v[4-1]+'\0';
					while(v[6-1].length()<30)
						v[6-1]=v[6-1]+'\0';
					while(v[8-1].length()<4)
						v[8-1]=v[8-1]+'\0';
					while(v[10-1].length()<29)
						v[10-1]=v[10-1]+'\0';
					// ID3v1 block: "TAG", the padded fields, then fixed track and genre bytes
					String tag=new String("TAG"+v[2-1]+v[4-1]+v[6-1]+v[8-1]+v[10-1]+((char) 1)+((char) 15));

					// 128 equals the length of the block built above; any other result from
					// get_tags passes 0.
					int m_tag=(mytag==1)?128:0;
					 Lib_mp3.set_tags(str1,tag,m_tag);
					}

				if((interfaces.kc=='2')|(interfaces.kc==j_up))
					selecttag-=2;
				if((interfaces.kc=='8')|(interfaces.kc==j_down))
					selecttag+=2;

				// Only the value rows 2, 4, 6, 8 and 10 are ever selected; stepping by 2 past
				// either end wraps 10 to 2 and 0 to 10.
				if(selecttag<1)
					selecttag=10;
				if(selecttag>10)
					selecttag=2;
				// The left soft key saves first and then also leaves the editor; the right soft
				// key leaves without saving.
				if((interfaces.kc==r_soft)|(interfaces.kc==l_soft))
					break;
				}
			}
			else
			 	interfaces.drawmessage("Ошибка!!!","Не тот тип файла!","Только mp3 и aac!");
		interfaces.kc=0;
		}


	public static void drawfilemenu(int fm_strx) throws Exception
		{
		String str=new String();
		int fm_menu=1;
		str="Выдел. всё ";
		int fm_strw=M.G.getFont().stringWidth(str)-1;
		int fm_op_strh=interfaces.sh-7*(interfaces.th+2)-5;
		while(true)
			{
			interfaces.color(0);
			M.G.fillRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 2+4*(interfaces.th+2));
			interfaces.color(7);
			M.G.fillRect(fm_strx-fm_strw+2,fm_op_strh+fm_menu*(interfaces.th+2)-interfaces.th, fm_strw-2, interfaces.th);
			interfaces.color(2);
			M.G.drawRect(fm_strx-fm_strw,fm_op_strh, fm_strw+1, 1+4*(interfaces.th+2));
			interfaces.color(4);
			M.G.drawString("Выделить",fm_strx-fm_strw+2,fm_op_strh+2,Graphics.TOP|Graphics.LEFT);
			M.G.drawString("Выдел. все",fm_strx-fm_strw+2,fm_op_strh+2+1*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
			M.G.drawString("Сброс. все",fm_strx-fm_strw+2,fm_op_strh+2+2*(interfaces.th+2),Graphics.TOP|Graphics.LEFT);
			M.G.drawString("Ред. ID3v1",fm_strx-fm_strw+2,fm_op_strh+2+3*(interfaces.th+2), Graphics.TOP|Graphics.LEFT);
			M.T.repaint();
			M.T.serviceRepaints();
			while(true)
				{
				Thread.sleep(30);
				interfaces.kc=M.KC;
				M.KC=0;
				if(interfaces.kc!=0)
					break;
				}
			if((interfaces.kc=='5')|(interfaces.kc==j_center)|(interfaces.kc==j_right)|(interfaces.kc=='6'))
				{
				if(fm_menu==1)
					markfile(filesystem.fm_pos);
				if(fm_menu==2)
					{
					int i2go=1;
					while(i2go<=filesystem.ndirs+filesystem.nfiles)
						{
						filesystem.marking_files[i2go-1]=1;
						i2go+=1;
						}
					// Setting mark to -1 makes copy and move take every marked entry instead of
					// the cursor entry.
					filesystem.mark=0xffffffff;
		 			}
				if(fm_menu==3)
					resetmark(filesystem.ndirs+filesystem.nfiles);
				if(fm_menu==4)
					{
					String fm;
					fm=filesystem.fmdir;
					fm+=filesystem.files[filesystem.fm_pos-1];
					drawtageditor(fm);
					}
				fm_back=-1;
				}
			if((interfaces.kc=='2')|(interfaces.kc==j_up))
				fm_menu--;
			if((interfaces.kc=='8')|(interfaces.kc==j_down))
				fm_menu++;
			if((interfaces.kc==-39)&(~configuration.lockhs!=0))
				keyheadset();
			if((interfaces.kc==-13)|(interfaces.kc==-20))
				{
				volume(-1);
				}
			if((interfaces.kc==-14)|(interfaces.kc==-21))
				{
				volume(0);
				}
			if(fm_menu<1)
				fm_menu=4;
			if(fm_menu>4)
				fm_menu=1;
			if((interfaces.kc==r_soft)|(interfaces.kc==j_left)|(interfaces.kc=='4')|(fm_back!=0))
				break;
			}
		interfaces.kc=0;
		}
}
