public class smp_all {
    public static int j_up;
    public static int j_down;
    public static int j_center;
    public static int j_left;
    public static int m_pos;
    public static int l_soft;
    public static int r_soft;
    public static int red_key;

    public static void drawsaveloadcolors() throws Exception {
        int _l, _z, _dt, _kn;
        boolean _a, _b, _q;
        String p;

        _l = -1;

        filesystem.opendir(filesystem.curdir, 4);

        while (_l == -1) {
            interfaces.drawinterface();
            interfaces.color(3);
            M.G.drawString(filesystem.curdir, interfaces.th + 6, 2, 20);

            _a = (filesystem.curdir.length() > 2);
            if (_a)
                M.G.drawString("Сохр.", 2, interfaces.dt, 20);
            p = new String("Настр.");
            _z = M.G.getFont().stringWidth(p);

            M.G.drawString(p, interfaces.sw - _z - 2, interfaces.dt, 20);
            _b = (filesystem.mf_pos > filesystem.ndirs);
            if (_b)
                p = new String("Загр.");
            else
                p = new String("Отк");
            _z = M.G.getFont().stringWidth(p);
            _q = (filesystem.ndirs + filesystem.nfiles > 0);
            if (_q)
                M.G.drawString(p, (interfaces.sw - _z) / 2, interfaces.dt, 20);
            interfaces.color(4);
            // Scrolls so the selected entry stays on screen; with mp = 5 and mf_pos = 8, the list
            // starts at entry 4. At most nf rows are drawn.
            if (filesystem.mf_pos > interfaces.mp)
                _dt = filesystem.mf_pos - interfaces.mp + 1;
            else
                _dt = 1;
            _kn = 1;
            for (int i = _dt; i <= (filesystem.ndirs + filesystem.nfiles); i++) {
                M.G.drawString(filesystem.files[i - 1], 1, (interfaces.th + 2) * _kn + 4, 20);
                if (i == filesystem.mf_pos) {
                    interfaces.drawmouse(5, (interfaces.th + 2) * _kn + interfaces.th / 2 + 4);
                    interfaces.color(4);
                }
                _kn++;
                if (_kn > interfaces.nf) break;
            }
            M.T.repaint();
            M.T.serviceRepaints();
            // ждём нажатия клавиши или конца трека
            do {
                Thread.sleep(30);
                interfaces.kc = M.KC;
                M.KC = 0;
            } while (interfaces.kc == 0 & endtrack() == 0);
            if (interfaces.kc == j_up || interfaces.kc == '2')
                filesystem.mf_pos--;
            if (interfaces.kc == j_down || interfaces.kc == '8')
                filesystem.mf_pos++;
            // Selection wraps around in both directions over dirs plus files, which are numbered
            // from 1.
            if (filesystem.mf_pos > (filesystem.ndirs + filesystem.nfiles))
                filesystem.mf_pos = 1;
            if (filesystem.mf_pos < 1)
                filesystem.mf_pos = (filesystem.ndirs + filesystem.nfiles);
            // Saving is offered only when the path is longer than 2 chars, matching the "Сохр."
            // label drawn above.
            if (interfaces.kc == l_soft && (filesystem.curdir.length() > 2)) {
                p = inputfilename("Цвета", "Имя Цветовой схемы", 40);
                p = new String(p);
                // An empty name or a lone '\0' cancels the save. Otherwise the file gets a ".col"
                // suffix and the listing is refreshed.
                if (p.length() > 0 & p.compareTo(String.valueOf('\0')) != 0) {
                    p = filesystem.curdir + p;
                    configuration.savecolors(p + ".col");
                    filesystem.opendir(filesystem.curdir, 4);
                }
            }
            if (interfaces.kc == '5' || interfaces.kc == j_center) {
                // Entries 1..ndirs are directories and are entered; higher entries are colour
                // files and are loaded.
                _a = (filesystem.mf_pos > filesystem.ndirs);
                if (_a)
                    configuration.loadcolors(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                else {
                    filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos
                            - 1]);
                    filesystem.opendir(filesystem.curdir, 4);
                }
            }
            if (interfaces.kc == '4' || interfaces.kc == j_left) {
                filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
                filesystem.opendir(filesystem.curdir, 4);
            }
            _l = -1;
            // Only red_key or r_soft leaves the browser.
            if ((interfaces.kc == red_key || interfaces.kc == r_soft))
                _l = 1;
            if (_l == 1) {
                interfaces.kc = 0;
                break;
            }
        }
    }

    public static String trim_utf(String tmp) throws Exception {
        int _lg, _li;
        String _line;

        _line = new String("");
        for (_li = 0; _li <= tmp.length(); _li++) {
            _lg = S.gc(tmp, _li);
            // символ с кодом 31 отбрасывается
            if (_lg != 31) {
                _line = _line + (char) _lg;
                _line = new String(_line);
            }
        }

        return new String(_line);
    }

    public static void load_m3u(String playlist) throws Exception {
        int _lg, _lg_off, _li, _sep;
        String _line;

        configuration.npf = 0;
        String tmp_utf = Lib_sfs.read_utf(playlist);

        tmp_utf = smp_all.trim_utf(tmp_utf);
        String tmp = new String(tmp_utf);
        _lg = tmp.length();
        _line = new String(tmp.substring(0, 7));
        if (_lg > 10 & _line.compareTo("#EXTM3U") == 0) {
            // The char at index 8 ends each entry, and the last two chars of every collected entry
            // are cut off. Backslashes become '/' before that comparison.
            _sep = S.gc(tmp, 8);
            _line = new String("");
            for (_li = 9; _li <= _lg; _li++) {
                _lg_off = S.gc(tmp, _li);
                if (_lg_off == 92) _lg_off = 47;
                _line = _line + (char) _lg_off;
                _line = new String(_line);
                if (_lg_off == _sep) {
                    // конец строки с именем файла
                    _line = new String(_line.substring(0, _line.length() - 2));
                    // File existence is checked only when check_exists is -1.
                    if (configuration.check_exists != -1)
                        smp_all.addfiletolist(_line);
                    else {
                        if (filesystem.fileexists(_line) != 0)
                            smp_all.addfiletolist(_line);
                    }
                    _line = new String("");
                }
            }
        }
        Lib_wwm.close_player();
    }

    public static void loadplaylist(String playlist) throws Exception {
        int _lg, _lg_off, _li, _fi, _fo, _vol;
        String _line;

        interfaces.wait();

        String tmp = Lib_sfs.read_file(playlist);
        tmp = new String(tmp);
        _lg = tmp.length();
        // Layout: "SMP", mode char, volume char, 3-digit file count at 5..7, 3-digit current
        // position at 8..10, then names each ended by '|'. For example, "SMP" + mode + vol +
        // "012003" means 12 files, with the 3rd one current.
        if ((_lg > 6) & (tmp.substring(0, 3).compareTo("SMP") == 0)) {
            Lib_wwm.close_player();

            _fo = 0;
            configuration.npf = 0;
            smp_all.m_pos = 0;
            configuration.playing = 0;
            _li = S.gc(tmp, 3);
            if (_li < 5 & _li > 0) configuration.mode = _li;
            _vol = S.gc(tmp, 4);
            if (_vol < 101 & _vol > -1) configuration.vol = _vol;
            if (_vol == 111) configuration.vol = 0;
            _line = new String(tmp.substring(5, 8));
            _fi = S.parseInt(_line);
            _lg_off = 11;
            _line = new String(tmp.substring(8, 11));
            configuration.lpos = S.parseInt(_line);
            // A raw volume byte of 0 skips the file list entirely, which is why saveplaylist
            // writes a silent volume as 111 instead of 0.
            if (_vol > 0 & _vol < 1000) {
                for (_li = 11; _li <= _lg; _li++) {
                    if (S.gc(tmp, _li) == 124) {
                        _line = new String(tmp.substring(_lg_off, _li));
                        _fo++;
                        if (configuration.check_exists != 0) {
                            if (filesystem.fileexists(_line) != 0)
                                smp_all.addfiletolist(_line);
                            else {
                                // A missing file before the current one shifts the saved position
                                // down by one, so it keeps pointing at the same track.
                                if (configuration.lpos > _fo) configuration.lpos--;
                            }
                        } else smp_all.addfiletolist(_line);
                        _lg_off = _li + 1;
                        // Stops after the declared count, even if more '|' entries follow.
                        if (_fi == _fo) break;
                    }
                }
            }
        } else
            load_m3u(playlist);
        // Clamped here so an empty or shortened list still gives position 1.
        if (configuration.lpos < 1) configuration.lpos = 1;
    }

    public static void saveplaylist(String playlist) throws Exception {
        int _li, _fo;
        String _data;
        String line;

        interfaces.wait();

        // The old file is removed first, so the write starts from an empty file.
        if (filesystem.fileexists(playlist) != 0) Lib_sfs.delete_file(playlist);
        _data = new String("SMP" + (char) configuration.mode);
        if (configuration.vol == 0) // нулевая громкость хранится как символ 111
            _data += (char) 111;
        else
            _data += (char) configuration.vol;
        //количество файлов
        if (configuration.npf > 99) line = "";
        else if (configuration.npf > 9) line = "0";
        else line = "00";
        _data = _data + line + configuration.npf; // количество файлов
        //текущий файл
        if (configuration.playing > 0) _fo = configuration.playing;
        else _fo = configuration.lpos;
        if (_fo > 99) line = "";
        else if (_fo > 9) line = "0";
        else line = "00";
        _data = new String(_data + line + _fo); // файл текущий

        //список файлов
        line = "";
        if (configuration.npf > 0) {
            for (_li = 1; _li <= configuration.npf; _li++) {
                line += configuration.playlist[_li - 1] + (char) 124;
                // Names are moved into _data in batches once the buffer passes 2000 chars; the
                // written text is the same either way.
                if (line.length() > 2000) {
                    _data = _data + line;
                    line = "";
                }
            }
        }
        _data = new String(_data + line);
        Lib_sfs.write_file(playlist, _data);
    }

    public static void scanfs(String dirction) throws Exception {
        String tempname, name;
        int i, k, startstri;

        // Files in this directory are added first, then each subdirectory is scanned recursively,
        // depth-first. Both lists are '|'-terminated names.
        Lib_sfs.read_dir(dirction, "*,*", 1);
        tempname = Lib_sfs.get_files();

        //Читаем все файлы
        tempname = new String(tempname);
        startstri = 0;
        for (i = 0; i <= tempname.length(); i++) {
            k = S.gc(tempname, i);
            if (k == 124) { // | - конец записи имени файла
                // Only names accepted by checkext mode 1 are added to the list.
                if (filesystem.checkext(tempname.substring(startstri, i), 1) != 0) {
                    name = tempname.substring(startstri, i);
                    addfiletolist(dirction + name);

                }
                startstri = i + 1;
            }
        }
        tempname = Lib_sfs.get_dirs();

        tempname = new String(tempname);
        startstri = 0;
        for (i = 0; i <= tempname.length(); i++) {
            k = S.gc(tempname, i);
            if (k == 124) {
                name = tempname.substring(startstri, i);
                scanfs(dirction + name);
                startstri = i + 1;
            }
        }
    }

}
