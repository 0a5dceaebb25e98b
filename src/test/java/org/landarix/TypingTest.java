/*
 * Drives the app through the shared Host with text commands, pointer taps and key codes, then
 * asserts on field text, text direction, stored settings and localized strings. Host.start runs
 * once for the whole class, so the layout and language commands persist between tests. Tests that
 * change them set them back: the keyboard test restores the layouts, and the language test returns
 * to "en".
 */
package org.landarix;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Keyboard;
import unnamed.TextField;

public class TypingTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    private static TextField openField(final String layout) {
        // The layout command runs before the page loads, so the text field built from the page
        // takes that layout.
        Host.run("command:layout:" + layout);
        Host.run("widget:html:/page.html");
        // The tests rely on inner element 4 of the page being the text field.
        return (TextField)Host.inner(4);
    }

    @Test
    public void phoneKeysTypeByMultiTapAndHashMovesToTheNextLayout() {
        final TextField field = openField("en");
        Host.focus(4);
        // Multi-tap: two presses of '2' give "b" and one press of '3' gives "d".
        Host.keys(new int[] { '2', '2', '3' });
        assertEquals("bd", field.getText());
        // '#' moves to the next layout, "fa", so a single '2' now types "ب".
        Host.keys(new int[] { '#', '2' });
        assertEquals("bdب", field.getText());
        Host.keys(new int[] { TextField.CLEAR });
        assertEquals("bd", field.getText());
        // The field's text is also stored under the "name" setting.
        assertEquals("bd", Settings.getInstance().get("name"));
    }

    @Test
    public void theLayoutSetsTheDirectionOfTheNextTextInput() {
        assertEquals(1, openField("fa").getDirection());
        // Element 5 still has direction 0, so the "fa" layout only affects the field opened after
        // it.
        assertEquals(0, Host.inner(5).getDirection());
        assertEquals(0, openField("en").getDirection());
    }

    @Test
    public void aTapOnAKeyboardKeyTypesIntoTheTappedField() {
        final TextField field = openField("en");
        Host.page().flush();
        // Tapping 2 pixels inside the field opens the on-screen keyboard, which is then read as
        // the first keyboard.
        Midlet.instance.getCanvas().pointerPressed(5, Host.child(4).getY() + 2);
        final Keyboard keyboard = Midlet.instance.getKeyboards()[0];
        // The top-left key types "a".
        Midlet.instance.getCanvas().pointerPressed(1, keyboard.getY() + 1);
        assertEquals("a", field.getText());
        // the last key closes the keyboard, and taps reach the page again
        Midlet.instance.getCanvas().pointerPressed(Midlet.instance.getCanvas().getWidth() - 1, keyboard.getY() + keyboard.getHeight() - 1);
        Midlet.instance.getCanvas().pointerPressed(1, keyboard.getY() + 1);
        assertEquals("a", field.getText());
        // a custom keyboard is a phone pad: its middle top key is "2", tapped twice a "b"
        Host.run("command:layouts:en,fa:pad");
        Midlet.instance.getCanvas().pointerPressed(5, Host.child(4).getY() + 2);
        final Keyboard pad = Midlet.instance.getKeyboards()[0];
        Midlet.instance.getCanvas().pointerPressed(Midlet.instance.getCanvas().getWidth() / 2, pad.getY() + 1);
        Midlet.instance.getCanvas().pointerPressed(Midlet.instance.getCanvas().getWidth() / 2, pad.getY() + 1);
        assertEquals("ab", field.getText());
        // Restores the layouts that other tests expect.
        Host.run("command:layouts:en,fa");
    }

    @Test
    public void aLanguageChangesTheTexts() {
        Host.run("command:language:fa");
        assertEquals("ثبت نام", Settings.getInstance().getText("register.title"));
        // The bundle command returns the English text while the current language is still "fa".
        assertEquals("Register", Host.run("command:bundle:register.title:en"));
        Host.run("command:language:en");
        assertEquals("Register", Settings.getInstance().getText("register.title"));
    }
}
