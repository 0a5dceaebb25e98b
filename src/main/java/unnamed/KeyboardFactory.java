/*
 * Builds one Keyboard per layout name, either a letter grid taken from that layout's keys or a
 * fixed phone pad, each ending with a row of delete, space and close.
 */
package unnamed;

/** On-screen keyboards, one for each layout name. */
public class KeyboardFactory {
    private static final String CONTROLS = "\b \n";

    // rows of the layout's letters (keys 2-9), then delete, space and close
    public static Keyboard[] createQwerty(final ScreenCanvas canvas, final String[] names) {
        final Layout[] layouts = LayoutFactory.create(Device.getPlatform(), names);
        final Keyboard[] keyboards = new Keyboard[names.length];
        for (int i = 0; i < names.length; ++i) {
            final StringBuffer letters = new StringBuffer();
            for (int key = 2; key <= 9; ++key) {
                final String keys = layouts[i].getKeys(key);
                // Drops each key's last character, which in EN is the digit: "abc2" gives "abc",
                // and keys 2 to 9 yield 26 letters.
                letters.append(keys.substring(0, keys.length() - 1));
            }
            // Rounds up to rows of ten: 26 letters give (26 + 9) / 10 = 3 rows of 10, 10 and 6,
            // plus the control row.
            final int count = (letters.length() + 9) / 10;
            final String[] rows = new String[count + 1];
            for (int r = 0; r < count; ++r) {
                rows[r] = letters.toString().substring(r * 10, Math.min(letters.length(), r * 10 + 10));
            }
            rows[count] = CONTROLS;
            keyboards[i] = new Keyboard(canvas, rows);
        }
        return keyboards;
    }

    // a 3x4 phone pad that sends the phone keys
    public static Keyboard[] createCustom(final ScreenCanvas canvas, final String[] names) {
        final Keyboard[] keyboards = new Keyboard[names.length];
        for (int i = 0; i < names.length; ++i) {
            // The names only set how many keyboards there are; every one gets the same rows.
            keyboards[i] = new Keyboard(canvas, new String[] { "123", "456", "789", "*0#", CONTROLS });
        }
        return keyboards;
    }
}
