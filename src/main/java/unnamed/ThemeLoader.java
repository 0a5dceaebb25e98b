package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads a theme file's lines into a theme. */
public class ThemeLoader {
    public boolean load(final Resource resource, final Theme theme) throws IOException {
        final InputStream in = resource.openStream();
        try {
            // True only if at least one entry was read. The stream is closed either way.
            return new LineReader(in).readTable(theme) > 0;
        }
        finally {
            in.close();
        }
    }
}
