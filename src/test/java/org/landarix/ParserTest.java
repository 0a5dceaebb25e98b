/*
 * Drives each parser by its widget name: text, search, transfer, the empty name, and a parser and
 * a command added at run time.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Link;

public class ParserTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void textLinesBecomeParagraphsInTheGivenStyle() {
        // The last part of the action, note, is the style that TextParser reads from data[0].
        Host.run("widget:text:/lines.txt:note");
        assertEquals("One|Two & three|", Host.texts());
        assertEquals("note", Host.child(1).getStyle());
    }

    @Test
    public void searchKeepsTheMatchingLinks() {
        // Only the links matching Ex stay; with no term both links stay.
        Host.run("widget:search:/index.html:Ex");
        assertEquals("Exit|", Host.texts());
        Host.run("widget:search:/index.html");
        assertEquals("Help|Exit|", Host.texts());
    }

    @Test
    public void transferShowsTheComponentOfItsAction() {
        Host.run("widget:transfer:/transfer.txt");
        assertEquals("One|Two & three|", Host.texts());
    }

    @Test
    public void theParserUnderTheEmptyNameHandsATextToTheTextParser() {
        // The empty name sends a text file to the text parser and an HTML page through the page
        // builder, whose back link is kept.
        Host.run("widget::/lines.txt");
        assertEquals("One|Two & three|", Host.texts());
        Host.run("widget::/help.html");
        assertEquals("command:back", ((Link)Host.child(2)).getTarget());
    }

    @Test
    public void addedCommandsAndParsersAreCalled() {
        assertEquals("true", Host.run("command:addparser:plain:unnamed.TextParser"));
        Host.run("widget:plain:/index.html");
        // a paragraph a line of text: four, where the page builder gives five
        assertEquals(4, Host.page().getChildren().size());
        assertEquals("true", Host.run("command:addcommand:current:org.landarix.BuiltinHandler"));
        // The added handler answers with the current page.
        assertEquals(Host.page(), Host.run("command:current"));
        // A class name that fails to load makes addcommand answer false.
        assertEquals("false", Host.run("command:addcommand:none:org.landarix.Missing"));
    }
}
