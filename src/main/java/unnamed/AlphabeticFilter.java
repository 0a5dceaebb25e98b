/*
 * Accepts only the ASCII letters of either case and the space; the builder argument is not kept.
 */
package unnamed;

/** English letters and space. */
public class AlphabeticFilter implements InputFilter {
    public AlphabeticFilter(final ElementFactory builder) {
    }

    public boolean accept(final char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == ' ';
    }
}
