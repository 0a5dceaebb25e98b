/*
 * Reads a byte stream line by line, decoding UTF-8, and can load key=value lines into a Hashtable.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/** Reads UTF-8 lines. */
public class LineReader {
    private final InputStream in;

    public LineReader(final InputStream in) {
        this.in = in;
    }

    public String readLine() throws IOException {
        final ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // Bytes are collected before decoding, so a multi-byte character is not split; '\r' is
        // dropped so CRLF reads like LF.
        while ((b = this.in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        // An empty line returns ""; null comes only at end of stream with nothing read, so a last
        // line without '\n' is kept.
        if (b < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), "UTF-8");
    }

    // lines key=value (the first '=' splits, '#' starts a comment) into the table; returns how many
    public int readTable(final Hashtable table) throws IOException {
        int count = 0;
        String line;
        while ((line = this.readLine()) != null) {
            final int i = line.indexOf('=');
            if (i >= 0 && !line.startsWith("#")) {
                // Only the key is trimmed: "a = b=c" stores "a" with " b=c"; a repeated key
                // replaces the earlier value but is counted again.
                table.put(line.substring(0, i).trim(), line.substring(i + 1));
                ++count;
            }
        }
        return count;
    }
}
