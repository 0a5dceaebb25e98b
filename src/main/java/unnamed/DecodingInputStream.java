package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The stream the code reads hidden archive content through. No decoder is written (the project's
 * rules on hidden content): it reads its source unchanged.
 */
public class DecodingInputStream extends InputStream {
    private InputStream in;

    public DecodingInputStream() {
    }

    public DecodingInputStream(final InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        // Each read passes straight to the source stream.
        return this.in.read();
    }

    public int read(final byte[] b, final int off, final int len) throws IOException {
        return this.in.read(b, off, len);
    }

    /**
     * Closing closes the source too.
     */
    public void close() throws IOException {
        this.in.close();
    }
}
