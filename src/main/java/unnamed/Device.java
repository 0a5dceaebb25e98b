/*
 * Reports touch support and the screen size, as text like "240x320", from the MIDlet's canvas, and
 * the platform from a system property, which is null where the phone does not set it.
 */
package unnamed;

import org.landarix.Midlet;

/** What the phone is: touch, screen size, platform. */
public class Device {
    public static Device getInfo() {
        return new Device();
    }

    public boolean isTouch() {
        return Midlet.instance.getCanvas().hasPointerEvents();
    }

    public String getScreenSize() {
        return Midlet.instance.getCanvas().getWidth() + "x" + Midlet.instance.getCanvas().getHeight();
    }

    public static String getPlatform() {
        return System.getProperty("microedition.platform");
    }
}
