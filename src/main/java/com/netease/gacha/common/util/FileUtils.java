/*
 * Static file helpers built on java.io: copying files, streams and app assets to disk, zipping a
 * single file, reading text, writing a stream to a path, and renaming or deleting files and folder
 * trees. copyFile, zipFile, copyAssets and writeStreamToFile catch failures and log or print them,
 * returning false, null or a partial list. copyStream, readStreamAsText and readFileAsText let
 * exceptions reach the caller. copyAssets relies on copyStream, readFileAsText on
 * readStreamAsText, and deleteFile on deleteRecursively. Asset access goes through the application
 * context held by AppContext.
 */
package com.netease.gacha.common.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.netease.gacha.application.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Takes the text after the last dot of the name only. "archive.tar.gz" gives "gz", "name."
     * gives an empty string, ".hidden" gives "hidden", and a name with no dot gives null.
     */
    public static String getFileExtension(File file) {
        String fileName = file.getName();
        int dotPos = fileName.lastIndexOf(".");
        String fileExtension = null;
        if (dotPos != -1) {
            fileExtension = fileName.substring(dotPos + 1, fileName.length());
        }
        return fileExtension;
    }

    /**
     * Copies only when the source is an existing, readable regular file; otherwise it returns
     * without doing anything. Parent folders of the target are created first. With override false
     * an existing target is left as is; with true it is deleted and rewritten. A null override
     * unboxes, and so throws, only when the target already exists, because both tests
     * short-circuit on exists().
     */
    public static void copyFile(File originFile, File newFile, Boolean override) {
        if (originFile.exists()
                && originFile.isFile()
                && originFile.canRead()) {

            if(!newFile.getParentFile().exists()){
                newFile.getParentFile().mkdirs();
            }
            if(newFile.exists()&&!override){
                return;
            }
            if(newFile.exists()&&override){
                newFile.delete();
            }
            try {
                FileInputStream inputStream = new FileInputStream(originFile);
                FileOutputStream outputStream = new FileOutputStream(newFile);
                byte buf[] = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read reports end of file.
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
                outputStream.flush();
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                // A failed copy is only logged under the tag "readfile", so the caller gets no
                // signal and the target may hold part of the data.
                Logger.logInfo("readfile", e.getMessage());
            }
        }
    }

    /**
     * Returns the File only when the path is non-empty and something exists there, file or folder;
     * otherwise null.
     */
    public static File getExistingFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Writes an archive holding one entry named after the source file, with no folder part.
     * Returns true only after the entry and the archive are closed without error. The target's
     * parent is made with mkdir, which creates just one missing level.
     */
    public static boolean zipFile(File sourceFile, File targetFile) {
        boolean isSuccessful = false;
        if (sourceFile.exists()) {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdir();
            }
            try {
                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
                byte buf[] = new byte[1024];
                int len;
                // The entry must be opened before any data is written; closeEntry ends it before
                // the archive itself is closed.
                zipOutputStream.putNextEntry(new ZipEntry(sourceFile.getName()));
                while ((len = fileInputStream.read(buf)) > 0) {
                    zipOutputStream.write(buf, 0, len);
                }
                zipOutputStream.closeEntry();
                fileInputStream.close();
                zipOutputStream.close();
                isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccessful;
    }

    /**
     * Deletes a single file or an empty folder. File.delete fails on a non-empty folder;
     * deleteRecursively handles trees.
     */
    public static void deleteFileAt(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Depth-first: children are removed before their parent, because File.delete cannot remove a
     * folder that still has entries. For a/b/c.txt the order is c.txt, then b, then a.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File sibling : file.listFiles()) {
                deleteRecursively(sibling);
            }
        }

        file.delete();
    }

    /**
     * Renames oldName to newName inside the folder filePath. It does nothing if the folder or the
     * old file is missing. The boolean from renameTo is discarded, so a rename that does not
     * happen is not reported.
     */
    public static void renameFileIn(String filePath, String oldName, String newName) {
        File dir = new File(filePath);
        if (dir.exists()) {
            File oldFile = new File(filePath, oldName);
            File newFile = new File(filePath, newName);
            if (oldFile.exists()) {
                oldFile.renameTo(newFile);
            }
        }
    }

    /**
     * Copy asset files to target path of file system.
     *
     * @param singleFile        true to copy only the given asset, false to copy the entries listed under it
     * @param assetFolderOrFile use '/' is as separator for folder
     * @param targetPath        the destination path on File system
     * @return The absolute paths of the files copied
     */
    public static List<String> copyAssets(boolean singleFile, String assetFolderOrFile, String targetPath) {
        List<String> copiedFiles = new ArrayList<>();
        AssetManager am = AppContext.getContext().getAssets();

        String[] fileList = null;
        if (singleFile) {
            fileList = new String[1];
            fileList[0] = assetFolderOrFile;
        } else {
            try {
                // am.list returns bare entry names directly under the folder, not full paths; an
                // empty name lists the asset root.
                fileList = am.list(assetFolderOrFile);
            } catch (IOException e) {
                Logger.logThrowable("gacha", "Failed to get asset file list.", e);
            }
        }

        if (fileList != null) {
            for (String fileName : fileList) {
                InputStream in = null;
                OutputStream out = null;
                // In folder mode each name is joined back onto the folder with '/', so folder
                // "fonts" and entry "a.ttf" open "fonts/a.ttf". At the root, or in single-file
                // mode, the name is used as is.
                try {
                    in = am.open(singleFile || TextUtils.isEmpty(assetFolderOrFile)
                            ? fileName : assetFolderOrFile + "/" + fileName);

                    // The target keeps the asset's relative name. In single-file mode
                    // "fonts/a.ttf" is written to targetPath/fonts/a.ttf, which is why missing
                    // parent folders are created below.
                    File resultFile = new File(targetPath, fileName);
                    // The path is recorded before the copy, so it stays in the returned list even
                    // if the copy then fails.
                    copiedFiles.add(resultFile.getAbsolutePath());

                    File parentFile = resultFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    out = new FileOutputStream(resultFile);

                    copyStream(in, out);
                } catch (IOException e) {
                    Logger.logThrowable("gacha", "Failed to copy asset file: " + fileName, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP.
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP.
                        }
                    }
                }
            }
        }

        return copiedFiles;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is flushed or closed; that stays
     * with the caller.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[1024];
        int read = 0;
        while ((read = is.read(buf)) != -1) {
            os.write(buf, 0, read);
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, so any line ending becomes \n and
     * non-empty input always ends with one. Decoding uses the platform default charset. Closing
     * the reader also closes the given stream.
     */
    public static String readStreamAsText(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line).append("\n");
        }

        reader.close();
        return builder.toString();
    }

    /**
     * Opens the file and delegates to readStreamAsText, which already closes the stream through
     * its reader, so the close below has no further effect.
     */
    public static String readFileAsText(String targetFile) throws Exception {

        File file = new File(targetFile);
        FileInputStream fis = new FileInputStream(file);
        String ret = readStreamAsText(fis);
        fis.close();
        return ret;
    }

    /**
     * Replaces any file at outputPath with the stream's contents and returns it, or returns null
     * on any error. The outer finally closes the input stream in every outcome, so the caller
     * hands over ownership of it.
     */
    public static File writeStreamToFile(InputStream is, String outputPath) {
        File outputFile = null;
        try {
            outputFile = new File(outputPath);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }

            // The inner try/finally closes the output even when a read or write throws, before the
            // outer catch turns the result into null.
            OutputStream os = new FileOutputStream(outputFile);
            try {
                byte[] buf = new byte[4096];
                int read;
                while ((read = is.read(buf)) != -1) {
                    os.write(buf, 0, read);
                }
                os.flush();
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            outputFile = null;
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return outputFile;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        deleteRecursively(file);
    }
}
