/*
 * Picks a file name that does not exist on disk yet by inserting (1), (2) and so on before the
 * extension until File.exists is false. stripExtension and getExtension split a name at its last
 * dot and throw when there is none. The Uri variants also drop _2x1 from the name before probing,
 * and each first calls ThreadUtils.assertBackgroundThread.
 */
package com.lansarel.util;

import android.net.Uri;

import java.io.File;
import java.util.Objects;

public class UniqueURIHelper {

    public static Uri generateUniqueUri(Uri uri) {
        ThreadUtils.assertBackgroundThread();
        return generateUniqueUriIgnoreFolderName(uri, false);
    }

    public static Uri generateUniqueUriIgnoreFolderName(Uri uri) {
        ThreadUtils.assertBackgroundThread();
        return generateUniqueUriIgnoreFolderName(uri, true);
    }

    public static Uri generateUniqueUriIgnoreFolderName(Uri uri, Boolean ignoreFolderName) {
        ThreadUtils.assertBackgroundThread();
        String originalFilePath = Objects.requireNonNull(uri.getPath(), "Source file does not have a illegal Uri.");

        originalFilePath = stripExtension(originalFilePath);

        String folderPath = "";
        String fileName = originalFilePath;
        // With false, the whole path without its extension counts as the name, so _2x1 is removed
        // from folder names too. With true, only the last segment is cleaned: /a_2x1/b_2x1.mp4
        // gives /a_2x1/b.mp4.
        if (ignoreFolderName) {
            int fileNameStart = originalFilePath.lastIndexOf("/") + 1;
            folderPath = originalFilePath.substring(0, fileNameStart);
            fileName = originalFilePath.substring(fileNameStart);
        }
        fileName = removeProKeyword(fileName);
        String extension = getExtension(uri.getPath());

        int copyNumber = 0;
        File checkFile = new File(folderPath + fileName + extension);
        // Example: if b.mp4 and b(1).mp4 both exist, the loop ends at b(2).mp4.
        while (checkFile.exists()) {
            checkFile = new File(folderPath + fileName + "(" + ++copyNumber + ")" + extension);
        }

        return Uri.fromFile(checkFile);
    }

    public static String stripExtension(String filenameWithExt) {
        int indexDot = filenameWithExt.lastIndexOf('.');
        if (indexDot != -1) {
            String fileName = filenameWithExt.substring(0, indexDot);
            return fileName;
        } else {
            throw new IllegalStateException("Failed to save file:" + filenameWithExt + ", the source file does not have an extension!");
        }
    }

    public static String getExtension(String filenameWithExt) {
        int indexDot = filenameWithExt.lastIndexOf('.');
        if (indexDot != -1) {
            String extension = filenameWithExt.substring(indexDot);
            return extension;
        } else {
            throw new IllegalStateException("Failed to save file:" + filenameWithExt + ", the source file does not have an extension!");
        }
    }

    public static String removeProKeyword(String filenameWithExt) {
        String fileNameNoPro = filenameWithExt.replaceAll("_2x1", "");
        return fileNameNoPro;
    }

    /**
     * Directories keep their full name and get no extension. The first probe is the unchanged name
     * inside folder, then name(n).ext, so notes.txt becomes notes(1).txt when notes.txt is taken;
     * a regular file with no dot makes stripExtension throw.
     */
    public static File updateDuplicateFileName(File file, File folder) { // Duplicate already exist
        String fileName = file.getName();
        String extension = "";
        if (!file.isDirectory()) { // File is not a directory
            fileName = stripExtension(file.getName());
            extension = getExtension(file.getName());
        }
        int copyNumber = 0;
        // Create a temp file
        File checkFile = new File(folder.getPath() + "/" + file.getName());
        // Check if the temp file we created exists already in the output folder
        while (checkFile.exists()) {
            // Update the temp file with new name (need to adjust copy number)
            checkFile = new File(folder.getPath() + "/" + fileName + "(" + ++copyNumber + ")" + extension);
        }
        return checkFile;
    }

}
