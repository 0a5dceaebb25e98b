/*
 * Checks the start page's texts, opens Help by keys, and goes back to the same Page object.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void startShowsTheStartPageAndItsLinksOpenAndGoBack() {
        assertTrue(Host.texts(), Host.texts().startsWith("Content Reader|Welcome."));
        assertTrue(Host.texts().endsWith("|Help|Exit|"));
        final Page startPage = Host.page();
        // -2 moves the focus down and -5 fires it, which here opens Help.
        Host.keys(new int[] { -2, -5 });
        assertEquals("Help|The left soft key goes back, the right one exits.|Back|", Host.texts());
        Host.run("command:back");
        assertEquals(startPage, Host.page());
    }
}
