package io.calsafen.bike.bluetooth;

/**
 * Text helpers for data received from the serial link.
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * Shows control characters (below 32, and 127) in caret notation, e.g. 0x01 as "^A", 0x0d as
     * "^M" and 0x7f as "^?". When keepNewline is true a '\n' is kept as is. The input itself is
     * returned when it holds no control character.
     */
    public static CharSequence toCaretString(CharSequence s, boolean keepNewline) {
        // The first pass only scans, so input without control characters is returned with no copy.
        boolean found = false;
        for (int i = 0; i < s.length() && !found; i++) {
            char c = s.charAt(i);
            found = isCaretChar(c, keepNewline);
        }
        if (!found)
            return s;

        // Each replaced character adds one caret; the extra 8 covers a few before the builder
        // grows.
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (isCaretChar(c, keepNewline)) {
                sb.append('^');
                sb.append((char) (c ^ 0x40));   // 0x00 -> '@', 0x01 -> 'A', 0x7f -> '?'
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * '\r' (13) is still shown when keepNewline is true: "ok\r\n" becomes "ok^M\n".
     */
    private static boolean isCaretChar(char c, boolean keepNewline) {
        if (c == '\n' && keepNewline)
            return false;
        return c < 32 || c == 127;
    }
}
