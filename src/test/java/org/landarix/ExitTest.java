package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exits, in a JVM of its own. */
public class ExitTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        Settings.getInstance().load(new ByteArrayInputStream("end=command:property:ended:yes".getBytes()));
    }

    private static String saved() throws Exception {
        final RecordStore store = RecordStore.openRecordStore("settings", false);
        final String saved = new String(store.getRecord(1), "UTF-8");
        store.closeRecordStore();
        return saved;
    }

    @Test
    public void exitRunsEndSavesTheSettingsAndEndsTheMidlet() throws Exception {
        Host.run("command:property:kept:yes");
        Host.run("command:exit");
        assertEquals("yes", Settings.getInstance().get("ended"));
        assertTrue(saved(), saved().indexOf("kept=yes\n") >= 0);
        assertTrue(saved().indexOf("ended=") >= 0);
        assertNull(MIDletBridge.getMIDletContext(Midlet.instance));
    }
}
