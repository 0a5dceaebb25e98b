package unnamed;

/** An archive of every file under its base. */
public class SimpleArchive extends Archive {
    public SimpleArchive(final Resource base, final DecodingInputStream decoder) {
        // Adds nothing to Archive: the base and decoder go straight through.
        super(base, decoder);
    }
}
