package unnamed;

/** Hands a .txt document to a TextParser and any other to an HtmlPageBuilder. */
public class DefaultParser extends ElementFactory {
    public Component connect(final String url, final Object[] data, final boolean secure) {
        // Only an exact lower-case ".txt" ending picks TextParser; a null url goes to
        // HtmlPageBuilder.
        final ElementFactory parser = url != null && url.endsWith(".txt") ? (ElementFactory)new TextParser() : new HtmlPageBuilder();
        return parser.connect(url, data, secure);
    }

    public Component parseDocument(final HtmlTokenizer doc, final Object[] data) {
        return new HtmlPageBuilder().parseDocument(doc, data);
    }
}
