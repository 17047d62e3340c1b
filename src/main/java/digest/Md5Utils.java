/*
 * Computes MD5 digests as lowercase hex: md5Hex streams the input through a MessageDigest in 8 KB
 * chunks, and toHex turns the 16-byte result into 32 hex characters.
 */
package digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** The MD5 of everything left in the stream. */
    public static String md5Hex(InputStream in) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so a missing algorithm means a broken runtime
            // rather than a checked error.
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            md.update(buffer, 0, n);
        }
        return toHex(md.digest());
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xF mask drops the sign extension of negative bytes: byte 0xFF shifts to -1
            // and masks to 15, giving "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
