package com.sf.flat.support.utils;

import java.io.File;

public class FileUtils {
    /**
     * 删除首页目录之外的历史版本目录
     *
     * @param homepath file://.../games/gameId_ver/index.html
     */
    public static void deleteHistory(String homepath) {
        File home = new File(homepath.substring(7)).getParentFile();
        String gid = home.getName().substring(0, home.getName().lastIndexOf("_") + 1);
        File[] list = home.getParentFile().listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory() && f.getName().startsWith(gid) && !f.equals(home)) {
                LogHelper.log("deleteHistory:" + f.getAbsolutePath());
                deleteAll(f);
            }
        }
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteAll(File file) {
        File[] list = file.listFiles();
        if (list != null) {
            for (File f : list) {
                deleteAll(f);
            }
        }
        file.delete();
    }
}
