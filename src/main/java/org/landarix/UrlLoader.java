package org.landarix;

/** Asks the phone to handle a url (call, browser, mail, SMS) on a thread of its own. */
public class UrlLoader extends Thread {
    private final Midlet midlet;
    private final String url;

    public UrlLoader(final Midlet midlet, final String url) {
        this.midlet = midlet;
        this.url = url;
    }

    /**
     * Off the UI thread, so a slow request does not hold up keys and painting; failures are only
     * printed.
     */
    public void run() {
        try {
            this.midlet.platformRequest(this.url);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
