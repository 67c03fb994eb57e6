import javax.microedition.lcdui.Graphics;

public class smp_all {

    public static int 	 fm_back, j_up, j_down;
    public static int 	 j_center, j_left, j_right, l_soft, r_soft;

    //---------------------------------------------------------------------
    public static void drawfileinfo()throws Exception{
	
	int 	  leftangle   = 1;
	int 	  file_size  = 0;
	int 	  x = 0, y = 0;
	int 	  ck1, a_notinit = -1;
	int 	  hidden = 0, readonly = 0;

	String opt_l1 = new String(), opt_l2 = new String(), str;
	String opt[] = new String[7];
	for(M.IC[0] = 0; M.IC[0] <= 6; M.IC[0]++) opt[M.IC[0]] = new String();

	y = 1;

	str = filesystem.fmdir + filesystem.files[filesystem.fm_pos-1];
	opt_l1 = new String(str);

	hidden = (int)Lib_sfs.is_hidden(opt_l1);
	readonly = (int)Lib_sfs.is_read_only(opt_l1);

	opt[2-1] = filesystem.fmdir;		// путь к файлу
	opt[4-1] = filesystem.files[filesystem.fm_pos-1];  	// имя файла

	opt[6-1] = "Скрытый";
	opt[7-1] = "Только чтение";

	// Directories come first in the listing, and fm_pos is 1-based, so positions 1..ndirs are
	// directories.
	if(filesystem.fm_pos <= filesystem.ndirs) a_notinit=0; //подсчет размера дир
	else a_notinit=-1; //подсчет размера файла

	if(a_notinit!=0){
	    file_size=(int)Lib_sfs.file_size(opt_l1);
	    opt[1-1] = "Путь к файлу:";
	    opt[3-1] = "Имя файла:";
	}else{
	    file_size = (int)Lib_sfs.dir_size(opt_l1);
	    opt[1-1] = "Путь к каталогу:";
	    opt[3-1] = "Имя каталога:";
	}

	str=sizetostring(file_size);
	opt[5-1] = "Размер: "+str;

	// цикл до нажатия одной из софт-клавиш
	a_notinit = -1;
	while(a_notinit==-1){
	    interfaces.drawinterface();

	    //Отрисовка заголовка
	    interfaces.color(3);
	    M.G.drawString("Инфо о файле", interfaces.th + 6, 2, Graphics.LEFT | Graphics.TOP);

	    str = new String("Назад");
	    x=M.G.getFont().stringWidth(str);
	    M.G.drawString(str, interfaces.sw - x - 3, interfaces.dt, Graphics.LEFT | Graphics.TOP);

	    str = new String("Изм.");
	    x=M.G.getFont().stringWidth(str);
	    M.G.drawString(str, (interfaces.sw -x)/2, interfaces.dt, Graphics.LEFT | Graphics.TOP);
	    M.G.drawString("Сохр.", 2, interfaces.dt, Graphics.LEFT | Graphics.TOP);

	    interfaces.color(7);
	    // The bar starts five rows down, so y = 1 lights row 6 (Скрытый) and y = 2 lights row 7
	    // (Только чтение); y must stay 1 or 2.
	    M.G.fillRect(leftangle, 5 * (interfaces.th + 2) + 4 + y * (interfaces.th + 2), (interfaces.sw - 2), (int)interfaces.th);

	    interfaces.color(4);
	    for(int row = 1; row <= 7; row++){
		if(row < 6){
		    M.G.drawString(opt[row-1], leftangle, 4 + row * (interfaces.th + 2), Graphics.LEFT | Graphics.TOP);
		} else {
		    // Rows 6 and 7 are shifted right by 11 so the mark drawn at leftangle does not overlap
		    // their text.
		    M.G.drawString(opt[row-1], leftangle + 11, 4 + row * (interfaces.th + 2), Graphics.LEFT | Graphics.TOP);
		};
		if((row == 6) & (hidden == 1)) interfaces.drawmark(leftangle, 4 + row * (interfaces.th + 2));
		if((row == 7) & (readonly == 1)) interfaces.drawmark(leftangle, 4 + row * (interfaces.th + 2));
	    }

	    M.T.repaint();
	    M.T.serviceRepaints();

	    ck1 = (int)1;
	    while(true){
		Thread.sleep(30L);
		interfaces.kc = M.KC;
		// KC is cleared as soon as it is read, so each press is handled exactly once.
		M.KC = 0;
		// A key press gives -1 and none gives 0; OR-ing in endtrack() lets a nonzero result from
		// it also end the wait, leaving kc at 0.
		ck1 = (int)(1 * (interfaces.kc == 0 ? 0 : -1));
		ck1 = (int)(ck1 | endtrack());
		if((ck1 != 0)) break;
	    };

	    // 56, 50 and 53 are the MIDP key codes for keypad 8, 2 and 5, handled the same as the
	    // joystick keys.
	    if(((interfaces.kc == 56) | (interfaces.kc == j_down))) y = 2;
	    if(((interfaces.kc == 50) | (interfaces.kc == j_up))) y = 1;

	    if(((interfaces.kc == 53) | (interfaces.kc == j_center))){
		if((y == 1) & (hidden == 1)) {
		    hidden = 0;
		} else if(y == 1) {
		    hidden = 1;
		};
		if((y == 2) & (readonly == 1)) {
		    readonly = 0;
		} else if(y == 2) {
		    readonly = 1;
		};
	    };

	    // The left soft key writes both flags, then the next check closes the screen; the right
	    // soft key closes it without writing.
	    if((interfaces.kc == l_soft)){ //сохраняемся
		str = filesystem.fmdir+filesystem.files[filesystem.fm_pos-1];
		opt_l2 = new String(str);
		Lib_sfs.set_hidden(opt_l2, hidden);
		Lib_sfs.set_read_only(opt_l2, readonly);
	    };

	    if(((interfaces.kc == r_soft) | (interfaces.kc == l_soft))){
		// The loop flag is reused here, and fm_back = -1 also makes drawproperty leave its own
		// loop.
		a_notinit = 0; fm_back = -1;
		interfaces.kc = (int)0;
	    };
	};


    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public static void drawproperty(int leftangle)throws Exception{

	int y=0;
	int x = 0;
	int pos = 1;
	final String opt1 = new String("Файла ");
	x = M.G.getFont().stringWidth(opt1) + 4;

	y = interfaces.sh - 4 * (interfaces.th + 2) - 6 - ((int)interfaces.th / 2);
	while(true){

	    // With a path under two characters or an empty listing, pos is forced to 2 before every
	    // redraw, so only the disk entry can be picked.
	    if((filesystem.fmdir.length() < 2 | (filesystem.ndirs + filesystem.nfiles) < 1)) pos = 2;

	    interfaces.color(0);
	    M.G.fillRect(leftangle - x, y, x+1, 2 * (interfaces.th + 2) + 2);
	    interfaces.color(7);				          
	    M.G.fillRect(leftangle - x + 2, y + (pos) * (interfaces.th + 2) - interfaces.th, x - 3, interfaces.th);
	    interfaces.color(2);
	    M.G.drawRect(leftangle - x, y, x, 2 * (interfaces.th + 2)+1); //бокс
	    interfaces.color(4);
	    M.G.drawString("Файла", leftangle - x + 2, y + 2, Graphics.LEFT | Graphics.TOP);
	    M.G.drawString("Диска", leftangle - x + 2, y + interfaces.th + 4, Graphics.LEFT | Graphics.TOP);

	    M.T.repaint();
	    M.T.serviceRepaints();

	    int ck1;
	    while(true){
		Thread.sleep(30L);
		interfaces.kc = M.KC;
		M.KC = 0;
		ck1 = (int)(1 * (interfaces.kc == 0 ? 0 : -1));
		ck1 = (int)(ck1 | endtrack());
		if((ck1 != 0)) break;
	    };

	    if(((interfaces.kc == 50) | (interfaces.kc == j_up))) pos -= 1;
	    if(((interfaces.kc == 56) | (interfaces.kc == j_down))) pos += 1;

	    if((((interfaces.kc == 53) | (interfaces.kc == j_center) | (interfaces.kc == j_right)) | (interfaces.kc == 54))){
		if((pos == 1)) drawfileinfo();
		if((pos == 2)) drawdiskinfo();
	    }
	    // Wrapping happens after the action check: 0 becomes 2 and 3 becomes 1.
	    if((pos < 1)) pos = 2;
	    if((pos > 2)) pos = 1;

	    // переключаем обратно
	    if(((interfaces.kc == r_soft) | (interfaces.kc == j_left) | (interfaces.kc == 52) | (fm_back != 0))) break;

	    // Flags use -1 for on, so this is true unless lockhs is -1.
	    if(~configuration.lockhs != 0){
		if(interfaces.kc == -39) keyheadset();
	    };
	    if(((interfaces.kc == -13) | (interfaces.kc == -20))) volume(-1);
	    if(((interfaces.kc == -14) | (interfaces.kc == -21))) volume(0);
	};

        interfaces.kc = (int)0;
    }

    public static void renamefile(String dir, String name)throws Exception{

	String st1;
	String newname = new String();
	String exts = new String("");

	// у каталога отрезаем завершающий '/'
	if(filesystem.fm_pos <= filesystem.ndirs){
	    st1 = name.substring(0, name.length() - 1);
	    name = new String(st1);
	    st1 = String.valueOf((char)47);
	    exts = new String(st1);
	}

	st1 = inputfilename(name, "Переименовать", 100);
	newname = new String(st1);
	// The rename goes ahead only for a changed, non-empty name that is not the single "\0"
	// character.
	if((newname.compareTo(name) != 0) & (newname.length() > 0) & (newname.compareTo(String.valueOf((char)0)) != 0)){
	    if(filesystem.fileexists(dir+newname+exts) != 0){
		do{
		    interfaces.drawmessage("Такое имя файла", "уже есть!", "Выберите другое!");
		    st1 = inputfilename(newname, "Переименовать", 100);
		    newname = new String(st1);
		}while((newname.compareTo(name) != 0) & (filesystem.fileexists(dir+newname+exts) == -1));
	    }

	    // The old entry is given as a full path, the new one only as a name.
	    Lib_sfs.rename_file(dir+name, newname+exts); //new name
	    // ldir - последний посещенный каталог
	    st1 = newname+exts;
	    filesystem.ldir = new String(st1);
	    filesystem.opendir(filesystem.fmdir, 0);
	}
	fm_back = -1;
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    public static void deletefile(String dir, String name)throws Exception{

	int ch;
	int del = 0, ro = 0, hi = 0;
	int idelsize=0;
	String st1;
	String opt_l1 = new String();

	if(filesystem.mark != 0){
	    ch = 0;
	    ch = (int)interfaces.question("Удалить", "выбранные", "файлы?");
	    if(ch != 0){
		// Marks are 1-based and cover the whole listing, directories and files alike; names ending
		// in '/' are removed recursively.
		for(int I = 1; I <= filesystem.ndirs+filesystem.nfiles; I++){
		    if(filesystem.marking_files[I-1] == 1){
			idelsize=filesystem.files[I-1].length()-1;
			if(S.gc(filesystem.files[I-1], idelsize) != '/'){
			    name = filesystem.files[I-1];
			    Lib_sfs.delete_file(dir+name); 
			}else{
			    name = filesystem.files[I-1];
			    filesystem.delete_rec(dir+name); 
			}
		    }
		}
		// The listing is reloaded first, so resetmark clears as many marks as the new listing has
		// entries.
		filesystem.opendir(filesystem.fmdir, 0);
		resetmark(filesystem.ndirs+filesystem.nfiles); // сброс всех отметок
	    }

	} else {

	    ro = (int)Lib_sfs.is_read_only(dir+name);
	    hi = (int)Lib_sfs.is_hidden(dir+name);
	    idelsize=name.length()-1;
	    // The trailing '/' is dropped only for the confirmation text; deletion uses the full name.
	    if(S.gc(name, idelsize) == '/'){
		st1 = name.substring(0, idelsize);
		opt_l1 = new String(st1);
	    }else{
		opt_l1 = new String(name);
	    }

	    if((ro == 1) | (hi == 1)) {
		ch = (int)interfaces.question("Файл скрытый или", "только для чтения", "Удалить его?");
		if(ch != 0) del = 1;
	    } else {   
		ch = (int)interfaces.question("Удалить файл/папку?", opt_l1, "");
		if(ch != 0) del = 1;
	    }
	    if((del == 1)){
		idelsize=name.length()-1;
		if(S.gc(name, idelsize) != '/') {
		    Lib_sfs.delete_file(dir+name);
		}else {
		    filesystem.delete_rec(dir+name); //with del folders
		}
		// The entry above the deleted one (fm_pos 3 gives files[1]) is stored in ldir; at position
		// 1 ldir is left as it was.
		if(filesystem.fm_pos>1){idelsize=filesystem.fm_pos-1-1; filesystem.ldir=new String(filesystem.files[idelsize]);}
		filesystem.opendir(dir, 0);
	    };
	};

	fm_back = -1;
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    public static void createdir(String dir)throws Exception{ 

	String newname;
	String st1;
	int exists;

	st1 = inputfilename("", "Новый каталог", 100);
	newname = new String(st1);
	if(S.gc(newname, newname.length()) != '/'){
	    st1 = newname + (char)47;
	    newname = new String(st1);
	}

	exists = filesystem.fileexists(dir+newname);
	// The message shows only when the entry exists and the name is not "\0/"; any other case
	// creates the directory.
	if((exists & (newname.compareTo(String.valueOf((char)0) + (char)47) == 0 ? 0 : -1)) != 0){
	    interfaces.drawmessage("Такой каталог", "уже есть!", "Выберите другое имя!");
	} else {
	    Lib_sfs.create_dir(dir+newname);
	    filesystem.ldir = new String(newname);
	    filesystem.opendir(dir, 0);
	}

	fm_back = -1;
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public static void markfile(int idelsize) throws Exception{

	// включаем режим отметки
	if(~filesystem.mark != 0) filesystem.mark = -1;

	// The index is 1-based, and each call flips that entry between 0 and 1.
	if((filesystem.marking_files[idelsize-1] == 0)){
	    filesystem.marking_files[idelsize-1] = 1;
	}else {
	    filesystem.marking_files[idelsize-1] = 0;
	}
    }
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    public static void resetmark(int kmax) throws Exception{
	int idelsize=0;
	// Mark mode is turned off even when kmax is 0 and no flags are cleared.
	filesystem.mark = 0;
	for(idelsize = 1; kmax >= idelsize; idelsize++) {
	    filesystem.marking_files[idelsize-1] = 0;
	}
    }
    //---------------------------------------------------------------------
}
