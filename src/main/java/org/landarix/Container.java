/*
 * Lays out its children in one column, each at the container's full width and its own preferred
 * height, and shifts them all up by the scroll offset. Layout is lazy: new bounds, added children
 * and scrolling only set the pending flag, and the next paint, move or tap runs flush first so
 * child positions are current. Keys go to the focused child first; only the UP, DOWN and FIRE keys
 * it leaves unhandled are used here.
 */
package org.landarix;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Component;
import unnamed.ComponentList;

/** Children laid out top to bottom at full width; UP and DOWN move the focus and scroll, FIRE and a tap activate. */
public class Container extends Component {
    /**
     * Shared with every ComponentList that getChildren returns, so children added through any of
     * them land here.
     */
    private final Vector items = new Vector();
    /**
     * Starts true so the first paint or input lays the children out.
     */
    private boolean pending = true;
    /**
     * Index of the focused child; -1 means none, so the first DOWN tries child 0.
     */
    private int focus = -1;
    /**
     * Pixels of content hidden above the top edge, kept by move between 0 and the content height
     * minus the view height.
     */
    private int scroll;

    public ComponentList getChildren() {
        return new ComponentList(this, this.items);
    }

    public boolean hasPending() {
        return this.pending;
    }

    public void setPending(final boolean pending) {
        this.pending = pending;
    }

    public void invalidate(final boolean all) {
        this.pending = true;
        super.invalidate(all);
    }

    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        // New bounds make every child's position stale.
        this.pending = true;
    }

    // lays the children out now
    public void flush() {
        // Children are placed from the scrolled top, so with y 20 and scroll 30 the first child
        // starts at -10 and may lie partly above the view.
        int top = this.y - this.scroll;
        for (int i = 0; i < this.items.size(); ++i) {
            final Component child = this.child(i);
            final int h = child.getPreferredHeight(this.width);
            child.setBounds(this.x, top, this.width, h);
            top += h;
        }
        this.pending = false;
    }

    private Component child(final int i) {
        return (Component)this.items.elementAt(i);
    }

    public Component getFocused() {
        return this.focus >= 0 && this.focus < this.items.size() ? this.child(this.focus) : null;
    }

    public int getPreferredHeight(final int width) {
        int height = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            height += this.child(i).getPreferredHeight(width);
        }
        return height;
    }

    public boolean keyPressed(final int keyCode) {
        final Component focused = this.getFocused();
        // The focused child gets the key first, so it can keep UP and DOWN for itself.
        if (focused != null && focused.keyPressed(keyCode)) {
            return true;
        }
        final int action = this.canvas().gameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            this.move(action == Canvas.DOWN ? 1 : -1);
            return true;
        }
        // FIRE with nothing focused is left unhandled and returns false.
        if (action == Canvas.FIRE && focused != null) {
            focused.activate();
            return true;
        }
        return false;
    }

    // to the next focusable child that way, kept in view; where there is none, a line of scrolling
    private void move(final int step) {
        // Flushing first keeps the child positions read below in step with the current scroll.
        if (this.pending) {
            this.flush();
        }
        int i = this.focus + step;
        while (i >= 0 && i < this.items.size() && !this.child(i).isFocusable()) {
            i += step;
        }
        if (i >= 0 && i < this.items.size()) {
            this.focus = i;
            // Turns the child's screen y back into a content offset by undoing the y minus scroll
            // that flush applied.
            final int top = this.child(i).getY() - this.y + this.scroll;
            final int bottom = top + this.child(i).getHeight();
            // A child taller than the view is aligned to its top. Example: view height 100, scroll
            // 0, a child at 150 with height 40 gives bottom 190, past 100, so scroll becomes 90.
            if (top < this.scroll || bottom - top > this.height) {
                this.scroll = top;
            }
            else if (bottom > this.scroll + this.height) {
                this.scroll = bottom - this.height;
            }
        }
        else {
            // Focus stays put; UP with focus -1 gives a negative scroll, which the clamp below
            // sets back to 0.
            this.scroll += step * this.canvas().getLineHeight();
        }
        // When the content is shorter than the view the upper bound is negative, and the max makes
        // scroll 0.
        this.scroll = Math.max(0, Math.min(this.scroll, this.getPreferredHeight(this.width) - this.height));
        // The new scroll takes effect at the next flush.
        this.pending = true;
    }

    public boolean pointerPressed(final int px, final int py) {
        if (this.pending) {
            this.flush();
        }
        for (int i = 0; i < this.items.size(); ++i) {
            final Component child = this.child(i);
            // Hits are matched on y only, since every child spans the full width; unfocusable
            // children are passed over.
            if (py >= child.getY() && py < child.getY() + child.getHeight() && child.isFocusable()) {
                this.focus = i;
                return child.pointerPressed(px, py);
            }
        }
        return false;
    }

    public void paint(final Graphics g) {
        if (this.pending) {
            this.flush();
        }
        // Children scrolled partly out of view are cut at the container's edges.
        g.setClip(this.x, this.y, this.width, this.height);
        for (int i = 0; i < this.items.size(); ++i) {
            final Component child = this.child(i);
            // Only children that overlap the visible band are drawn.
            if (child.getY() + child.getHeight() > this.y && child.getY() < this.y + this.height) {
                if (i == this.focus) {
                    g.setColor(this.color("focus", "background", 0xccddff));
                    g.fillRect(this.x, child.getY(), this.width, child.getHeight());
                }
                child.paint(g);
            }
        }
        // The clip is reset to the whole canvas, not to any clip set before this call.
        g.setClip(0, 0, this.canvas().getWidth(), this.canvas().getHeight());
    }
}
