/*
 * Holds options and an index into them, showing the current option's text as "< text >". LEFT
 * steps back and RIGHT or FIRE forward, wrapping round, and each change is reported through
 * changed(). Presses in the left or right half become LEFT or RIGHT key codes and take the same
 * path as keys.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** One choice of several, shown as "< text >"; FIRE, LEFT and RIGHT change it. */
public class SelectList extends Component {
    private final Vector options = new Vector();
    private int selected;

    public SelectList() {
        this.style = "input";
    }

    public void add(final SelectOption option) {
        this.options.addElement(option);
    }

    public int size() {
        return this.options.size();
    }

    public void setSelectedIndex(final int index) {
        this.selected = index;
    }

    public String getValue() {
        // An empty list has no value.
        return this.options.size() == 0 ? null : ((SelectOption)this.options.elementAt(this.selected)).getValue();
    }

    public boolean isFocusable() {
        return true;
    }

    public boolean keyPressed(final int keyCode) {
        final int action = this.canvas().gameAction(keyCode);
        // Other keys, or any key on an empty list, return false so they can be handled elsewhere.
        if (this.options.size() == 0 || (action != Canvas.LEFT && action != Canvas.RIGHT && action != Canvas.FIRE)) {
            return false;
        }
        // Adding size - 1 steps back without going negative: three options at 0 give (0 + 2) % 3 =
        // 2 for LEFT and 1 for RIGHT.
        this.selected = (this.selected + (action == Canvas.LEFT ? this.options.size() - 1 : 1)) % this.options.size();
        this.changed();
        return true;
    }

    public boolean pointerPressed(final int px, final int py) {
        return this.keyPressed(this.canvas().getKeyCode(px < this.x + this.width / 2 ? Canvas.LEFT : Canvas.RIGHT));
    }

    public int getPreferredHeight(final int width) {
        return this.canvas().getLineHeight() + 4;
    }

    public void paint(final Graphics g) {
        g.setColor(this.color(this.style, "color", 0x000000));
        // The border is inset 1 pixel and the text 3, leaving a gap between them.
        g.drawRect(this.x + 1, this.y + 1, this.width - 3, this.height - 3);
        final String text = this.options.size() == 0 ? "" : ((SelectOption)this.options.elementAt(this.selected)).getText();
        this.canvas().drawLine(g, "< " + text + " >", this.x + 3, this.y + 2, this.width - 6, this.getDirection() == 1);
    }
}
