/*
 * Measures and draws text from one strip image that holds all glyphs in a row; each character's
 * glyph is the region that starts at the sum of the widths before it. Characters not in the font
 * measure 0 and are skipped when drawing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** A font from a stream: readUTF() the characters, one unsigned byte each for their widths, then a PNG of the glyphs side by side. */
public class BitmapFont {
    private String chars;
    private int[] offsets;
    private int[] widths;
    private Image image;

    public void load(final InputStream in) throws IOException {
        final DataInputStream data = new DataInputStream(in);
        final String chars = data.readUTF();
        final int[] widths = new int[chars.length()];
        final int[] offsets = new int[chars.length()];
        // Running sum of the widths: widths 3, 5, 4 give offsets 0, 3, 8.
        int offset = 0;
        for (int i = 0; i < widths.length; ++i) {
            widths[i] = data.readUnsignedByte();
            offsets[i] = offset;
            offset += widths[i];
        }
        this.image = Image.createImage(data);
        this.chars = chars;
        this.widths = widths;
        // The fields are set only after the image decodes, so a failed load leaves the earlier
        // font in place.
        this.offsets = offsets;
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    public int charWidth(final char c) {
        final int i = this.chars.indexOf(c);
        // A character missing from the font has width 0, so stringWidth ignores it.
        return i < 0 ? 0 : this.widths[i];
    }

    public int stringWidth(final String s) {
        int width = 0;
        for (int i = 0; i < s.length(); ++i) {
            width += this.charWidth(s.charAt(i));
        }
        return width;
    }

    // right to left, the first character stands at the right end
    public void drawString(final Graphics g, final String s, int x, final int y, final boolean rtl) {
        for (int i = 0; i < s.length(); ++i) {
            // With rtl, index i reads from the end of the string, so "ab" draws b at x and a after
            // it.
            final int c = this.chars.indexOf(s.charAt(rtl ? s.length() - 1 - i : i));
            if (c >= 0 && this.widths[c] > 0) {
                g.drawRegion(this.image, this.offsets[c], 0, this.widths[c], this.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                x += this.widths[c];
            }
        }
    }
}
