/*
 * Registers two archives once, then checks that pages and images load from them, that an indexed
 * archive serves only its listed paths, that scripts and added URL handlers work, and that a
 * second encoded archive runs end and ends the MIDlet.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.ImageSlideshow;

/**
 * Name order puts the test whose name starts with t after all the ones that start with a.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArchiveTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        Host.run("command:addarchive:simple:/simple:false;command:addarchive:index:/indexed:false");
    }

    @Test
    public void aPageInAnArchiveShowsWithItsImage() {
        Host.run("widget:html:/a.html");
        assertEquals("In archive|", Host.texts());
        assertTrue(((ImageSlideshow)Host.child(1)).getFrame() != null);
    }

    @Test
    public void anIndexArchiveOpensOnlyItsListedPaths() {
        assertEquals("Bee", Midlet.instance.getTitle("/b.html"));
        // /c.html is not in the index, so it has neither a title nor content.
        assertNull(Midlet.instance.getTitle("/c.html"));
        assertEquals("<p>Bee page</p>\n", Host.run("command:str_load:/b.html"));
        assertNull(Host.run("command:str_load:/c.html"));
    }

    @Test
    public void aScriptRunsItsLines() {
        Host.run("command:script:/test.script");
        assertEquals("yes", Settings.getInstance().get("scripted"));
    }

    @Test
    public void anAddedUrlHandlerServesResources() {
        assertEquals("true", Host.run("command:addurlhandler:org.landarix.ServingHandler"));
        assertEquals("from the handler", Host.run("command:str_load:/served"));
    }

    // runs last: it ends the MIDlet
    @Test
    public void theHashCodeOfAnotherEncodedArchiveExits() throws Exception {
        // This end setting sets ended, so that value shows whether end ran.
        Settings.getInstance().load(new ByteArrayInputStream("end=command:property:ended:yes".getBytes()));
        Host.run("command:addarchive:simple:/enc1");
        assertNull(Settings.getInstance().get("ended"));
        // The first encoded archive leaves ended unset; only the second one runs end.
        Host.run("command:addarchive:simple:/enc2");
        assertEquals("yes", Settings.getInstance().get("ended"));
        assertNull(MIDletBridge.getMIDletContext(Midlet.instance));
    }
}
