/*
 * Wrapped text that becomes focusable once it has a target or a listener. Activation prefers the
 * listener; otherwise the target goes to the Actions set on the component, and nothing happens
 * without one. Height and painting wrap at the same width less 4, so their line counts agree.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.landarix.LinkListener;

/** Wrapped text; with a target or a listener it can be activated. */
public class Link extends Component {
    private final String text;
    private String target;
    private LinkListener listener;

    public Link(final String text, final String style) {
        this.text = text == null ? "" : text;
        this.style = style;
    }

    public String getText() {
        return this.text;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public String getTarget() {
        return this.target;
    }

    public void setListener(final LinkListener listener) {
        this.listener = listener;
    }

    public boolean isFocusable() {
        return this.target != null || this.listener != null;
    }

    public void activate() {
        if (this.listener != null) {
            this.listener.linkActivated(this);
        }
        else if (this.target != null && this.actions != null) {
            this.actions.run(this.target);
        }
    }

    private String paintStyle() {
        // An explicit style wins; otherwise focusable text uses "a" and plain text "p".
        return this.style != null ? this.style : this.isFocusable() ? "a" : "p";
    }

    public int getPreferredHeight(final int width) {
        // A 2-pixel margin on each side and 1 above and below: three lines at 14 pixels give 3 *
        // 14 + 2 = 44.
        return this.canvas().wrap(this.text, width - 4).size() * this.canvas().getLineHeight() + 2;
    }

    public void paint(final Graphics g) {
        final ScreenCanvas canvas = this.canvas();
        final Vector lines = canvas.wrap(this.text, this.width - 4);
        // Without a theme colour, focusable text is blue and plain text black.
        g.setColor(this.color(this.paintStyle(), "color", this.isFocusable() ? 0x0000cc : 0x000000));
        for (int i = 0; i < lines.size(); ++i) {
            canvas.drawLine(g, (String)lines.elementAt(i), this.x + 2, this.y + 1 + i * canvas.getLineHeight(), this.width - 4, this.getDirection() == 1);
        }
    }
}
