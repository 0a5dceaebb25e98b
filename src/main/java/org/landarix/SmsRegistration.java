/*
 * Shows a page with a title and a message link. Sending hands an sms: url built from the stored
 * number and body to the MIDlet's platformRequest, then shows a page holding the success or fail
 * text.
 */
package org.landarix;

import unnamed.Link;
import unnamed.PageList;
import unnamed.ScreenCanvas;

/** Registers by SMS: a page with the title and the message; activating the message sends it, then the outcome is shown. */
public class SmsRegistration {
    private final String number, body, title, message, success, fail;
    /**
     * When true, show sends at once after showing the page rather than waiting for the link.
     */
    private final boolean flag;

    public SmsRegistration(final String number, final String body, final String title, final String message, final String success, final String fail, final boolean flag) {
        this.number = number;
        this.body = body;
        this.title = title;
        this.message = message;
        this.success = success;
        this.fail = fail;
        this.flag = flag;
    }

    public void show(final ScreenCanvas canvas, final PageList paging) {
        final Page page = new Page();
        page.addStyle(this.title, "title");
        page.addLink(this.message, null).setListener(new LinkListener() {
            public void linkActivated(final Link link) {
                SmsRegistration.this.send(paging);
            }
        });
        paging.showPage(page);
        if (this.flag) {
            this.send(paging);
        }
    }

    private void send(final PageList paging) {
        final Page result = new Page();
        try {
            // The body is appended as given, and the request runs on the calling thread; a thrown
            // exception selects the fail text.
            Midlet.instance.platformRequest("sms:" + this.number + "?body=" + this.body);
            result.addStyle(this.success, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result.addStyle(this.fail, null);
        }
        paging.showPage(result);
    }
}
