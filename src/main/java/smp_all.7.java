import javax.microedition.lcdui.Graphics;

public class smp_all
{
    public static int j_up;
    public static int j_down;
    public static int j_center;
    public static int j_left;
    public static int l_soft;
    public static int r_soft;
    public static int red_key;

    public static void drawaddfilemenu (  ) throws Exception
    {
        int i;
        int jj ;
        int jk ;
        int i1 ;
        String s = new String ();
        interfaces.drawinterface(  );
        interfaces.color( 3 );
        M.G.drawString( filesystem.curdir ,interfaces.th + 7,2, Graphics.TOP | Graphics.LEFT);
        s=new String("Лист");
        i1=M.G.getFont(  ).stringWidth( s );
        M.G.drawString( s ,interfaces.sw-i1-3,interfaces.dt, Graphics.TOP | Graphics.LEFT);
        if ( (( filesystem.nfiles+filesystem.ndirs ) > 0 )  )
            {
            // a file is selected: "add", a directory: "open"
            if ( (( filesystem.mf_pos > filesystem.ndirs )  )  )
            {
                s=new String("Доб.");
            }
            else
            {
                s=new String("Отк.");
            }
            i1=M.G.getFont(  ).stringWidth( s );
            M.G.drawString( s ,( interfaces.sw -i1)/2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }
        if ( (( filesystem.nfiles ) > 0 )  )
        {
            M.G.drawString( "Доб.все" ,2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
        }

        interfaces.color( 4 );
        jj = 1;
        if ( (( filesystem.mf_pos > interfaces.mp )  )  )
        {
            jj = (1+filesystem.mf_pos-interfaces.mp );
        }
        jk = 1;
        i=jj ;
        while ( true )
        {
            if ( (( ( filesystem.ndirs + filesystem.nfiles ) < i )  )  )
            {
                break;
            }
            M.G.drawString( filesystem.files[ i-1 ] ,2,(jk *( interfaces.th+2))+2+2,Graphics.TOP | Graphics.LEFT );
            if ( (( i == filesystem.mf_pos )  )  )
            {
                interfaces.drawmouse( 5,(jk *( interfaces.th+2))+2+2+(interfaces.th /2) );
                interfaces.color( 4 );
            }
            jk = ( jk +1);
            if ( (( jk > interfaces.nf )  )  )
            {
                break;
            }
            i = ( i +1);
        }

        M p = M.T;
        p.repaint();
        p.serviceRepaints();
        // wait for a key press or the end of the track
        while ( true )
        {
            Thread.sleep( 30 );


            interfaces.kc = M.KC;
            M.KC =0;


            if (( ( ( interfaces.kc != 0 ) )| ( endtrack(  ) != 0 ) ) )
            {
                break;
            }

        }
        if ( (( ( ( interfaces.kc == j_up )) |( interfaces.kc == 50 ))  )  )
        {
            filesystem.mf_pos = (filesystem.mf_pos -1);
        }
        if ( (( ( ( interfaces.kc == j_down )) |( interfaces.kc == 56 ))  )  )
        {
            filesystem.mf_pos = (filesystem.mf_pos +1);
        }
        if ( (( ( ( interfaces.kc == red_key )) |( interfaces.kc ==r_soft))  )  )
        {
            interfaces.scr = 4;
        }
        if ( (( ( interfaces.kc == l_soft )&( filesystem.nfiles > 0 ))  )  )
        {
            interfaces.wait(  );
            i = (filesystem.ndirs +1);
            while ( true )
            {
                if ( (( ( filesystem.ndirs + filesystem.nfiles ) < i )  )  )
                {
                    break;
                }
                addfiletolist( filesystem.curdir + filesystem.files[ i-1 ] );
                i = ( i +1);
            }
        }
        if ( (( ( ( interfaces.kc == 53 )) |( interfaces.kc ==j_center))  )  )
        {
            if ( (( ( filesystem.mf_pos <=filesystem.ndirs )  )  ) )
            {
                filesystem.curdir = new String( (filesystem.curdir + filesystem.files[ filesystem.mf_pos-1 ]) );
                filesystem.opendir( filesystem.curdir , 1 );
                filesystem.mf_pos = 1;
            }
            else
            {
                interfaces.wait(  );
                addfiletolist( filesystem.curdir + filesystem.files[ filesystem.mf_pos-1 ] );
            }
        }
        if ( (( interfaces.kc == 52 )|( interfaces.kc ==j_left))  )
        {
            filesystem.curdir = new String( filesystem.backdir( filesystem.curdir ) );
            filesystem.opendir( filesystem.curdir , 1 );
            filesystem.mf_pos = 1;
        }
        if ( (( filesystem.mf_pos < 1 )  )  )
        {
            filesystem.mf_pos = ( filesystem.ndirs + filesystem.nfiles );
        }
        if ( (( filesystem.mf_pos > ( filesystem.ndirs + filesystem.nfiles ) )  )  )
        {
            filesystem.mf_pos = 1;
        }
        if (( ( ( interfaces.kc == -13 ) |( interfaces.kc == -20 ))  )  )
        {
            volume( -1 );
        }
        if (( ( ( interfaces.kc == -14 ) |( interfaces.kc == -21 ))  )  )
        {
            volume( 0 );
        }
        if (( ( ~configuration.lockhs != 0 ) & ( interfaces.kc == -39 ) )  )
        {
            keyheadset();
        }
    }
    public static void drawabout(  ) throws Exception
    {
        int i ;

        interfaces.drawinterface(  );

        interfaces.color( 3 );
        M.G.drawString( "Special Music Player" ,interfaces.th + 8,2,Graphics.TOP | Graphics.LEFT  );
        interfaces.color( 4 );
        M.G.drawString( "Плеер для Siemens" ,14,interfaces.th + 6,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "с любым экраном" ,14,2*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Разработчик: devuser" ,2,3*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Большой респект:@helper" ,2,4*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Респект:Thanks User" ,2,5*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "Cайт:http://player.example" ,2,6*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "ICQ: 000000000" ,14,7*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );
        M.G.drawString( "freeware, as is" ,14,8*((interfaces.th + 2)) + 2 + 2,Graphics.TOP | Graphics.LEFT );

        M p = M.T;
        p.repaint();
        p.serviceRepaints();

        // wait for a key press or the end of the track
        while ( true )
        {
            Thread.sleep( 30 );


            i = M.KC;
            M.KC =0;
            if (( (  ( i != 0 ) )| ( endtrack(  ) != 0 ) ))
            {
                break;
            }

        }


    }

    public static void drawhideplayer(  ) throws Exception
    {
        String []menuname = null;
        int activitem;
        String s;
        int i;
        int jj;
        int jk;

        menuname = new String[12];
        M.IC[ 0 ] = 0;
        while ( true )
        {
            if ( (( 11 < M.IC[ 0 ] )  )  )
            {
                break;
            }
            menuname[ M.IC[ 0 ] ]= new String();
            M.IC[ 0 ] = (1+M.IC[ 0 ]);
        }
        menuname[ 0 ]= new String("1.Адресная");
        menuname[ 1 ]= new String("2.Спис. вызовов");
        menuname[ 2 ]= new String("3.Интернет");
        menuname[ 3 ]= new String("4.Камера");
        menuname[ 4 ]= new String("5.Сообщения");
        menuname[ 5 ]= new String("6.Органайзер");
        menuname[ 6 ]= new String("7.Ещё");
        menuname[ 7 ]= new String("8.Мои файлы");
        menuname[ 8 ]= new String("9.Настройки");
        menuname[ 9 ]= new String("0.Натив меню");
        menuname[ 10 ]= new String("*.Моё меню");
        menuname[ 11 ]= new String("#.Кард-эксплорер");
        activitem = 1;
        while ( true )
        {
            interfaces.drawinterface(  );

            interfaces.color( 3 );

            M.G.drawString( "Свернуть в ..." ,interfaces.th + 6,2,Graphics.TOP | Graphics.LEFT  );
            s=new String("Выб.");
            i=M.G.getFont(  ).stringWidth( s );
            M.G.drawString( s ,( interfaces.sw - i)/2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            M.G.drawString( s ,2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            s=new String("Меню");
            i=M.G.getFont(  ).stringWidth( s );
            M.G.drawString( s ,interfaces.sw-2-i,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            interfaces.color( 4 );
            jj = 1;
            if ( (( activitem > interfaces.mp )  )  )
            {
                jj = ( activitem-interfaces.mp )+1;
            }
            jk = 1;
            i=jj ;
            while ( true )
            {
                if ( (( 12 < i )  )  )
                {
                    break;
                }
                M.G.drawString( menuname[ i-1 ] ,2,(jk *( interfaces.th+2))+2+2 , Graphics.TOP | Graphics.LEFT);
                if ( (( activitem == i )  )  )
                {
                    interfaces.drawmouse( 5,(jk *(interfaces.th+2))+2+2+(interfaces.th /2) );
                    interfaces.color( 4 );
                }
                jk = (1+jk);
                if ( (( jk > interfaces.nf )  )  )
                {
                    break;
                }
                i = ( i +1);
            }

            M p = M.T;
            p.repaint();
            p.serviceRepaints();
            // wait for a key press or the end of the track
            while ( true )
            {
                Thread.sleep( 30 );


                interfaces.kc = M.KC;
                M.KC =0;


                if (( ( ( interfaces.kc != 0 ) )| ( endtrack(  ) != 0 ) ) )
                {
                    break;
                }

            }
            if ( (( ( ( interfaces.kc == r_soft )) |( interfaces.kc ==red_key))  )  )
            {
                break;
            }
            if (( (interfaces.kc == j_up ))  )
            {
                activitem = (activitem -1);
            }
            if (( (interfaces.kc == j_down ))  )
            {
                activitem = (activitem +1);
            }
            if (( ( activitem < 1 )  )  )
            {
                activitem =12;
            }
            if (( ( activitem > 12 )  )  )
            {
                activitem = 1;
            }
            if (( ( ( interfaces.kc == -13 ) |( interfaces.kc == -20 ))  )  )
            {
                volume( -1 );
            }
            if (( ( ( interfaces.kc == -14 ) |( interfaces.kc == -21 ))  )  )
            {
                volume( 0 );
            }
            if (( ( ~configuration.lockhs != 0 ) & ( interfaces.kc == -39 ) )  )
            {
                keyheadset();
            }
            // digit keys select the item directly
            if (( (interfaces.kc > 47 )&( interfaces.kc < 58 ) )  )
            {
                activitem = ( interfaces.kc -48);
                if (( ( activitem == 0 )  )  )
                {
                    activitem =10;
                }
                interfaces.kc = j_center;
            }
            if (( ( ( ( ( interfaces.kc == j_center )) |( interfaces.kc ==l_soft))) |( interfaces.kc ==35) |( interfaces.kc ==42))  )
            {
                if (( ( ( ( interfaces.kc == 35 )) |( activitem ==12))  ) )
                {
                    s=new String("FLSH_FLEXPLORER");
                }
                else
                {
                    if (( ( ( ( interfaces.kc == 42 )) |( activitem ==11))  ) )
                    {
                        s=new String("ELSE_STR_MYMENU");
                    }
                    else
                    {
                        if (( ( activitem == 1 )  )  )
                        {
                            s=new String("CNCT_ADDRESSBOK");
                        }
                        else
                        {
                            if (( ( activitem == 2 )  )  )
                            {
                                s=new String("RECD_RECORDMENU");
                            }
                            else
                            {
                                if (( ( activitem == 3 )  )  )
                                {
                                    s=new String("ELSE_SUFFUNUMNU");
                                }
                                else
                                {
                                    if (( ( activitem == 4 )  )  )
                                    {
                                        s=new String("ELSE_INTRCAMERA");
                                    }
                                    else
                                    {
                                        if (( ( activitem == 5 )  )  )
                                        {
                                            s=new String("MESG_MESSGEMENU");
                                        }
                                        else
                                        {
                                            if (( ( activitem == 6 )  )  )
                                            {
                                                s=new String("ORGZ_ORGANIZMNU");
                                            }
                                            else
                                            {
                                                if (( ( activitem == 7 )  )  )
                                                {
                                                    s=new String("ELSE_EXTRASMENU");
                                                }
                                                else
                                                {
                                                    if (( ( activitem == 8 )  )  )
                                                    {
                                                        s=new String("FLSH_MYOWNSTUFF");
                                                    }
                                                    else
                                                    {
                                                        if (( ( activitem == 9 )  )  )
                                                        {
                                                            s=new String("STUP_SETPUPMENU");
                                                        }
                                                        else
                                                        {
                                                            if (( ( activitem == 10 )  )  )
                                                            {
                                                                s=new String("NAT_MAIN_MENU");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Lib_natcom.open_native( "native:"+ s );
            }
            if (( ( ( ( ( interfaces.kc == j_center )) |( interfaces.kc ==l_soft))) |( interfaces.kc ==35) |( interfaces.kc ==42))  )
            {
                break;
            }
        }
        interfaces.kc = 0;

    }

    private static boolean isfilenamepart( String v )
    {
        return v.indexOf( '/' ) < 0 && v.indexOf( '\\' ) < 0 && v.indexOf( ".." ) < 0;
    }

    public static void drawversion(  ) throws Exception
    {
        String s = new String();
        String s1 = new String();
        String s2 = new String();
        int i;

        H h = new H(  );
        h.L( "http://player.example/progs/my/ver.txt");
        h.c( "GET" );
        h.o(  );
        s1 = h.j(  );
        s=new String(s1);
        s1=new String("Текущая: 0.6.6");
        s1+=(char)10;
        s1+=new String("Последняя: ");
        s1+=s;
        s2=new String(s1);
        h.c(  );

        while ( true )
        {
            interfaces.drawinterface(  );

            interfaces.color( 3 );

            M.G.drawString( "Обновление" ,interfaces.th + 8,2,Graphics.TOP | Graphics.LEFT );
            M.G.drawString( "Скачать" ,2,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            s1=new String("Назад");
            i=M.G.getFont(  ).stringWidth( s1 );
            M.G.drawString( s1 ,interfaces.sw - i-3,interfaces.dt, Graphics.TOP | Graphics.LEFT);
            interfaces.color( 4 );
            M.G.drawString( s2 ,2,interfaces.th + 6, Graphics.TOP | Graphics.LEFT);

            M p = M.T;
            p.repaint();
            p.serviceRepaints();
            // wait for a key press or the end of the track
            while ( true )
            {

                Thread.sleep( 30 );

                interfaces.kc = M.KC;
                M.KC=0;

                if (( ( ( interfaces.kc != 0 ) )| ( endtrack(  ) != 0 ) ) )
                {
                    break;
                }

            }
            if (( ( interfaces.kc == l_soft ) & isfilenamepart( s ) )  )
            {
                // download the latest .jar and .jad to the phone's file system
                String smp_ue_jar = new String();
                String smp_ue_jad = new String();
                h.L( "http://player.example/progs/my/smp_ue"+s+".jar" );
                h.c( "GET" );
                h.o(  );
                smp_ue_jar = h.j(  );
                s1=new String(smp_ue_jar);

                h.c(  );
                Lib_sfs.f_write( "0:/smp_ue"+s+".jar" , s1 );


                h.L( "http://player.example/progs/my/smp_ue"+s+".jad" );
                h.c( "GET" );
                h.o(  );
                smp_ue_jad = h.j(  );
                s1=new String(smp_ue_jad);
                h.c(  );
                Lib_sfs.f_write( "0:/smp_ue"+s+".jad" , s1 );

                interfaces.kc=r_soft;
            }
            if (( ( interfaces.kc == l_soft )  )  )
            {
                interfaces.kc=r_soft;
            }
            if (( ( interfaces.kc == r_soft )  )  )
            {
                break;
            }
        }

    }

}
