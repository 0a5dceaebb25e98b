/*
 * Lays its rows out as a grid, each row split into equal-width keys, and turns a press into a
 * character for the canvas's current text field. Row height is the line height plus 6, so text
 * drawn 3 pixels down sits centred in each key. A press on '\n' takes the keyboard off layer 1
 * instead of typing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** An on-screen keyboard: rows of keys that type into the canvas's text field; '\b' deletes, '\n' closes it. */
public class Keyboard extends Component {
    private final ScreenCanvas canvas;
    private final String[] rows;

    public Keyboard(final ScreenCanvas canvas, final String[] rows) {
        this.canvas = canvas;
        this.rows = rows;
        this.style = "keyboard";
    }

    private int keyHeight() {
        return this.canvas.getLineHeight() + 6;
    }

    public int getPreferredHeight(final int width) {
        return this.rows.length * this.keyHeight();
    }

    public boolean pointerPressed(final int px, final int py) {
        // A press above the keyboard or below its last row returns false.
        final int row = (py - this.y) / this.keyHeight();
        if (py < this.y || row >= this.rows.length) {
            return false;
        }
        // The column is the press's share of the width times the key count, clamped to the last
        // key: 100 pixels into a 240-pixel row of 10 keys gives 1000 / 240 = 4, the fifth key.
        final char key = this.rows[row].charAt(Math.min((px - this.x) * this.rows[row].length() / this.width, this.rows[row].length() - 1));
        final TextField field = this.canvas.getTextField();
        if (key == '\n') {
            this.canvas.setLayer(null, 1);
        }
        else if (field != null) {
            // '\b' is sent as TextField.CLEAR; the press is still consumed when no text field is
            // set.
            field.keyPressed(key == '\b' ? TextField.CLEAR : key);
        }
        return true;
    }

    public void paint(final Graphics g) {
        final int h = this.keyHeight();
        g.setColor(this.color(this.style, "background", 0xdddddd));
        g.fillRect(this.x, this.y, this.width, this.height);
        for (int r = 0; r < this.rows.length; ++r) {
            final int count = this.rows[r].length();
            for (int k = 0; k < count; ++k) {
                final char key = this.rows[r].charAt(k);
                final int left = this.x + k * this.width / count;
                final int w = this.width / count;
                g.setColor(this.color(this.style, "color", 0x000000));
                g.drawRect(left, this.y + r * h, w - 1, h - 1);
                // Space is labelled "__" so its key is not blank.
                final String label = key == '\b' ? "<" : key == '\n' ? "OK" : key == ' ' ? "__" : String.valueOf(key);
                this.canvas.drawLine(g, label, left + (w - this.canvas.stringWidth(label)) / 2, this.y + r * h + 3, w, false);
            }
        }
    }
}
