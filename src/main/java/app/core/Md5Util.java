/*
 * Computes MD5 digests of files or UTF-8 strings and renders them as lowercase hex through toHex.
 * Files are read in 4096-byte blocks, so memory use does not grow with file size. Errors are
 * logged under TAG and returned as null instead of being thrown.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件做MD5签名
 */
public class Md5Util {
    private static final String TAG = "rt_md5_util";

    /**
     * Returns null for a missing file or a read failure; the stream is closed in finally on every
     * path.
     */
    public static String md5(@NonNull File file) {
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                byte[] buffer = new byte[4096];
                int len = 0;
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file);
                // read returns -1 at end of stream, and only the first len bytes of the buffer are
                // valid.
                while ((len = fileInputStream.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }

                return toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException | IOException e) {
                Log.e(TAG, e.toString());
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }

        return null;
    }

    public static String md5ForPath(String filepath) {
        return md5(new File(filepath));
    }

    public static final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first, so the 16-byte MD5 digest gives 32
     * characters. Byte 0x0A gives "0a".
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        int index = 0;
        for (byte b : bytes) {
            // The mask undoes sign extension: byte -1 becomes 255, giving "ff", not a negative
            // table index.
            int bi = 0xff & b;
            chars[index++] = hexDigits[bi >>> 4];
            chars[index++] = hexDigits[bi & 0xf];
        }

        return new String(chars);
    }

    public static String md5String(@NonNull String text) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");

            // UTF-8 is fixed, so the same text hashes the same on every device.
            digest.update(text.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();

            return toHex(messageDigest);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        }

        return null;
    }
}
