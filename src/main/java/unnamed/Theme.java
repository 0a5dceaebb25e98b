package unnamed;

import java.util.Hashtable;

/** The colours of each style: entries style.key=RRGGBB; a missing or bad entry gives the caller's default. */
public class Theme extends Hashtable {
    /**
     * One instance shared by every caller of getCurrent.
     */
    private static final Theme current = new Theme();

    public static Theme getCurrent() {
        return Theme.current;
    }

    public int getColor(final String style, final String key, final int def) {
        try {
            // Keys read as style.key, e.g. "hr.color". A missing key throws on the null, and a bad
            // value fails to parse; both give def. "ff0000" gives 0xff0000.
            return Integer.parseInt(((String)this.get(style + "." + key)).trim(), 16);
        }
        catch (Exception ex) {
            return def;
        }
    }
}
