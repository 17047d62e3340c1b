/*
 * File helpers built on java.io and java.nio: the MD5 methods leave hex formatting to Md5Utils,
 * the reads load a whole file into memory, copyFile streams in 8 KB chunks after creating missing
 * parent folders, and deleteFile treats an absent file as deleted.
 */
package fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import digest.Md5Utils;

/**
 * File helpers: extension, MD5, whole-file reads, copy and delete.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The text after the last '.', or "" when there is none ("a/b.mp4" gives "mp4"). */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Comparing with the last '/' keeps a dot in a folder name from counting: "v1.2/readme"
        // has its dot at 2 and its slash at 4, so it gives "". A leading dot still counts, so
        // ".gitignore" gives "gitignore".
        int slash = fileName.lastIndexOf('/');
        return dot > slash && dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /** The file's MD5 as lowercase hex, or null when it cannot be read. */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return Md5Utils.md5Hex(in);
        } catch (IOException e) {
            // Any read failure, including a missing file, becomes null, so callers must check for
            // it.
            return null;
        }
    }

    public static String bytesToMd5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return Md5Utils.toHex(md.digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static byte[] readFileBytes(String path) throws IOException {
        return readFileBytes(new File(path));
    }

    public static void copyFile(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // An existing target is overwritten, and both streams close even when a read or write
        // throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // An absent file counts as success, so deleting the same path a second time also returns
        // true.
        return !file.exists() || file.delete();
    }
}
