package app.util;

/**
 * Makes user text (nicknames, titles) safe to show on one line: null gives "", and control and
 * invisible format characters become "?".
 */
public class TextFormatUtil {

    private static final String SPECIAL_CHAR_REGEX = "[\\p{Cntrl}\\p{Cf}]";

    /** The longest nickname formatNick shows before it cuts and adds "...". */
    private static final int NICK_MAX_LENGTH = 8;

    public static String getSpecialCharRegex() {
        return SPECIAL_CHAR_REGEX;
    }

    public static String formatText(String text) {
        return text == null ? "" : text.replaceAll(SPECIAL_CHAR_REGEX, "?");
    }

    public static String format(String text) {
        return formatText(text);
    }

    /** As formatText, then cut to 8 characters with "..." after, e.g. "abcdefghij" gives "abcdefgh...". */
    public static String formatNick(String nick) {
        String text = formatText(nick);
        return text.length() > NICK_MAX_LENGTH ? text.substring(0, NICK_MAX_LENGTH) + "..." : text;
    }
}
