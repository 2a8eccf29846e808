package cn.zenbedex.android.bugly.crashlog;

import android.content.Context;

import cn.zenbedex.android.bugly.util.NetworkUtils;
import cn.zenbedex.android.shell.util.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * crash 日志文件管理器
 */
public class FileHelper {

    private static final String ENCODED_TEXT_1 = StringDecoder.decode("AjYvM0cZQw==", "VrlA&j+J", "+D@&m*+c");

    private static final String ENCODED_TEXT_2 = StringDecoder.decode("SCI5Ag==", "fFXvN&-k", "-DgVcFz+");

    private static final String ENCODED_TEXT_3 = StringDecoder.decode("DVlHGQB0", "n+&jh+cE", "CV@+fKgV");

    public static void createCacheDir(Context context) {
        String dir = getCacheDirPath(context);
        File file = new File(dir);
        boolean notExists = !file.exists();
        if (notExists) {
            file.mkdirs();
        }
    }

    public static File createLogFile(Context context, String channel) throws IOException {
        String dirPath = getCacheDirPath(context);
        long timestamp = System.currentTimeMillis();
        channel = channel.replace(StringDecoder.decode("VA==", "zDbXymIP", "sSZ$@cdR"),
                StringDecoder.decode("", "YLAfuJjQ", "u*VmweRO"));
        String path = dirPath + File.separator + StringDecoder.decode("LCobIDoO", "OXzSRQ-A", "VhfAKh-J")
                + channel
                + StringDecoder.decode("Dg==", "QbCQNsnC", "Qv$z-DYJ")
                + timestamp
                + StringDecoder.decode("WgNLXg==", "tg**D!g@", "dNDFbDUw");
        File file = new File(path);
        boolean notExists = !file.exists();
        if (notExists) {
            file.createNewFile();
        }
        return file;
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath()
                + File.separator + StringDecoder.decode("FxAHEwNYJw==", "CTDab+O&", "i*AKxguG");
    }

    public static String readFileAll(File file) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            InputStreamReader isr = new InputStreamReader(bis);
            char[] buffer = new char[1024];
            int len;
            while ((len = isr.read(buffer)) != -1) {
                String s = new String(buffer, 0, len);
                sb.append(s);
            }
        } catch (Throwable t) {
        } finally {
            NetworkUtils.closeQuietly(fis);
            NetworkUtils.closeQuietly(bis);
        }
        return sb.toString();
    }

    // 读取到超过 60K 数据为止
    public static String readFileLimited(File file) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(StringDecoder.decode("IA==", "*!FG$gSc", "EyRi#Hzl"));
                int len = sb.length();
                int limit = 60 * 1024;
                if (len > limit) break;
            }
        } catch (Throwable t) {
        } finally {
            NetworkUtils.closeQuietly(fis);
            NetworkUtils.closeQuietly(isr);
            NetworkUtils.closeQuietly(br);
        }
        return sb.toString();
    }

    public static ArrayList listLogFiles(String path, String matchableStr) {
        ArrayList<File> list = new ArrayList<File>();
        File dir = new File(path);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    final String fileName = file.getName();
                    boolean isMatched = fileName.startsWith(StringDecoder.decode("DiUGJwwT", "mWgTdLjI", "iB!pHc+p")
                            + matchableStr.replace(StringDecoder.decode("eg==", "TiLE@@UD", "V-NnDB$w"),
                            StringDecoder.decode("", "kmG*+cbM", "fu$#*hll")));
                    if (file.isFile() && isMatched) {
                        list.add(file);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 判断文件名是否以指定后缀结尾
     *
     * @param fileName 文件名称
     * @return 是否以该后缀结尾
     */
    public static boolean isLogFileName(String fileName) {
        return fileName.endsWith(StringDecoder.decode("Yg0RKS0p", "LnxGKFlC", "afxPW&&X"));
    }
}
