package unnamed;

/** Digits; Persian and Arabic ones too unless English only. */
public class NumberFilter implements InputFilter {
    private final boolean englishOnly;

    public NumberFilter(final boolean englishOnly) {
        this.englishOnly = englishOnly;
    }

    public boolean accept(final char c) {
        // Any other c passes when StringUtil.digits of it is non-empty.
        return (c >= '0' && c <= '9') || (!this.englishOnly && StringUtil.digits(String.valueOf(c)).length() > 0);
    }
}
