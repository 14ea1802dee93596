/*
 * Checks whether a path is an existing directory, and deletes a single file or a whole directory
 * tree.
 */
package com.dalmeZo.oem.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isFolderExist(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Children go first because File.delete fails on a non-empty directory; listFiles returns
        // null when the folder cannot be listed.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getAbsolutePath());
                }
            }
        }
        // Only this deletion sets the result: a child that failed keeps the folder non-empty, so
        // this returns false, as it does for a missing path.
        return file.delete();
    }
}
