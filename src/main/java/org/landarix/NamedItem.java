/*
 * Wraps one component so that it takes part in the tree under a setting name. Drawing, sizing,
 * keys, taps, focus and activation are passed straight to the wrapped component, which is given
 * the same bounds. When the wrapped component reports a change, the report bubbles up through
 * Component.changed to this item, which stores the new value as a user setting and runs its
 * onChange action.
 */
package org.landarix;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Component;
import unnamed.ComponentList;

/** A component under a name: a change of its value sets the setting of that name and runs onChange. */
public class NamedItem extends Component {
    private final Component component;
    private final String name;
    /**
     * Action string run on each change; null runs nothing.
     */
    private String onChange;

    public NamedItem(final Component component, final String name) {
        this.component = component;
        this.name = name;
        // taken in as its only child, so its changes come here
        new ComponentList(this, new Vector()).add(component);
    }

    public Component getComponent() {
        return this.component;
    }

    public void setOnChange(final String onChange) {
        this.onChange = onChange;
    }

    public void changed() {
        final String value = this.component.getValue();
        if (this.name != null) {
            // A null value is stored as the empty string, since Hashtable does not take null
            // values.
            Settings.getInstance().set(this.name, value == null ? "" : value);
        }
        // Nothing runs unless both onChange and an Actions object are set.
        if (this.onChange != null && this.actions != null) {
            this.actions.run(this.onChange);
        }
    }

    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        this.component.setBounds(x, y, width, height);
    }

    public int getPreferredHeight(final int width) {
        return this.component.getPreferredHeight(width);
    }

    public void paint(final Graphics g) {
        this.component.paint(g);
    }

    public boolean keyPressed(final int keyCode) {
        return this.component.keyPressed(keyCode);
    }

    public boolean pointerPressed(final int px, final int py) {
        return this.component.pointerPressed(px, py);
    }

    public boolean isFocusable() {
        return this.component.isFocusable();
    }

    public void activate() {
        this.component.activate();
    }

    public String getValue() {
        return this.component.getValue();
    }
}
