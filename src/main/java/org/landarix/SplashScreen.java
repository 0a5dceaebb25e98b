/*
 * Fills its bounds with the theme's screen background and draws the jar's logo image centred, or
 * else the MIDlet-Name property as text, until the timer from hideAfter removes it from the
 * canvas.
 */
package org.landarix;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Component;

/** Shows /logo.png, where the jar has one, or the MIDlet's name, until hidden. */
public class SplashScreen extends Component {
    private Image logo;

    /**
     * Any failure to read or decode the logo leaves it null, so paint falls back to the name.
     */
    public void initialize() {
        try {
            final InputStream in = SplashScreen.class.getResourceAsStream("/logo.png");
            if (in != null) {
                this.logo = Image.createImage(in);
                in.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void paint(final Graphics g) {
        g.setColor(this.color("screen", "background", 0xffffff));
        g.fillRect(this.x, this.y, this.width, this.height);
        if (this.logo != null) {
            g.drawImage(this.logo, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        else {
            final String name = Midlet.instance.getAppProperty("MIDlet-Name");
            g.setColor(this.color("screen", "color", 0x000000));
            // Centres the name: a width of 240 and a name 80 wide start it at 80.
            this.canvas().drawLine(g, name, (this.width - this.canvas().stringWidth(name)) / 2, this.height / 2, this.width, false);
        }
    }

    public void hideAfter(final long ms) {
        // Each call starts its own Timer thread, which clears the canvas splash after ms
        // milliseconds.
        new Timer().schedule(new TimerTask() {
            public void run() {
                Midlet.instance.getCanvas().setSplash(null);
            }
        }, ms);
    }
}
