package unnamed;

/** One choice of a select list: its text and value. */
public class SelectOption {
    private final String text;
    private final String value;

    public SelectOption(final ElementFactory builder, final String text, final String value) {
        // A null text becomes "", so getText never returns null. The value is kept as given, null
        // included.
        this.text = text == null ? "" : text;
        this.value = value;
    }

    public String getText() {
        return this.text;
    }

    public String getValue() {
        return this.value;
    }
}
