/*
 * An option that either belongs to a RadioGroup, which keeps at most one of its options selected,
 * or toggles alone without a group. Each activation selects or flips it, reports the change, then
 * runs the inherited activation. Only a selected option reports its value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A radio button in its group, or a checkbox that toggles alone; its value counts while selected. */
public class RadioOption extends Component {
    private final String value;
    private final RadioGroup group;
    private final int padding;
    /**
     * Package-visible so RadioGroup can clear the option selected before.
     */
    boolean selected;

    public RadioOption(final String value, final boolean selected, final RadioGroup group, final int padding) {
        this.value = value;
        this.group = group;
        this.padding = padding;
        this.style = "input";
        // Registering with the group clears any option already selected in it.
        if (selected && group != null) {
            group.select(this);
        }
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getValue() {
        // Unselected options give null, so they add no value.
        return this.selected ? this.value : null;
    }

    public boolean isFocusable() {
        return true;
    }

    public void activate() {
        if (this.group != null) {
            // In a group, activating the selected option keeps it selected; only choosing another
            // clears it.
            this.group.select(this);
        }
        else {
            this.selected = !this.selected;
        }
        this.changed();
        super.activate();
    }

    public int getPreferredHeight(final int width) {
        return this.canvas().getLineHeight() + 2 * this.padding;
    }

    public void paint(final Graphics g) {
        // At line height 16 the box is a 12-pixel square 2 pixels down, filled when selected with
        // a 9-pixel square inset by 2.
        final int box = this.canvas().getLineHeight() - 4;
        final boolean rtl = this.getDirection() == 1;
        final int left = rtl ? this.x + this.width - box - this.padding : this.x + this.padding;
        g.setColor(this.color(this.style, "color", 0x000000));
        g.drawRect(left, this.y + this.padding + 2, box, box);
        if (this.selected) {
            g.fillRect(left + 2, this.y + this.padding + 4, box - 3, box - 3);
        }
        // Right-to-left, the text is right-aligned in a width narrowed by the box and padding, so
        // it ends before the box.
        this.canvas().drawLine(g, this.value == null ? "" : this.value, rtl ? this.x : left + box + 4, this.y + this.padding, this.width - box - 4 - 2 * this.padding, rtl);
    }
}
