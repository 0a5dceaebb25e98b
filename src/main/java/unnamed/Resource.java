/*
 * Opens the data behind one url by asking every registered handler in turn, then falling back to
 * the jar or the network. The handler list is static, so a handler added once serves every
 * Resource. openStream and readBytes build on open, turning a missing resource into an
 * IOException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;

/** A resource by url: through the handlers in the order added, then the jar, or Connector for a url with "://". */
public class Resource {
    private static final Vector handlers = new Vector();
    private final String url;

    public Resource(final String url) {
        this.url = url;
    }

    public static void addHandler(final UrlHandler handler) {
        Resource.handlers.addElement(handler);
    }

    public InputStream open() {
        for (int i = 0; i < Resource.handlers.size(); ++i) {
            // The first handler to return a stream wins, so earlier handlers take priority.
            final InputStream in = ((UrlHandler)Resource.handlers.elementAt(i)).open(this.url);
            if (in != null) {
                return in;
            }
        }
        return this.openSource();
    }

    // the jar or the network, past the handlers
    InputStream openSource() {
        try {
            // "://" after at least one character means a url for Connector; anything else, such as
            // "/data/index", is a class resource in the jar.
            if (this.url.indexOf("://") > 0) {
                return Connector.openInputStream(this.url);
            }
            return Resource.class.getResourceAsStream(this.url);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public InputStream openStream() throws IOException {
        final InputStream in = this.open();
        if (in == null) {
            throw new IOException("Resource not found: " + this.url);
        }
        return in;
    }

    public byte[] readBytes() throws IOException {
        final InputStream in = this.openStream();
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int n;
            // Reads 1024-byte chunks to end of stream; finally closes the stream even if reading
            // fails.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        finally {
            in.close();
        }
    }

    public String toString() {
        return this.url;
    }
}
