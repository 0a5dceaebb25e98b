/*
 * Opens files by joining the base with the path minus its leading slash, and wraps each one in a
 * DecodingInputStream when a decoder was given. The archive's properties table is read once, at
 * construction.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

/** A set of files under a base; its "properties" file holds key=value lines. */
public abstract class Archive {
    protected final Resource base;
    private final DecodingInputStream decoder;
    private final Hashtable properties = new Hashtable();

    protected Archive(final Resource base, final DecodingInputStream decoder) {
        this.base = base;
        this.decoder = decoder;
        // Runs during construction, so a missing properties file just leaves the table empty.
        this.readTable("properties", this.properties);
    }

    public Resource getBase() {
        return this.base;
    }

    public String getProperty(final String key) {
        return (String)this.properties.get(key);
    }

    public String getTitle(final String path) {
        return null;
    }

    // the file at path, or null where this archive does not hold it
    public InputStream open(final String path) {
        final InputStream in = new Resource(this.base + Archive.relative(path)).openSource();
        return in != null && this.decoder != null ? new DecodingInputStream(in) : in;
    }

    protected static String relative(final String path) {
        // Example: "/img/a.png" becomes "img/a.png", so the base is followed by a relative path.
        return path.startsWith("/") ? path.substring(1) : path;
    }

    protected void readTable(final String path, final Hashtable table) {
        final InputStream in = this.open(path);
        try {
            if (in != null) {
                new LineReader(in).readTable(table);
                in.close();
            }
        }
        catch (Exception ex) {
            // Read errors are printed, and the entries read before the error stay in the table.
            ex.printStackTrace();
        }
    }
}
