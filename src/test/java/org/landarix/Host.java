package org.landarix;

import org.microemu.app.Headless;

import unnamed.Component;
import unnamed.ComponentList;
import unnamed.Link;

/** Starts the MIDlet once in MicroEmulator's headless mode and drives it as its actions and keys would. */
public class Host {
    public static Midlet start() throws Exception {
        // Only the first call starts the MIDlet. Later test classes in the same JVM reuse it.
        if (Midlet.instance == null) {
            // The jad path comes from the jad system property.
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", System.getProperty("jad"), "org.landarix.Midlet" });
            // Waits up to 200 × 50 ms = 10 s for the first page, then returns whatever instance
            // there is.
            for (int i = 0; i < 200 && (Midlet.instance == null || Midlet.instance.getPaging() == null || Midlet.instance.getPaging().getPageCount() == 0); ++i) {
                Thread.sleep(50);
            }
        }
        return Midlet.instance;
    }

    public static Object run(final String action) {
        // Only the first of the action's results.
        return Midlet.instance.processAction(action)[0];
    }

    public static Page page() {
        return (Page)Midlet.instance.getPaging().getCurrentPage();
    }

    public static Component child(final int i) {
        return Host.page().getChildren().get(i);
    }

    // the texts of the current page's paragraphs and links
    public static String texts() {
        final StringBuffer sb = new StringBuffer();
        final ComponentList children = Host.page().getChildren();
        for (int i = 0; i < children.size(); ++i) {
            if (children.get(i) instanceof Link) {
                sb.append(((Link)children.get(i)).getText()).append('|');
            }
        }
        return sb.toString();
    }

    public static void keys(final int[] codes) {
        for (int i = 0; i < codes.length; ++i) {
            Midlet.instance.getCanvas().keyPressed(codes[i]);
        }
    }

    // the component a page's child holds under a name, or the child itself
    public static Component inner(final int i) {
        final Component child = Host.child(i);
        return child instanceof NamedItem ? ((NamedItem)child).getComponent() : child;
    }

    // moves the focus down to the page's child i
    public static void focus(final int i) {
        // -2 moves the focus down. After 30 presses it gives up without failing.
        for (int n = 0; n < 30 && Host.page().getFocused() != Host.child(i); ++n) {
            Host.keys(new int[] { -2 });
        }
    }
}
