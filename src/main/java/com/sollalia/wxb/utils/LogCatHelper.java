package com.sollalia.wxb.utils;

import android.os.Process;

import com.sollalia.wxb.WXBLoanApplication;
import com.sollalia.wxb.tools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.regex.Pattern;

/**
 * Collects the app's own logcat lines into files/log/sesentime_log.txt, to look into face
 * verification failures. getInstance() starts the collector; logcat hands over its buffer first,
 * so lines from before the start are kept too. There is no server to upload to, so an upload is
 * only logged.
 */
public class LogCatHelper {

    private static final String TAG = "LogCatHelper";

    private static LogCatHelper instance;

    private final File logFile;
    private java.lang.Process logcat;

    public static synchronized LogCatHelper getInstance() {
        if (instance == null) {
            instance = new LogCatHelper();
            instance.start();
        }
        return instance;
    }

    private LogCatHelper() {
        File dir = new File(WXBLoanApplication.getInstance().getFilesDir(), "log");
        dir.mkdirs();
        logFile = new File(dir, "sesentime_log.txt");
    }

    /**
     * Runs "logcat -v time" and appends each line of this process (its pid in brackets, as in
     * "D/Tag( 1234): text") to the log file, until releaseAll ends logcat.
     */
    private void start() {
        Pattern ownLine = Pattern.compile("\\(\\s*" + Process.myPid() + "\\)");
        java.lang.Process process;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            LogUtils.e(TAG, "cannot run logcat: " + e.getMessage());
            return;
        }
        logcat = process;
        Thread collector = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 Writer writer = new FileWriter(logFile, true)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (ownLine.matcher(line).find()) {
                        writer.write(line);
                        writer.write('\n');
                        writer.flush();
                    }
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "logcat collection stopped: " + e.getMessage());
            }
        }, TAG);
        collector.setDaemon(true);
        collector.start();
    }

    /**
     * Hands the collected log over for the face verification failure. No upload server exists,
     * so the file is kept and its place and size are logged.
     */
    public void upSesentimeLog() {
        LogUtils.d(TAG, "no upload server; face verification log kept at " + logFile.getAbsolutePath()
                + " (" + logFile.length() + " bytes)");
    }

    /**
     * Stops the collector; the next getInstance() starts a new one.
     */
    public void releaseAll() {
        synchronized (LogCatHelper.class) {
            if (logcat != null) {
                logcat.destroy();
                logcat = null;
            }
            if (instance == this) {
                instance = null;
            }
        }
    }
}
