package org.landarix;

import unnamed.Link;

/** Has the phone open an activated link's target. */
public class LinkListener {
    public void linkActivated(final Link link) {
        // Each activation starts a new thread, so the handler returns at once.
        new UrlLoader(Midlet.instance, link.getTarget()).start();
    }
}
