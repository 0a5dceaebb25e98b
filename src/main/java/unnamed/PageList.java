/*
 * Holds a stack of pages that all fill its bounds; only the last pushed gets keys, presses and
 * painting. Pushing or popping invalidates the new top page and repaints the canvas. The vector is
 * made only in initialize, which must run before pages are shown, listed or resized.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The stack of pages shown; the top one is current. */
public class PageList extends Component {
    private Vector pages;

    public void initialize() {
        // Running again keeps the existing pages.
        if (this.pages == null) {
            this.pages = new Vector();
        }
    }

    public Enumeration getChildren() {
        return this.pages.elements();
    }

    public void showPage(final Component page) {
        // The page is made a child and sized to the list before being pushed, so it can paint at
        // once.
        page.parent = this;
        page.setBounds(this.x, this.y, this.width, this.height);
        this.pages.addElement(page);
        this.refresh();
    }

    // goes back n pages, keeping the first
    public void back(final int n) {
        // With three pages back(5) stops at one; n of zero only refreshes.
        for (int i = 0; i < n && this.pages.size() > 1; ++i) {
            this.pages.removeElementAt(this.pages.size() - 1);
        }
        this.refresh();
    }

    public Component getCurrentPage() {
        return this.pages.size() == 0 ? null : (Component)this.pages.lastElement();
    }

    public int getPageCount() {
        return this.pages.size();
    }

    public void refresh() {
        if (this.getCurrentPage() != null) {
            this.getCurrentPage().invalidate(false);
        }
        this.canvas().repaint();
    }

    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        // Every page follows the new bounds, so one uncovered by back already fits.
        for (int i = 0; i < this.pages.size(); ++i) {
            ((Component)this.pages.elementAt(i)).setBounds(x, y, width, height);
        }
    }

    public boolean keyPressed(final int keyCode) {
        return this.getCurrentPage() != null && this.getCurrentPage().keyPressed(keyCode);
    }

    public boolean pointerPressed(final int px, final int py) {
        return this.getCurrentPage() != null && this.getCurrentPage().pointerPressed(px, py);
    }

    public void paint(final Graphics g) {
        if (this.getCurrentPage() != null) {
            this.getCurrentPage().paint(g);
        }
    }
}
