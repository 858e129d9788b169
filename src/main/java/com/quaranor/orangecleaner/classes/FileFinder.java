/*
 * Collects a folder's direct entries into one list of files and folders alike. With recursion on,
 * each sub-folder's own entries follow right after it, depth first.
 */
package com.quaranor.orangecleaner.classes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files and folders under a folder, descending into sub-folders when recursive.
 */
public class FileFinder {
    private final boolean mRecursive;

    public FileFinder(boolean recursive) {
        mRecursive = recursive;
    }

    public List<File> findAll(String dirPath) {
        List<File> result = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null for a missing path, an unreadable one or a plain file, and that
        // case yields an empty list.
        if (files != null) {
            for (File f : files) {
                result.add(f);
                if (mRecursive && f.isDirectory())
                    result.addAll(findAll(f.getPath()));
            }
        }
        return result;
    }
}
