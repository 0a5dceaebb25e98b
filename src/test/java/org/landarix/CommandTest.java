/*
 * Checks the answers of command actions, given as action and answer pairs, for properties, MIDlet
 * and device facts, dates, comparisons, arithmetic, strings, braces and escapes, and the unnamed
 * command.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommandTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    private static void answers(final String[] actionsAndAnswers) {
        // Steps by two through the pairs, and the action doubles as the failure message.
        for (int i = 0; i < actionsAndAnswers.length; i += 2) {
            assertEquals(actionsAndAnswers[i], actionsAndAnswers[i + 1], Host.run(actionsAndAnswers[i]));
        }
    }

    @Test
    public void propertiesAndWhatTheMidletAndDeviceAre() {
        // A trailing false keeps the old value, true overwrites it, and an unset property reads as
        // "".
        answers(new String[] { "command:property:k:v", "v", "command:property:k:w:false", "v", "command:property:k:w:true", "w",
            "command:property:none", "", "command:midlet:name", "Content Reader", "command:midlet:vendor", "Content Reader Developers",
            "command:midlet:version", "1.0", "command:touchsupport", "true" });
    }

    @Test
    public void datesNumbersAndLogic() {
        // Escaped colons stay inside the date, a non-number compares as false, and x adds nothing
        // to the sum, so 1 + 2 + 3 gives 6.
        answers(new String[] { "command:ispast:2000/01/01 10\\:00", "true", "command:ispast:2999/01/01 10\\:00\\:30", "false",
            "command:larger:3:2", "true", "command:larger:2:2", "false", "command:elarger:2:2", "true", "command:larger:x:2", "false",
            "command:smaller:2:3", "true", "command:esmaller:3:3", "true", "command:smaller:3:3", "false", "command:esmaller:x:3", "false",
            "command:and:true:true", "true", "command:and:true:false", "false", "command:add:1:2:x:3", "6" });
        // A date that cannot be read gives null rather than "true" or "false".
        assertNull(Host.run("command:ispast:yesterday"));
    }

    @Test
    public void stringsBracesAndEscapes() {
        // The inner braces run first: str_len gives 3, then add 3 and 1 gives 4; empty braces
        // vanish, and escaped braces and colons stay as text.
        answers(new String[] { "command:str_len:abc", "3", "command:str_replace:hello:l:L:o:0", "heLL0", "command:str_encode:a\\;b", "a\\;b",
            "command:processarg:{command:add:{command:str_len:abc}:1}", "4", "command:processarg:a{}b", "ab", "command:processarg:a\\{b\\}\\:c", "a{b}:c",
            "command:processarg:a\\nb", "a\nb" });
    }

    @Test
    public void theUnnamedCommandGivesWhatItsFirstActionGives() {
        // The empty command name runs the action escaped in its argument and returns that action's
        // result.
        assertTrue(Host.run("command::widget\\:html\\:/help.html") instanceof Page);
        assertNull(Host.run("command:::x"));
    }
}
