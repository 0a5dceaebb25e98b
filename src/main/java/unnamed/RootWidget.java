/*
 * The top component of the screen layer: fills its bounds with the "screen" background colour and
 * forwards layout, initialisation, input and painting to one content component. setContent must
 * run before any of these, since each reads the content vector's first element.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The screen: paints the "screen" style's background and holds the content. */
public class RootWidget extends Component {
    private final Vector content = new Vector();

    public RootWidget(final Component parent) {
        this.parent = parent;
        this.style = "screen";
    }

    public void setContent(final Component content) {
        // Clearing first keeps at most one element, so content() returns the newest.
        this.content.removeAllElements();
        this.content.addElement(content);
        content.parent = this;
    }

    private Component content() {
        return (Component)this.content.elementAt(0);
    }

    public Enumeration getChildren() {
        return this.content.elements();
    }

    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        this.content().setBounds(x, y, width, height);
    }

    // forgets the theme it took, so the current one is read again
    public void resetTheme() {
        this.theme = null;
    }

    public void initialize() {
        this.content().initialize();
    }

    public void repaintAll() {
        this.content().invalidate(true);
        this.canvas().repaint();
    }

    public boolean keyPressed(final int keyCode) {
        return this.content().keyPressed(keyCode);
    }

    public boolean pointerPressed(final int px, final int py) {
        return this.content().pointerPressed(px, py);
    }

    public void paint(final Graphics g) {
        // The background goes down first so content paints over it; without a theme colour it is
        // white.
        g.setColor(this.color(this.style, "background", 0xffffff));
        g.fillRect(this.x, this.y, this.width, this.height);
        this.content().paint(g);
    }
}
