/*
 * Builds the on-disk folders where game packages are downloaded and unzipped, and keeps the launch
 * version and home page in the "sfhome" preferences. getDataPath picks the root: external storage
 * when IOUtils.hasTFCard reports a card, otherwise an app-private folder. The "download" and
 * "games" subfolders hang off that root, and each game's files are named "<gameId>_<homeVer>". The
 * version and home methods reach preferences through MainActivity.getMainActivity(), so they need
 * the main activity to exist. The clear methods delete these folders and preference files.
 */
package com.sf.flat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.sf.flat.http.server.SimpleFileServer;
import com.sf.flat.support.utils.FileUtils;
import com.sf.flat.support.utils.IOUtils;
import com.sf.flat.support.utils.XFramework;

import java.io.File;
import java.util.Set;

public class XGPathHelper {
    public static final String BASEDIR = "xgamecenter";

    // -------------------------------------------------------------------------
    public static String getDataPath() {
        String dir = "";
        // The returned path always ends with a separator, so callers can append file or folder
        // names straight onto it.
        if (IOUtils.hasTFCard()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASEDIR + File.separator;
        } else {
            // getDir creates the "xgamecenter" folder under the app's private data if needed.
            dir = XFramework.getApplicationContext().getDir(BASEDIR, Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator;
        }
        File temp = new File(dir);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return dir;
    }

    /**
     * Always uses external storage and never checks IOUtils.hasTFCard, unlike getDataPath.
     */
    public static String getSdcardDataPath() {
        String dir = new String();
        dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASEDIR + File.separator;
        File temp = new File(dir);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return dir;
    }

    /**
     * Sits under the external storage root, while getDownLoadPath follows whatever root
     * getDataPath chose.
     */
    public static String getApkLoadPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(getSdcardDataPath());
        sb.append("download");
        sb.append(File.separator);
        File dir = new File(sb.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return sb.toString();
    }

    // -------------------------------------------------------------------------

    /**
     * 文件下载目录
     */
    public static String getDownLoadPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(getDataPath());
        sb.append("download");
        sb.append(File.separator);
        File dir = new File(sb.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return sb.toString();
    }

    // -------------------------------------------------------------------------
    public static String getDocumentPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(getDataPath());
        sb.append("games");
        sb.append(File.separator);
        File dir = new File(sb.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return sb.toString();
    }

    /**
     * The game id comes first: gameId 12 and homeVer 3 give "12_3". getUpdateHomeVer and
     * getHomePath later read the version back from the part after the underscore.
     */
    public static String getPreStr(int homeVer, int gameId) {
        return gameId + "_" + homeVer;
    }

    /**
     * 全包下载地址
     */
    public static String getFullPath(int homeVer, int gameId) {
        // For example, "<root>/download/12_3.zip".
        return getDownLoadPath() + getPreStr(homeVer, gameId) + ".zip";
    }

    // -------------------------------------------------------------------------
    // 游戏资源下载目录
    public static String getResDownLoadPath(int homeVer, int gameId) {
        // For example, "<root>/download/res_12_3.zip", which getResZipPath checks for.
        return getDownLoadPath() + "res_" + getPreStr(homeVer, gameId) + ".zip";
    }

    // 解压目录

    public static String getUnzipDirPath(int homeVer, int gameId) {
        // Unlike the other path helpers, this returns no trailing separator, for example
        // "<root>/games/12_3".
        return getDocumentPath() + getPreStr(homeVer, gameId);
    }
    // =============以SP版本为准==============================

    public static String getUnzipDirResPath() {
        // Combines the stored launch version with the static GameID, which stays 0 until something
        // sets it.
        return getUnzipDirPath(getHomeVerEx(), GameID);
    }

    public static int getHomeVerEx() {
        SharedPreferences sfHomeParam = MainActivity.getMainActivity().getSharedPreferences("sfhome", Context.MODE_PRIVATE);
        // The version is stored as a string, and a missing key reads as "0"; a non-numeric value
        // makes parseInt throw NumberFormatException.
        return Integer.parseInt(sfHomeParam.getString("sfhomelaunch_ver", "0"));
    }

    /**
     * Static and shared by every path, error-report and resource lookup that takes the current
     * game.
     */
    public static int GameID = 0;// 当前工程使用GameID

    /**
     * 1. 获取解压后版本号<br/>
     * 2. 判定版本号比包过来的要高<br/>
     *
     * @return 返回版本号.否则返回0
     */
    public static int getUpdateHomeVer() {
        int pV = getHomeVerEx();
        int aV = 0;
        File file = new File(getDocumentPath());
        if (file.exists()) {
            // Scans every entry in the games folder, whatever its game id, and keeps the highest
            // version from names that split into exactly two parts. With folders "12_3" and "12_5"
            // and a stored version of 4, this returns 5; with a stored version of 5, it returns 0.
            for (File f : file.listFiles()) {
                String[] vnames = f.getName().split("_");
                if (vnames.length == 2) {
                    // A two-part name whose second part is not numeric makes parseInt throw.
                    int v = Integer.parseInt(vnames[1]);
                    if (v > aV) {
                        aV = v;
                    }
                }
            }
        }
        if (aV > pV) {
            return aV;
        }
        return 0;
    }

    /**
     * 判定是否存在要启动的解压文件
     */
    public static String getLocalIndexHtml(int homeVer, int gameId) {
        File dir = new File(getUnzipDirPath(homeVer, gameId));
        if (dir.exists()) {
            // Returns the first ".html" file in listing order, looking only in the top level of
            // the folder; it gives null when the folder is missing or has no such file.
            for (File f : dir.listFiles()) {
                String temp = f.getName();
                if (temp.endsWith(".html")) {
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    public static final String DEFAULT_URL = "file:///android_asset/app/index.html";

    /**
     * 获取游戏根目录, index或者具体的游戏
     */
    public static String getHomePath(String defUrl, boolean del) {
        SharedPreferences sfHomeParam = MainActivity.getMainActivity().getSharedPreferences("sfhome", Context.MODE_PRIVATE);
        String homepath = sfHomeParam.getString("homepath", defUrl);
        File file = new File(homepath.substring(7));
        if (file.exists()) {
            if (del) {
                // 物理删除
                FileUtils.deleteHistory(homepath);
                // The version is taken from the parent folder's name after its last underscore: a
                // parent of ".../games/12_5" stores "5" as sfhomelaunch_ver.
                String p = file.getParent();
                updateHome("sfhomelaunch_ver", p.substring(p.lastIndexOf("_") + 1));
            }
        } else {
            homepath = defUrl;
        }
        // 切换到http请求
        return "http://localhost:" + SimpleFileServer.getInstance().getListeningPort() + "/" + homepath;
    }

    /**
     * 判定是否有共通资源包要下载
     *
     * @return 有：返回下载文件对象；无：返回空
     */
    public static File getResZipPath() {
        // 取本地保存的版本号
        String v = XFramework.getJSData("sfhomeres", "0");
        String p = XGPathHelper.getResDownLoadPath(
                Integer.parseInt(v), XGPathHelper.GameID);
        File file = new File(p);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static void updateHome(String key, String value) {
        SharedPreferences sf = MainActivity.getMainActivity().getSharedPreferences("sfhome", Context.MODE_PRIVATE);
        // apply() writes asynchronously, but later reads in this process see the new value at
        // once.
        sf.edit().putString(key, value).apply();
    }

    public static void saveResVer(String ver) {
        // Stores the version that getResZipPath reads back under the same "sfhomeres" key.
        XFramework.setJSData("sfhomeres", ver);
    }

    public static void clearAll(Context ctx) {
        // Does everything clearCache does and then also wipes the page's stored data kept in
        // "JSlocalStorage".
        clearCache(ctx);
        // 清理用户数据
        ctx.getSharedPreferences("JSlocalStorage", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void clearCache(Context ctx) {
        // getDownLoadPath and getDocumentPath recreate their folders just before these deletions,
        // so each call here gets a path that exists.
        FileUtils.deleteAll(new File(getDownLoadPath()));
        FileUtils.deleteAll(new File(getDocumentPath()));
        FileUtils.deleteAll(ctx.getCacheDir());
        FileUtils.deleteAll(ctx.getFilesDir());
        ctx.getSharedPreferences("sfhome", Context.MODE_PRIVATE).edit().clear().apply();
        XFramework.clearJSData("sfhomeres");// 清理共通资源缓存
    }

    // 清理当前用户在指定游戏下的缓存
    public static void clearData(Context ctx, String gid) {
        if (gid != null) {
            SharedPreferences sp = ctx.getSharedPreferences("JSlocalStorage", Context.MODE_PRIVATE);
            // The current user id is read from the same store, and a missing id becomes "" so the
            // prefix is "sf##<gid>".
            String key = sp.getString("uid", "");
            // All matching keys are removed through one editor and saved with a single apply.
            Set<String> set = sp.getAll().keySet();

            SharedPreferences.Editor editor = sp.edit();
            for (String s : set) {
                // This is a prefix match, so uid "u1" with gid "7" removes keys under "sf#u1#7"
                // and also under "sf#u1#70".
                if (s.startsWith("sf#" + key + "#" + gid)) {
                    editor.remove(s);
                }
            }
            editor.apply();
        }
    }
}
