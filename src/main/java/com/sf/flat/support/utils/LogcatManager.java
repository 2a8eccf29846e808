/*
 * Copies logcat output for this app's process into a timestamped file on external storage, or in
 * the app's files directory when external storage is not mounted. A lazily created singleton holds
 * at most one LogDumper thread at a time. The thread runs a logcat command and keeps only lines
 * containing this process id. It appends each kept line to the file with a timestamp. stop() sets
 * the thread's flag and kills the logcat process, which ends the thread's blocking read so the
 * thread can close its streams.
 */
package com.sf.flat.support.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatManager {

    /**
     * Set only by setFolderPath and always ends with "/", so LogDumper can join it with a file
     * name.
     */
    private static String PATH_LOGCAT;

    private static LogcatManager INSTANCE;
    /**
     * Non-null exactly while a capture is running; start() does nothing while it is set, and
     * stop() clears it.
     */
    private LogDumper mLogDumper = null;

    /**
     * Minute-resolution stamp used in the log file name.
     */
    private SimpleDateFormat simpleDateFormat1;

    /**
     * Second-resolution stamp written in front of every captured line.
     */
    private SimpleDateFormat simpleDateFormat2;

    /**
     * Read once, so the filter always uses the id of the process that created the singleton.
     */
    private int mPId;

    private LogcatManager() {
        simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmm");

        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取当前的进程号
        mPId = android.os.Process.myPid();
    }

    /**
     * Chooses external storage only when its state is MEDIA_MOUNTED; any other state falls back to
     * the internal files directory.
     */
    public void startLogcat() {
        String path;
        // 可用的SDCard
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            LogHelper.log("Environment.getExternalStorageState()" + Environment.getExternalStorageState());
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "xgamecenter" + File.separator + "mylocat" + File.separator;
        } else {
            LogHelper.log("111");
            path = XFramework.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + File.separator
                    + "mylocat"
                    + File.separator;
        }
        getInstance().start(path);
    }

    public void stopLogcat() {
        getInstance().stop();
    }

    public static LogcatManager getInstance() {
        if (INSTANCE == null)
            INSTANCE = new LogcatManager();
        return INSTANCE;
    }

    /**
     * Creates the folder if needed and fails with IllegalArgumentException when the path still is
     * not a directory, for example when a plain file of that name exists.
     */
    private void setFolderPath(String logFolder) {
        File fFolder = new File(logFolder);
        if (!fFolder.exists())
            fFolder.mkdirs();
        if (fFolder.isDirectory()) {
            PATH_LOGCAT = logFolder;
            if (!logFolder.endsWith("/"))
                PATH_LOGCAT += "/";
        } else {
            throw new IllegalArgumentException(
                    "The logcat folder path is not a directory: " + logFolder);
        }
    }

    /**
     * A second call before stop() is ignored, even with a different folder, because the running
     * dumper keeps writing to its original file.
     */
    public void start(String logFolder) {
        if (mLogDumper == null) {
            setFolderPath(logFolder);
            LogHelper.log("PATH_LOGCAT" + PATH_LOGCAT);
            mLogDumper = new LogDumper("" + mPId,PATH_LOGCAT);
            mLogDumper.start();
        }
    }

    /**
     * Clearing the reference lets the next start() open a new file; a restart within the same
     * minute reuses that file name, and the append mode keeps the earlier content.
     */
    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    /**
     * Runs one logcat process and writes its filtered lines; each instance owns its process,
     * reader and writer and releases them when run() ends.
     */
    private class LogDumper extends Thread {
        private volatile Process logcatProc;
        private BufferedReader mReader = null;
        private volatile boolean mRunning = true;
        String cmds = null;
        private String mPID;
        private FileOutputStream out = null;

        private OutputStreamWriter oStreamWriter = null;
        public LogDumper(String pid, String path) {
            mPID = pid;
            LogHelper.log("mPID"+ mPID);
            try {
                // Produces names such as logcat-202401011230.log in the chosen folder.
                File file = new File(path,"logcat-"+ simpleDateFormat1.format(new Date()) + ".log");
                out = new FileOutputStream(file, true);
                oStreamWriter = new OutputStreamWriter(out, "utf-8");
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 只保留 chromium 标签的日志
            cmds = "logcat chromium *:s";
        }
        /**
         * Clearing the flag alone would not stop a thread blocked in readLine; destroying the
         * process closes its output, so readLine returns null.
         */
        public void stopLogs() {
            mRunning = false;
            // 结束 logcat 进程, 阻塞在 readLine 的线程随之退出
            Process proc = logcatProc;
            if (proc != null) {
                proc.destroy();
            }
        }
        @Override
        public void run() {
            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line = null;
                while (mRunning && (line = mReader.readLine()) != null) {
                    // The flag may be cleared while readLine was blocked, so it is checked again
                    // before the line is used.
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // The id is matched as a substring anywhere in the line, so any line whose
                    // text contains those digits is kept.
                    if (out != null && line.contains(mPID)) {
                        if (null != oStreamWriter) {
                           String record = simpleDateFormat2.format(new Date()) + "  " + line + "\n";
                           oStreamWriter.append(record);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The process is destroyed here as well, so an IOException or the end of the
                // stream also ends logcat.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The writer is closed before the file stream so that its buffered characters are
                // flushed into the stream while it is still open.
                if (null != oStreamWriter){
                    try {
                        oStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    oStreamWriter = null;
                }
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }
            }
        }
    }
}
