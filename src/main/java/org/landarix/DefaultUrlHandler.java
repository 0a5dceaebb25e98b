package org.landarix;

import java.io.InputStream;

import unnamed.Archive;
import unnamed.UrlHandler;

/** Finds a path in the MIDlet's archives, in the order they were added. */
public class DefaultUrlHandler implements UrlHandler {
    public InputStream open(final String url) {
        final Archive[] archives = Midlet.instance.getArchives();
        for (int i = 0; i < archives.length; ++i) {
            // Empty slots are skipped; the first archive that opens the path wins.
            final InputStream in = archives[i] == null ? null : archives[i].open(url);
            if (in != null) {
                return in;
            }
        }
        // Null when no archive holds the path.
        return null;
    }
}
