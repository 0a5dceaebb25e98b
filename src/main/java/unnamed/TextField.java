/*
 * Keeps the typed text in a buffer that keyPressed edits and paint draws, shown as asterisks when
 * password is set. Digit keys type through the layout at index layout, which '#' cycles. lastKey
 * and lastTime hold the previous handled key and its time, so the same digit again within a second
 * replaces the last character instead of adding one. A filter, when set, decides which characters
 * may go in, and type() also holds the text to maxLength.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.landarix.Midlet;

/** An editable text: phone keys type by multi-tap through the current layout, '#' moves to the next, CLEAR deletes. */
public class TextField extends Component {
    public static final int CLEAR = -8;
    private final StringBuffer text = new StringBuffer();
    private final Vector layouts = new Vector();
    /**
     * Index into layouts; it stays 0 until '#' moves it, and it wraps to 0 after the last layout.
     */
    private int layout;
    private int lines = 1;
    private int maxLength = 256;
    private boolean password;
    private InputFilter filter;
    private int lastKey;
    private long lastTime;

    public TextField() {
        this.style = "input";
    }

    public void configure(final int lines, final int maxLength, final int direction, final boolean password) {
        this.lines = lines;
        this.maxLength = maxLength;
        this.direction = direction;
        this.password = password;
    }

    /**
     * Replaces the text without checking the filter or maxLength and without calling changed().
     */
    public void setText(final String text) {
        this.text.setLength(0);
        this.text.append(text);
    }

    public String getText() {
        return this.text.toString();
    }

    public String getValue() {
        return this.getText();
    }

    public void setPassword(final boolean password) {
        this.password = password;
    }

    public void addLayout(final Layout layout) {
        this.layouts.addElement(layout);
    }

    public void setFilter(final InputFilter filter) {
        this.filter = filter;
    }

    public boolean isFocusable() {
        return true;
    }

    // a tap or FIRE makes this the field that typing goes to, and shows the first keyboard (made on touch devices only)
    public void activate() {
        this.canvas().setTextField(this);
        final Keyboard[] keyboards = Midlet.instance.getKeyboards();
        if (keyboards != null && keyboards.length > 0) {
            this.canvas().setLayer(keyboards[0], 1);
        }
    }

    public boolean keyPressed(final int keyCode) {
        final long now = System.currentTimeMillis();
        if (keyCode == CLEAR) {
            if (this.text.length() > 0) {
                this.text.setLength(this.text.length() - 1);
                this.changed();
            }
        }
        else if (keyCode == '#' && this.layouts.size() > 0) {
            // With three layouts the index goes 0, 1, 2, 0; with none, '#' falls through and is
            // typed as a character.
            this.layout = (this.layout + 1) % this.layouts.size();
        }
        else if (keyCode >= '0' && keyCode <= '9' && this.layouts.size() > 0) {
            // the characters of the key that the filter takes; the same key within a second moves to the next
            final String keys = ((Layout)this.layouts.elementAt(this.layout)).getKeys(keyCode - '0');
            final StringBuffer accepted = new StringBuffer();
            for (int i = 0; i < keys.length(); ++i) {
                if (this.filter == null || this.filter.accept(keys.charAt(i))) {
                    accepted.append(keys.charAt(i));
                }
            }
            if (accepted.length() > 0) {
                if (keyCode == this.lastKey && now - this.lastTime < 1000 && this.text.length() > 0) {
                    // With accepted "abc", taps of 2 give 'a', 'b', 'c', then 'a' again: indexOf
                    // finds the last character and the modulo wraps (2 + 1) % 3 to 0.
                    final int i = accepted.toString().indexOf(this.text.charAt(this.text.length() - 1));
                    this.text.setCharAt(this.text.length() - 1, accepted.charAt((i + 1) % accepted.length()));
                    this.changed();
                }
                else {
                    this.type(accepted.charAt(0));
                }
            }
        }
        else if (keyCode > 0) {
            this.type((char)keyCode);
        }
        else {
            // Other negative codes are not handled, and returning here leaves lastKey and lastTime
            // as they were.
            return false;
        }
        // Every handled key, '#' and CLEAR too, is recorded, so any other key between two taps of
        // a digit ends the cycle.
        this.lastKey = keyCode;
        this.lastTime = now;
        return true;
    }

    private void type(final char c) {
        if ((this.filter == null || this.filter.accept(c)) && this.text.length() < this.maxLength) {
            this.text.append(c);
            this.changed();
        }
    }

    public int getPreferredHeight(final int width) {
        // Two lines of 12 pixels ask for 28: 24, plus 4.
        return this.lines * this.canvas().getLineHeight() + 4;
    }

    public void paint(final Graphics g) {
        g.setColor(this.color(this.style, "background", 0xffffff));
        g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
        g.setColor(this.color(this.style, "color", 0x000000));
        // drawRect spans width + 1 pixels, so width - 3 puts the border on the same columns as the
        // fill, x + 1 to x + width - 2.
        g.drawRect(this.x + 1, this.y + 1, this.width - 3, this.height - 3);
        String shown = this.getText();
        if (this.password) {
            final StringBuffer masks = new StringBuffer();
            for (int i = 0; i < shown.length(); ++i) {
                masks.append('*');
            }
            shown = masks.toString();
        }
        this.canvas().drawLine(g, shown, this.x + 3, this.y + 2, this.width - 6, this.getDirection() == 1);
    }
}
