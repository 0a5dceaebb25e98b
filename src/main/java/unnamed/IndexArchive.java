package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

/** An archive whose "index" file lists path=title; only the listed paths open. */
public class IndexArchive extends Archive {
    private Hashtable index;

    public IndexArchive(final Resource base, final DecodingInputStream decoder) {
        super(base, decoder);
        // the index itself is read before the field is set, so it opens
        final Hashtable index = new Hashtable();
        this.readTable("index", index);
        this.index = index;
    }

    public String getTitle(final String path) {
        // Titles are keyed by the relative form of the path.
        return (String)this.index.get(Archive.relative(path));
    }

    public InputStream open(final String path) {
        // While index is null, during the constructor's read, every path opens; after that, only
        // paths with a title do.
        if (this.index != null && this.getTitle(path) == null) {
            return null;
        }
        return super.open(path);
    }
}
