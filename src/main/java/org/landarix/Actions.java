package org.landarix;

/** Runs a page's actions through the MIDlet. */
public class Actions {
    /**
     * The action string goes to the MIDlet as is, and its array comes back.
     */
    public Object[] run(final String action) {
        return Midlet.instance.processAction(action);
    }
}
