/*
 * Loads an end setting, presses the right soft key and checks that end ran, that the settings were
 * written to the record store along with what end set, and that the MIDlet ended. Clearing the
 * Settings singleton by reflection then shows a new instance reading them back.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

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
        // false makes openRecordStore fail rather than create the store if it is absent.
        final RecordStore store = RecordStore.openRecordStore("settings", false);
        final String saved = new String(store.getRecord(1), "UTF-8");
        store.closeRecordStore();
        return saved;
    }

    @Test
    public void theRightSoftKeyRunsEndKeepsTheSettingsAndEndsTheMidlet() throws Exception {
        Host.run("command:property:kept:yes");
        Midlet.instance.getCanvas().keyPressed(-7);
        assertEquals("yes", Settings.getInstance().get("ended"));
        assertTrue(saved(), saved().indexOf("kept=yes\n") >= 0);
        // ended is saved too, so end runs before the settings are written.
        assertTrue(saved().indexOf("ended=") >= 0);
        assertNull(MIDletBridge.getMIDletContext(Midlet.instance));
        // the next start reads the user's settings back from the record store
        final Field instance = Settings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("yes", Settings.getInstance().get("kept"));
    }
}
