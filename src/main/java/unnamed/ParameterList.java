/*
 * Collects name and value pairs in two parallel vectors, in insertion order and keeping repeated
 * names, and joins them as a query string with each part percent-encoded.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/** Named values encoded as name=value&... (URL-encoded UTF-8). */
public class ParameterList {
    private final Vector names = new Vector();
    private final Vector values = new Vector();

    public void put(final String name, final String value) {
        this.names.addElement(name);
        // A null value is stored as "", so put("q", null) encodes as "q=".
        this.values.addElement(value == null ? "" : value);
    }

    public String encode() {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.names.size(); ++i) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(ParameterList.encode((String)this.names.elementAt(i))).append('=');
            sb.append(ParameterList.encode((String)this.values.elementAt(i)));
        }
        return sb.toString();
    }

    /**
     * Works byte by byte on the UTF-8 form, keeping letters, digits and "-_.~" and writing any
     * other byte as upper-case %XY: space gives "%20", "é" (bytes C3 A9) gives "%C3%A9".
     */
    private static String encode(final String s) {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] bytes = s.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; ++i) {
                final int b = bytes[i] & 0xff;
                if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) >= 0) {
                    sb.append((char)b);
                }
                else {
                    // b >> 4 picks the first hex digit and b & 15 the second: 0x2F gives "%2F".
                    sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
                }
            }
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }
}
