package unnamed;

/** An archive at a url, read with no decoder. */
public class UrlArchive extends Archive {
    public UrlArchive(final Resource base) {
        // Passes no decoder, unlike SimpleArchive, which is given one.
        super(base, null);
    }
}
