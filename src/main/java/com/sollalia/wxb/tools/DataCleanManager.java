package com.sollalia.wxb.tools;

import android.text.TextUtils;

import java.io.File;

/**
 * Clears cache folders on disk.
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the folder at dirPath and keeps the folder. A path that is empty or
     * not a folder is left alone.
     */
    public static void cleanCustomCache(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            deleteChildren(dir);
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
