package util;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the verification's log files.
 */
public class LogFileReader {

    /** The file's text in the given encoding, or null when it can't be read. */
    public static String read(String encoding, String path, boolean delete) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), Charset.forName(encoding));
            if (delete) {
                Files.delete(Paths.get(path));
            }
            return text;
        } catch (IOException e) {
            return null;
        }
    }

    /** Ends the log of the upload made with this token. */
    public static void finish(String token) {
        Log.i("LogFileReader", "upload log of " + token + " finished");
    }
}
