/*
 * Splits and replaces substrings with a Vector, and reduces a string to its decimal digits.
 */
package unnamed;

import java.util.Vector;

/** String helpers that CLDC lacks. */
public class StringUtil {
    /**
     * Returns the pieces between separators and keeps empty ones, so split("a,,b,", ",") gives
     * "a", "", "b", "". It never returns an empty array, and an empty separator gives the whole
     * string as the one piece.
     */
    public static String[] split(final String s, final String separator) {
        final Vector parts = new Vector();
        int start = 0;
        int i;
        while (separator.length() > 0 && (i = s.indexOf(separator, start)) >= 0) {
            parts.addElement(s.substring(start, i));
            start = i + separator.length();
        }
        parts.addElement(s.substring(start));
        final String[] array = new String[parts.size()];
        parts.copyInto(array);
        return array;
    }

    public static String replace(final String s, final String from, final String to) {
        final String[] parts = StringUtil.split(s, from);
        // parts[0] always exists because split returns at least one piece; replace("hello", "l",
        // "L") splits into "he", "", "o" and joins them as "heLLo".
        final StringBuffer sb = new StringBuffer(parts[0]);
        for (int i = 1; i < parts.length; ++i) {
            sb.append(to).append(parts[i]);
        }
        return sb.toString();
    }

    // the digits of s, Persian and Arabic ones as ASCII
    public static String digits(final String s) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
            else if (c >= '\u06f0' && c <= '\u06f9') {
                // Subtracting the first code point of the range gives the digit, so U+06F3 becomes
                // '3'; any other character, such as '-', is dropped.
                sb.append((char)('0' + c - '\u06f0'));
            }
            else if (c >= '\u0660' && c <= '\u0669') {
                sb.append((char)('0' + c - '\u0660'));
            }
        }
        return sb.toString();
    }
}
