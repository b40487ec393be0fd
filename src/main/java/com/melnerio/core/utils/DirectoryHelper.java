package com.melnerio.core.utils;

import java.io.File;

import app.util.file.FileUtils;

/**
 * The app's working directories.
 */
public class DirectoryHelper {

    private static final DirectoryHelper INSTANCE = new DirectoryHelper();

    public static DirectoryHelper get() {
        return INSTANCE;
    }

    /** Where a dynamic's compressed pictures wait for upload. */
    public File getDynamicDir() {
        return FileUtils.getFilesDirectory("dynamic");
    }
}
