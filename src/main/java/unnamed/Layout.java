package unnamed;

/** A keyboard layout: the characters of each phone key 0-9. */
public class Layout {
    private final String name;
    private final String[] keys;

    public Layout(final String name, final String[] keys) {
        this.name = name;
        this.keys = keys;
    }

    public String getName() {
        return this.name;
    }

    /**
     * key must be 0-9; any other value fails on the array index.
     */
    public String getKeys(final int key) {
        return this.keys[key];
    }
}
