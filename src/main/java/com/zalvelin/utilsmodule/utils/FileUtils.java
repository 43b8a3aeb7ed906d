/*
 * Computes a file's MD5 as a hex string by streaming the file through a digesting input stream and
 * returning null on any failure. It also holds the platform line separator, read once at class
 * load, and a replace-callback interface.
 */
package com.zalvelin.utilsmodule.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {
    public interface OnReplaceListener {
        boolean onReplace(File srcFile, File destFile);
    }

    public static final String lineSeparator = System.getProperty("line.separator");

    public static String getFileMd5(final File file) {
        // A null file returns null, the same result as a read failure.
        if (file == null) return null;
        DigestInputStream dis = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(fis, md);
            // The 262144-byte buffer is only scratch space; DigestInputStream feeds each byte read
            // into md, so the loop body can stay empty.
            byte[] buffer = new byte[1024 * 256];
            //noinspection StatementWithEmptyBody
            while (dis.read(buffer) > 0) ;
            md = dis.getMessageDigest();
            // Signum 1 makes the digest read as unsigned, so the number is never negative.
            BigInteger bi = new BigInteger(1, md.digest());
            // Leading zero bytes vanish in hex; a digest starting 0x00 0x1a yields text starting
            // "1a", shorter than 32 characters.
            return bi.toString(16);
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        } finally {
            // dis stays null when opening the file or getting the digest throws first.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
