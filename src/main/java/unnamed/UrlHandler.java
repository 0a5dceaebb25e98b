package unnamed;

import java.io.InputStream;

/** Serves resources by url; null when it does not hold one. */
public interface UrlHandler {
    /**
     * Gives null for a url it does not serve.
     */
    InputStream open(String url);
}
