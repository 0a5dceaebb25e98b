/*
 * A full-screen canvas with two layers: 0 for the screen and 1 for an overlay such as the
 * keyboard, pinned to the bottom. Layers paint bottom-up but get keys and presses top-down, and a
 * splash, while set, replaces all layer painting. Text is measured, wrapped and drawn with the
 * bitmap font if set, else the default font, so layout and drawing agree on widths.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The full-screen canvas: its layers (0 the screen, 1 the keyboard), the splash and all text drawing. */
public class ScreenCanvas extends Canvas {
    private final Component[] layers = new Component[2];
    private Component splash;
    private TextField textField;
    private int direction;
    private BitmapFont font;

    public ScreenCanvas() {
        this.setFullScreenMode(true);
    }

    public void setLayer(final Component component, final int i) {
        // Only overlays are sized here: on a 320-pixel screen a keyboard asking for 88 gets y =
        // 232; null removes a layer.
        if (component != null && i > 0) {
            final int h = component.getPreferredHeight(this.getWidth());
            component.setBounds(0, this.getHeight() - h, this.getWidth(), h);
        }
        this.layers[i] = component;
        this.repaint();
    }

    public void setSplash(final Component splash) {
        this.splash = splash;
        this.repaint();
    }

    public void setTextField(final TextField textField) {
        this.textField = textField;
    }

    public TextField getTextField() {
        return this.textField;
    }

    public void setDirection(final int direction) {
        this.direction = direction;
        this.repaint();
    }

    public int getDirection() {
        return this.direction;
    }

    public void setFont(final BitmapFont font) {
        this.font = font;
    }

    protected void paint(final Graphics g) {
        if (this.splash != null) {
            // Returning early leaves layers unpainted until setSplash(null).
            this.splash.paint(g);
            return;
        }
        for (int i = 0; i < this.layers.length; ++i) {
            if (this.layers[i] != null) {
                this.layers[i].paint(g);
            }
        }
    }

    // keys go to the top layer first, then down while none takes them
    public void keyPressed(final int keyCode) {
        for (int i = this.layers.length - 1; i >= 0; --i) {
            // The first layer returning true stops the search; the canvas repaints either way.
            if (this.layers[i] != null && this.layers[i].keyPressed(keyCode)) {
                break;
            }
        }
        this.repaint();
    }

    public void pointerPressed(final int px, final int py) {
        for (int i = this.layers.length - 1; i >= 0; --i) {
            // Only the topmost present layer gets the press, handled or not, so with the keyboard
            // up presses above it do not reach the screen.
            if (this.layers[i] != null) {
                this.layers[i].pointerPressed(px, py);
                break;
            }
        }
        this.repaint();
    }

    public int gameAction(final int keyCode) {
        try {
            // getGameAction throws IllegalArgumentException for an invalid key code; 0 matches no
            // game action constant.
            return this.getGameAction(keyCode);
        }
        catch (Exception ex) {
            return 0;
        }
    }

    public int getLineHeight() {
        return this.font != null ? this.font.getHeight() : Font.getDefaultFont().getHeight();
    }

    public int stringWidth(final String s) {
        return this.font != null ? this.font.stringWidth(s) : Font.getDefaultFont().stringWidth(s);
    }

    // breaks text into lines that fit the width, at spaces where it can
    public Vector wrap(final String text, final int width) {
        final Vector lines = new Vector();
        final String[] paragraphs = StringUtil.split(text == null ? "" : text, "\n");
        for (int p = 0; p < paragraphs.length; ++p) {
            String rest = paragraphs[p];
            // Splitting goes on while the text is too wide, unless one character remains, which is
            // kept even if it overflows.
            while (this.stringWidth(rest) > width && rest.length() > 1) {
                int end = rest.length() - 1;
                while (end > 1 && this.stringWidth(rest.substring(0, end)) > width) {
                    --end;
                }
                // Breaks at the last space after index 0: if "hello world" fits only to "hello
                // wor", the space at 5 gives "hello" and the rest trims to "world".
                final int space = rest.lastIndexOf(' ', end);
                if (space > 0) {
                    end = space;
                }
                lines.addElement(rest.substring(0, end));
                rest = rest.substring(end).trim();
            }
            // Each paragraph adds at least one line, so an empty one still takes a line's height.
            lines.addElement(rest);
        }
        return lines;
    }

    // one line of text in the box at x of the given width, aligned right in right-to-left
    public void drawLine(final Graphics g, final String s, final int x, final int y, final int width, final boolean rtl) {
        // A 40-pixel string in a 100-pixel right-to-left box at x 10 starts at 70.
        final int left = rtl ? x + width - this.stringWidth(s) : x;
        if (this.font != null) {
            this.font.drawString(g, s, left, y, rtl);
        }
        else {
            // Set each time, since Graphics keeps whatever font was last set on it.
            g.setFont(Font.getDefaultFont());
            g.drawString(s, left, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
