/*
 * Base of the on-screen elements shown here: it stores bounds, style, theme, text direction, the
 * Actions that run its onClick string, and a parent link that is set when it is added to a
 * ComponentList. By default a leaf is one canvas line tall, with no children and no value. Having
 * an onClick makes it focusable, and a tap or an activation then runs that string. Direction and
 * change reports walk up the parent links; a missing theme falls back to the current one.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import org.landarix.Actions;
import org.landarix.Midlet;

/** A thing on the screen: bounds, style, theme, direction, and its part in the tree. */
public abstract class Component {
    protected int x, y, width, height;
    protected String style;
    protected Theme theme;
    /**
     * -1 means unset, so getDirection asks the parent.
     */
    protected int direction = -1;
    protected Actions actions;
    protected String onClick;
    /**
     * Set by ComponentList.add; null for a root.
     */
    protected Component parent;

    public void setBounds(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getY() {
        return this.y;
    }

    public int getHeight() {
        return this.height;
    }

    public void setTheme(final Theme theme) {
        this.theme = theme;
    }

    public Theme getTheme() {
        return this.theme != null ? this.theme : Theme.getCurrent();
    }

    public void invalidate(final boolean all) {
        final Enumeration children = this.getChildren();
        // With all false nothing recurses; Container still marks itself pending in its override.
        while (all && children != null && children.hasMoreElements()) {
            ((Component)children.nextElement()).invalidate(true);
        }
    }

    public Enumeration getChildren() {
        return null;
    }

    public void initialize() {
    }

    public void setDirection(final int direction) {
        this.direction = direction;
    }

    // 1 is right to left; a component with none set takes its parent's, then the canvas's
    public int getDirection() {
        if (this.direction >= 0) {
            return this.direction;
        }
        // Example: a link in a page where neither has a direction set returns the canvas
        // direction.
        return this.parent != null ? this.parent.getDirection() : this.canvas().getDirection();
    }

    public void setActions(final Actions actions) {
        this.actions = actions;
    }

    public void setOnClick(final String onClick) {
        this.onClick = onClick;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(final String style) {
        this.style = style;
    }

    public abstract void paint(Graphics g);

    public int getPreferredHeight(final int width) {
        return this.canvas().getLineHeight();
    }

    public boolean keyPressed(final int keyCode) {
        return false;
    }

    public boolean pointerPressed(final int px, final int py) {
        // Tapping a focusable component activates it at once, wherever the point falls.
        if (this.isFocusable()) {
            this.activate();
            return true;
        }
        return false;
    }

    public boolean isFocusable() {
        return this.onClick != null;
    }

    public void activate() {
        // Runs nothing unless there is both an onClick string and an Actions object.
        if (this.onClick != null && this.actions != null) {
            this.actions.run(this.onClick);
        }
    }

    public String getValue() {
        return null;
    }

    // a value change goes up to whoever holds this component under a name
    public void changed() {
        // Bubbles up until a component that overrides changed, such as NamedItem, takes the
        // report, or until the root is passed.
        if (this.parent != null) {
            this.parent.changed();
        }
    }

    protected ScreenCanvas canvas() {
        return Midlet.instance.getCanvas();
    }

    protected int color(final String style, final String key, final int def) {
        return this.getTheme().getColor(style, key, def);
    }
}
