/*
 * Draws one image horizontally centred in its bounds, top-aligned, and always asks for the image's
 * own height whatever width it is offered.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image, centred. */
public class ImageFrame extends Component {
    private final Image image;

    public ImageFrame(final Image image) {
        this.image = image;
    }

    public int getPreferredHeight(final int width) {
        return this.image.getHeight();
    }

    public void paint(final Graphics g) {
        // The HCENTER anchor at x plus half the width centres it: with x 10 and width 200 the
        // image's centre is at 110.
        g.drawImage(this.image, this.x + this.width / 2, this.y, Graphics.TOP | Graphics.HCENTER);
    }
}
