/*
 * Sends two soft key codes to the MIDlet's back command and its exit, passes every other key to
 * the ScreenCanvas handling, and keeps the MIDlet's screen component sized to the canvas.
 */
package org.landarix;

import unnamed.ScreenCanvas;

/** The MIDlet's canvas: the left soft key goes back, the right one exits. */
public class MidletCanvas extends ScreenCanvas {
    private final Midlet midlet;

    public MidletCanvas(final Midlet midlet) {
        this.midlet = midlet;
    }

    public void keyPressed(final int keyCode) {
        if (keyCode == -6) {
            this.midlet.doCommand("back");
            this.repaint();
        }
        else if (keyCode == -7) {
            this.midlet.exit();
        }
        else {
            super.keyPressed(keyCode);
        }
    }

    protected void sizeChanged(final int width, final int height) {
        // Until the MIDlet has a screen component, a size change is dropped here.
        if (Midlet.getScreen(this.midlet) != null) {
            Midlet.getScreen(this.midlet).setBounds(0, 0, width, height);
        }
    }
}
