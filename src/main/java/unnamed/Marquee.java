/*
 * Scrolls one line of text through its box on a 100 ms timer, 2 pixels a tick, clipped to its
 * bounds while drawing.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/** One line of text that scrolls across on a timer. */
public class Marquee extends Component {
    private final String text;
    private int offset;

    public Marquee(final String text) {
        this.text = text == null ? "" : text;
        this.style = "marque";
        new Timer().schedule(new TimerTask() {
            public void run() {
                // The modulus lets the text leave fully before restarting: width 100 and text 50
                // run the offset 0 to 150, then 152 % 151 = 1.
                Marquee.this.offset = (Marquee.this.offset + 2) % (Marquee.this.width + Marquee.this.canvas().stringWidth(Marquee.this.text) + 1);
                Marquee.this.canvas().repaint();
            }
        }, 100, 100);
    }

    public void paint(final Graphics g) {
        final int textWidth = this.canvas().stringWidth(this.text);
        // Left-to-right it enters at the right edge moving left; with direction 1 it enters from
        // the left moving right.
        final int left = this.getDirection() == 1 ? this.x - textWidth + this.offset : this.x + this.width - this.offset;
        g.setClip(this.x, this.y, this.width, this.height);
        g.setColor(this.color(this.style, "color", 0x000000));
        this.canvas().drawLine(g, this.text, left, this.y, textWidth, false);
        // The clip is reset to the whole canvas so later painting is not cut.
        g.setClip(0, 0, this.canvas().getWidth(), this.canvas().getHeight());
    }
}
