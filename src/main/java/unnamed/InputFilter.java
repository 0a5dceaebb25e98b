package unnamed;

/** Decides which characters a text field takes. */
public interface InputFilter {
    /**
     * Returns true when c may go into the field.
     */
    boolean accept(char c);
}
