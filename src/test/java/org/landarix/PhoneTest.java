/*
 * Listens to MicroEmulator's messages and keeps the text after "URL: " of each. request() clears
 * that list, runs an action or activates a child, then polls until a URL arrives, giving null if
 * none does. Tests cover URLs, number ranges and lists, SMS and mail forms, and registration.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Sees what the MIDlet asks the device (MicroEmulator) to handle. */
public class PhoneTest {
    /**
     * Filled by the listener and cleared by request(), so only the requests of the current step
     * are seen.
     */
    private static final Vector requests = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        Message.addListener(new MessageListener() {
            public void showMessage(final int level, final String title, final String text, final Throwable throwable) {
                // 5 is the length of "URL: ".
                requests.addElement(text.substring(text.indexOf("URL: ") + 5));
            }
        });
    }

    // what the device is asked to handle after the action, or the activation of the page's child i
    private static String request(final String action, final int child) throws Exception {
        requests.removeAllElements();
        if (action != null) {
            Host.run(action);
        }
        else {
            Host.child(child).activate();
        }
        // At most 100 waits of 20 ms, about two seconds.
        for (int i = 0; i < 100 && requests.isEmpty(); ++i) {
            Thread.sleep(20);
        }
        return requests.isEmpty() ? null : (String)requests.elementAt(0);
    }

    @Test
    public void urlsOpenAndRangesAndListsBecomeLinksThatOpen() throws Exception {
        assertEquals("http://example.com/", request("http://example.com/", 0));
        // A range becomes one link per number, without its leading zero, while a comma list keeps
        // its items as written.
        Host.run("http:0912100-0912103");
        assertEquals("912100|912101|912102|912103|", Host.texts());
        assertEquals("http:912101", request(null, 1));
        Host.run("http:0911,0912");
        assertEquals("http:0911|0912|", Host.texts());
        assertEquals("0912", request(null, 1));
    }

    @Test
    public void formsSendWhatWasTypedIntoTheirFields() throws Exception {
        Host.run("sms:0912:hi");
        assertEquals("Number|Text|Send|", Host.texts());
        Host.focus(3);
        // ' ' and '!' are typed after "hi" and reach the request percent-encoded as %20 and %21.
        Host.keys(new int[] { ' ', '!' });
        assertEquals("sms:0912?body=hi%20%21", request(null, 4));
        Host.run("mailto:a@b.c:Hello");
        assertEquals("mailto:a@b.c?subject=Hello&body=", request(null, 6));
    }

    @Test
    public void registrationRequestsTheEncodedParametersAndShowsTheSuccess() throws Exception {
        // The platform part between the checked ends is not compared.
        final String sent = request("command:register:sms:5555:true", 0);
        assertTrue(sent, sent.startsWith("sms:5555?body=name=Content%20Reader&version=1.0&platform="));
        assertTrue(sent, sent.endsWith("&touch=true&screen=176x220"));
        assertEquals("The registration was sent.|", Host.texts());
        // without the flag it waits for its message to be activated
        assertEquals(null, request("command:register:sms:5555", 0));
        assertEquals("Register|Send the registration SMS|", Host.texts());
        assertEquals(sent, request(null, 1));
        assertEquals("The registration was sent.|", Host.texts());
    }
}
