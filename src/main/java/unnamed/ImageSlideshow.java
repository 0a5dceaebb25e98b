/*
 * Keeps the non-null frames it is given and cycles through them on a background timer, painting
 * the current one in its own bounds. The timer thread only advances the shared index and asks the
 * canvas to repaint, and painting reads that index to pick the frame. Its height is the tallest
 * frame's, so layout stays fixed as frames rotate.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Shows the frames that loaded in turn, one each interval. */
public class ImageSlideshow extends Component {
    private final Vector frames = new Vector();
    private int current;

    public ImageSlideshow(final ImageFrame[] frames, final int interval) {
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i] != null) {
                this.frames.addElement(frames[i]);
            }
        }
        // With one frame or none no timer starts and current stays 0; the first step comes one
        // interval after construction.
        if (this.frames.size() > 1) {
            new Timer().schedule(new TimerTask() {
                public void run() {
                    // Wraps modulo the frame count: three frames give 0, 1, 2, 0.
                    ImageSlideshow.this.current = (ImageSlideshow.this.current + 1) % ImageSlideshow.this.frames.size();
                    ImageSlideshow.this.canvas().repaint();
                }
            }, interval, interval);
        }
    }

    public ImageFrame getFrame() {
        return this.frames.size() == 0 ? null : (ImageFrame)this.frames.elementAt(this.current);
    }

    public int getPreferredHeight(final int width) {
        int height = 0;
        for (int i = 0; i < this.frames.size(); ++i) {
            height = Math.max(height, ((ImageFrame)this.frames.elementAt(i)).getPreferredHeight(width));
        }
        return height;
    }

    public void paint(final Graphics g) {
        final ImageFrame frame = this.getFrame();
        if (frame != null) {
            // The frame is moved to this component's bounds before painting, since
            // ImageFrame.paint centres on its own x and width.
            frame.setBounds(this.x, this.y, this.width, this.height);
            frame.paint(g);
        }
    }
}
