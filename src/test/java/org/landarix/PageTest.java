/*
 * Before each test, sets the greeting property and reopens /page.html, so every test starts on a
 * fresh page whose children sit at the indexes the first test lists. Inputs are driven by key
 * codes, focus moves and a tap.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Component;
import unnamed.ComponentList;
import unnamed.ImageSlideshow;
import unnamed.Link;
import unnamed.RadioOption;
import unnamed.TextField;

public class PageTest {
    /**
     * Key codes that the canvas handles as right and fire.
     */
    private static final int RIGHT = -4, FIRE = -5;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Before
    public void open() {
        Host.run("command:property:greeting:hello");
        Host.run("widget:html:/page.html");
    }

    @Test
    public void eachElementBecomesItsComponent() {
        final StringBuffer kinds = new StringBuffer();
        final ComponentList children = Host.page().getChildren();
        for (int i = 0; i < children.size(); ++i) {
            // inner unwraps named items, so the class of the held component is listed.
            kinds.append(Host.inner(i).getClass().getSimpleName()).append(' ');
        }
        assertEquals("Link Link Separator ImageSlideshow TextField TextField TextField RadioOption RadioOption RadioOption"
            + " SelectList Marquee Link Link Link Link Link Link ", kinds.toString());
        assertEquals("widget:html:/help.html", ((Link)Host.child(1)).getTarget());
        assertTrue(((ImageSlideshow)Host.child(3)).getFrame() != null);
        // The field's starting text comes from the greeting property set in open().
        assertEquals("hello", ((TextField)Host.inner(4)).getText());
        // the iframe and the widget bring every child of their page, in order
        assertEquals("Elements|Help|Help|The left soft key goes back, the right one exits.|Back|"
            + "Help|The left soft key goes back, the right one exits.|Back|", Host.texts());
    }

    @Test
    public void aRadioGroupKeepsOneSelectionAndACheckboxTogglesAlone() {
        assertTrue(((RadioOption)Host.inner(7)).isSelected());
        // FIRE on the second radio option deselects the first and sets size; the checkbox at 9
        // then sets news and runs its action, which sets clicked.
        Host.focus(8);
        Host.keys(new int[] { FIRE });
        assertFalse(((RadioOption)Host.inner(7)).isSelected());
        assertEquals("l", Settings.getInstance().get("size"));
        Host.focus(9);
        Host.keys(new int[] { FIRE });
        assertTrue(((RadioOption)Host.inner(9)).isSelected());
        assertEquals("yes", Settings.getInstance().get("news"));
        assertEquals("yes", Settings.getInstance().get("clicked"));
    }

    @Test
    public void aSelectChangeSetsItsSettingAndRunsOnchange() {
        Host.focus(10);
        // RIGHT on the select sets color to r, and its onchange sets changed to the same value.
        Host.keys(new int[] { RIGHT });
        assertEquals("r", Settings.getInstance().get("color"));
        assertEquals("r", Settings.getInstance().get("changed"));
    }

    @Test
    public void filtersRefuseCharacters() {
        Host.focus(5);
        // Field 5 refuses 'a' and field 6 refuses 'x', and each keeps the character typed after
        // it.
        Host.keys(new int[] { 'a', '5' });
        assertEquals("5", ((TextField)Host.inner(5)).getText());
        Host.focus(6);
        Host.keys(new int[] { 'x', 'b' });
        assertEquals("b", ((TextField)Host.inner(6)).getText());
    }

    @Test
    public void aTapActivatesALink() {
        final Component link = Host.child(1);
        Host.page().flush();
        // The tap at x 5, one pixel below the link's top, lands on the link and opens the help
        // page.
        Midlet.instance.getCanvas().pointerPressed(5, link.getY() + 1);
        assertEquals("Help|The left soft key goes back, the right one exits.|Back|", Host.texts());
    }
}
