package org.landarix;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import unnamed.UrlHandler;

/** A URL handler the tests add: serves "/served" only. */
public class ServingHandler implements UrlHandler {
    public InputStream open(final String url) {
        // Null for every other url.
        return "/served".equals(url) ? new ByteArrayInputStream("from the handler".getBytes()) : null;
    }
}
