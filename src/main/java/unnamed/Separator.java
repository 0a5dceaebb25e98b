/*
 * Draws a one-pixel horizontal rule inset by the padding on every side and asks for just the
 * height that holds it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A horizontal line with that much padding around it. */
public class Separator extends Component {
    private final int padding;

    public Separator(final int padding) {
        this.padding = padding;
        this.style = "hr";
    }

    public int getPreferredHeight(final int width) {
        // Padding 3 gives 7: three pixels above, the line, then three below.
        return 2 * this.padding + 1;
    }

    public void paint(final Graphics g) {
        g.setColor(this.color(this.style, "color", 0x808080));
        g.drawLine(this.x + this.padding, this.y + this.padding, this.x + this.width - this.padding, this.y + this.padding);
    }
}
