/*
 * Accepts exactly the characters found in the given string; the builder argument is not kept.
 */
package unnamed;

/** The characters of a given set. */
public class FilterPattern implements InputFilter {
    private final String chars;

    public FilterPattern(final ElementFactory builder, final String chars) {
        this.chars = chars;
    }

    public boolean accept(final char c) {
        return this.chars.indexOf(c) >= 0;
    }
}
