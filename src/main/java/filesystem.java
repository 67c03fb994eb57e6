/**
 * Shared file-manager state. files holds ndirs directories first, then nfiles matching files,
 * within 999 slots. marking_files runs parallel to files.
 */
public class filesystem {

 //массивы:
 public static String[] files = new String[999]; //файлы
 public static String curdir;         //текущий каталог
 public static int[] file_remove;        //удалить ли файл? 1-удалить после вставки
 public static int ndirs;
 public static int mf_pos,fm_pos;     //Текущая позиция в файловом менеджере
 public static String[] files_buffer;                //в режиме копирования добавлять файлы/папки для копирования в ФМ сюда
 public static String filter;          //фильтр файлов
 public static String ldir,fmdir; //каталоги  ldir-для разных целей
 public static int mark;                 //у папки есть метка?
 public static int[] marking_files;      //это у нас помеченные файлы
 public static int ncf;                     //кол-во помеченных файлов
 public static int nfiles;
 public static int nfb;                               //кол-во файлов в буфере

 /**
  * Capped at 99 entries, the size of files_buffer and file_remove; further adds are dropped.
  */
 public static void addfiletobuffer(String ffile,int remove) throws Exception //добавить файл в буфер
 //если удалить файл после вставки, то переменной remove передаем значение 1
 {
  if(nfb<99)
  {
   nfb++;
   files_buffer[nfb-1]=ffile;
   file_remove[nfb-1]=remove;
  }
 }

 /**
  * Both paths must end with '/', since entry names are appended directly. Listings are
  * '|'-separated: for odir "0:/A/" and "x.mp3|", it copies "0:/A/x.mp3" to ndir+"x.mp3".
  */
 public static void copy_dir(String odir,String ndir) throws Exception
 {
  int p1=0,i=0;String tmp = new String();
  Lib_sfs.create_dir(ndir);   //создали нужный каталог, если уже существует, то ничего не сделает
  Lib_sfs.read_dir(odir,"*.*",1);            //чтение содержимого исходного каталога
  tmp=Lib_sfs.get_files();
  String tmp1 = new String(tmp);
  p1=0;
  for(i=0;tmp1.length()>=i;i++)
  {
   if((S.gc(tmp1,i)==124?-1:0)!=0)                             //разделителем является '|'
   {
    tmp=tmp1.substring(p1,i);                       //ищем файлы в ОДИР и копируем в НДИР
    String tmp2=new StringBuffer().append(odir).append(tmp).toString();   //имя файла в исходном каталоге
    tmp=tmp1.substring(p1,i);
    Lib_sfs.f_copy(tmp2, new StringBuffer().append(ndir).append(tmp).toString());        //скопировали файл СОД.КАТ-ИМЯ НОВ.КАТ-ИМЯ
    p1=i+1;
   }
  }
  // Directories are taken from the same read_dir as the files, before any recursive call runs
  // read_dir again.
  tmp=Lib_sfs.get_dirs();
  String tmp2=new String(tmp);
 int i1=0,p2=0;
  p2=0;
  for(i1=0;tmp2.length()>=i1;i1++)
  {
   if((S.gc(tmp2,i1)==124?-1:0)!=0)
   {
    tmp=tmp2.substring(p2,i1);
    String tmp3=new StringBuffer().append(odir).append(tmp).toString();
    tmp=tmp2.substring(p2,i1);
    String tmp4 = new StringBuffer().append(ndir).append(tmp).toString();
    copy_dir(tmp3,tmp4);//все найденные папки рекурсивно копируем тоже
   p2=i1+1;
   }
  }
 }

 /**
  * tp must end with '/'. Buffered paths that no longer exist are skipped. A trailing '/' marks a
  * directory, which is copied as tp+name+"/".
  */
 public static void insertfiles(String tp) throws Exception
 {
  int i=1;
  String tmp = new String();String tmp1 = new String();int p1 = 0;
  String new_dir_name = tp;   //это каталог куда перемещаем
  p1=0;
  while(nfb>=i)                        //копируем все файлы из буфера в...
  {
   tmp=files_buffer[(i)-1];            //имя файла и полный путь (со "слэш")
   tmp=new String(tmp);
   if(fileexists(tmp)!=0){          //если в буфере таковые есть
   if((S.gc(tmp,tmp.length()-1)==47?0:-1)!=0)//если последним знаком не является "слэш" значит это файл
   {
    tmp1=configuration.getfilename(tmp);Lib_sfs.f_copy(tmp,new StringBuffer().append(new_dir_name).append(tmp1).toString()); //копируем файл
    if((file_remove[i-1]==1?-1:0)!=0)Lib_sfs.delete_file(tmp); //если файл помечен на удаление, удаляем исходный
   }
   else                              //если не файл, то каталог
   {
    tmp1=configuration.getfilename(tmp.substring(0,tmp.length()-1));                         //получаем имя последнего каталога
    tmp1=new StringBuffer().append(new_dir_name).append(tmp1).toString();                 //добавляем это значение к папке нового каталога
    copy_dir(tmp,new StringBuffer().append(tmp1).append((char)47).toString());                                         //копируем каталог из буфера в нужный с соответствующим именем
    if((file_remove[i-1]==1?-1:0)!=0) delete_rec(tmp);           //удаляем или нет - если ключ соответствует
   }
   } i++;
  }
  // fm_pos must be at least 1. ldir lets opendir put the cursor back on the selected entry.
  tmp1=files[(fm_pos)-1];      //присваиваем значение переменной выбранного файла в ФМ (последнее значение pos добавляем к files())
  ldir=new String(tmp1);
  opendir(tp, 0);        //перечитываем каталог
  nfb=0;              //после вставки переменная обнуляется
            }

 /**
  * Returns -1 to accept and 0 to reject. ext 0 accepts everything. Other types need a name longer
  * than 4 characters with '.' (46) fourth from the end, compared in lowercase, so "A.MP3" matches
  * for type 1.
  */
 public static int checkext(String file,int ext) throws Exception //проверка расширения файла по типу ext
 {
  int srpos,ml,n;
  String tmp = new String();
  srpos=0;
  ml=file.length();             //length of filename
  n=0;                          //-1 - show this file, 0 - don't
  if((((ml>4?-1:0)&(S.gc(file,ml-4)==46?-1:0)))!=0)
  {
  tmp=file.substring(ml-3, ml);
  tmp=new String(tmp).toLowerCase();
  String tmp1 = new String(tmp);
  if((ext==1?-1:0)!=0){
  if(((tmp1.compareTo("wav")==0?-1:0)|(tmp1.compareTo("mp3")==0?-1:0)|(tmp1.compareTo("amr")==0?-1:0)|(tmp1.compareTo("aac")==0?-1:0)|(tmp1.compareTo("mid")==0?-1:0)|(tmp1.compareTo("3gp")==0?-1:0)|(tmp1.compareTo("mp4")==0?-1:0))!=0) n=-1;}
  if((ext==2?-1:0)!=0){
  if(((tmp1.compareTo("smp")==0?-1:0)|(tmp1.compareTo("m3u")==0?-1:0))!=0) n=-1;}
  if((ext==3?-1:0)!=0){
  if(((tmp1.compareTo("jpg")==0?-1:0)|(tmp1.compareTo("gif")==0?-1:0)|(tmp1.compareTo("bmp")==0?-1:0)|(tmp1.compareTo("png")==0?-1:0))!=0) n=-1;}
  if((ext==4?-1:0)!=0){
  if((tmp1.compareTo("col")==0?-1:0)!=0) n=-1;}
  }
  if((ext==0?-1:0)!=0) n=-1;
  return n;
 }

 /**
  * Returns the parent path and leaves the last component in ldir. "0:/Sounds/Rock/" gives
  * "0:/Sounds/" with ldir "Rock/". "0:/" gives "" with ldir "0:/".
  */
 public static String backdir(String file) throws Exception   //эта функция вернет текущую папку+позицию курсора
 {
  String bf;
  int p1,i;
  String opd = new String();
  bf=new String("");
  p1=0;
  // Starts before the last character so a trailing '/' is skipped.
  int tmp0 = file.length()-2;
  i = tmp0;
   for(;0<=i;i--)
   {
    if((S.gc(file,i)==47?-1:0)!=0){ p1=i;break; }
   }
   if((p1>0?-1:0)!=0){
    String tmp = file.substring(0,p1+1);  //замечу! Символ "/", отсюда и пути
    tmp = new String(tmp);
    bf = new String(tmp);
   }
   else bf=new String("");
  if((bf.length()>0?-1:0)!=0)
  {
   String tmp1=file.substring(p1+1,file.length());
   ldir=new String(tmp1);
  }
  else
  {
   String tmp2=file.substring(0,file.length());
   ldir=new String(tmp2);
  }
  return bf;
 }

 /**
  * Dir shorter than 3 characters lists the roots as directories. In that case ft becomes "_",
  * which has no separator and so adds no files.
  */
 public static void opendir(String Dir, int Efile) throws Exception
 {
  String ft=new String();
  String df=new String();
  String tmp=new String();
  interfaces.drawwait();
  ndirs=nfiles=mark=0;
  int ml=Dir.length();
  int i,pos;
  // The user filter applies only on screen 6; other screens read all entries.
  if((interfaces.scr==6?-1:0)!=0) {String tmp3=filesystem.filter;ft=new String(tmp3);} else ft=new String("*.*");
  if((ml>=3?0:-1)!=0)
  {
  String newstr = String.valueOf('_');
  ft=new String(newstr); //занесли фейковое значение
  String tmp1=Lib_sfs.get_roots();
  df=new String(tmp1);
  }
  else
  {
  Lib_sfs.read_dir(Dir, ft, configuration.show_hidden);
  String tmp2=Lib_sfs.get_dirs();
  df=new String(tmp2);
  String tmp3=Lib_sfs.get_files();
  ft=new String(tmp3);
  }
  pos=0;
  for(i=0;df.length()>=i;i++)
       {
        if((S.gc(df,i)==124?-1:0)!=0)
        {//This is dir
         ndirs++;
         tmp=df.substring(pos, i);
         files[(ndirs)-1]=tmp;
         pos=i+1;
        }
       }
  pos=0;
    for(i=0;ft.length()>=i;i++)
       {
        if((S.gc(ft,i)==124?-1:0)!=0)
        {// This is my file(s)
         // Only files passing checkext for Efile are stored, after the directories.
         if((checkext(ft.substring(pos, i), Efile)!=0))
         {//with current extension
          nfiles++;
          tmp=ft.substring(pos, i);
          files[(ndirs+nfiles)-1]=tmp;
          pos=i+1;
         }
         else pos=i+1;
        }
       }
     fm_pos=mf_pos=1;
     // Only the file manager (screen 6) moves its cursor to the entry equal to ldir; mf_pos stays
     // 1.
     for(i=1;(nfiles+ndirs)>=i;i++)
     {
      if((files[(i)-1].compareTo(ldir)==0?-1:0)!=0)
      {
       if((interfaces.scr==6?-1:0)!=0) fm_pos=i; else mf_pos=1;
      }
       if((files[(i)-1].compareTo(ldir)==0?-1:0)!=0)break;
     }
     for(i=1;(ndirs+nfiles)>=i;i++) marking_files[(i)-1]=0;
 }

 /**
  * Returns -1 or 0 so the result combines with & and | like the other flags.
  */
 public static int fileexists(String filename) throws Exception //функция проверки файла
 {
  int i=0;
  if(Lib_sfs.file_exists(filename)==1) i=-1;
  return i;
 }

 /**
  * odir must end with '/'. Files go first, then subdirectories recursively, and odir itself last
  * once it is emptied. The third argument 1 is where opendir passes show_hidden.
  */
 public static void delete_rec(String odir) throws Exception
 {
  int p1,p2;
  String newstr = new String();
  Lib_sfs.read_dir(odir,"*.*",1);
  String tmp = Lib_sfs.get_files();
  String tmp1 = new String(tmp);
  p1=0;
  for(p2=0;tmp1.length()>=p2;p2++)
        {
            if((S.gc(tmp1,p2)==124?-1:0)!=0)
             { //Deleting file
              newstr = tmp1.substring(p1, p2);
              Lib_sfs.delete_file(new StringBuffer().append(odir).append(newstr).toString());  //файлы удаляются сразу
              p1=p2+1;
             }
        }
  tmp=Lib_sfs.get_dirs();
  String tmp2 = new String(tmp);
  p1=0;
  for(p2=0;tmp2.length()>=p2;p2++)
        {
            if((S.gc(tmp2,p2)==124?-1:0)!=0)
             {
              String tmp3 = tmp2.substring(p1, p2);
              delete_rec(new StringBuffer().append(odir).append(tmp3).toString());
              p1=p2+1;
             }
        }
  Lib_sfs.delete_file(odir);
 }

 /**
  * Maps codes 192–239 down by 64 and 240–255 down by 16. 168, 184 and 185 become 240, 241 and 252;
  * other codes are unchanged. unrus reverses it, for example 200 to 136 and back.
  */
 public static String rus(String text) throws Exception
 {
  String new_ptr = new String();
  int old_cod;
  int new_cod;
  int p=0;
 String new_text = new String("");
  for(p=0;(text.length())>p;p++)
  {
    old_cod=S.gc(text,p);
    if((old_cod>=192)&(old_cod<=239)) new_cod=((old_cod)-64);
    else
    if((old_cod>=240)&(old_cod<=255)) new_cod=((old_cod)-16);
    else
    if(old_cod==168) new_cod=240;
    else
    if(old_cod==184) new_cod=241;
    else
    if(old_cod==185) new_cod=252;
    else new_cod=old_cod;
    new_ptr=new StringBuffer().append(new_text).append((char)new_cod).toString();
    new_text=new String(new_ptr);
  }
  new_text=new String(new_text);
  return new_text;
 }

 public static String unrus(String text) throws Exception
 {
  String new_ptr = new String();
  int new_cod;
  int old_cod;
  int p=0;
  String new_text = new String("");
  for(p=0;(text.length())>p;p++)
  {
    old_cod=S.gc(text,p);
    if((old_cod>=128)&(old_cod<=175)) new_cod=((old_cod)+64);
    else
    if((old_cod>=224)&(old_cod<=239)) new_cod=((old_cod)+16);
    else
    if(old_cod==240) new_cod=168;
    else
    if(old_cod==241) new_cod=184;
    else
    if(old_cod==252) new_cod=185;
    else new_cod=old_cod;
    new_ptr=new StringBuffer().append(new_text).append((char)new_cod).toString();
    new_text=new String(new_ptr);
  }
  new_text=new String(new_text);
  return new_text;
 }

static {
	// Fills every slot with an empty string so no entry in files or files_buffer is ever null.
	M.IC[0]=0;
	do
	{
	 files[M.IC[0]] = new String();
	 M.IC[0]++;
	}while(M.IC[0]<=998);
         ndirs=nfiles=mf_pos=
              fm_pos=ncf=0;
         curdir=new String();
         ldir=new String();
         fmdir=new String();
         mark=0;
         files_buffer=new String[99];
         M.IC[0]=0;
         do
           {files_buffer[M.IC[0]]=new String();M.IC[0]++;}while(M.IC[0]<=98);
         file_remove=new int[99];
         marking_files=new int[999];
         nfb=0;
         filter=new String();
}
}
