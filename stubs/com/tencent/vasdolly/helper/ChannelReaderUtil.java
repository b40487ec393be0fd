// Stand-in for Tencent VasDolly's channel reader (com.tencent.vasdolly.helper): the channel is the comment of the installed APK's zip, if any.
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final int END_RECORD_SIZE = 22;

    private ChannelReaderUtil() {
    }

    /** The channel written into the APK's zip comment, or null when the APK has none. */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            for (long pos = length - END_RECORD_SIZE; pos >= Math.max(0, length - END_RECORD_SIZE - 0xffff); pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != END_OF_CENTRAL_DIRECTORY) {
                    continue;
                }
                file.seek(pos + END_RECORD_SIZE - 2);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                if (commentLength == 0 || pos + END_RECORD_SIZE + commentLength != length) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                String channel = new String(comment, StandardCharsets.UTF_8).trim();
                return channel.isEmpty() ? null : channel;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
