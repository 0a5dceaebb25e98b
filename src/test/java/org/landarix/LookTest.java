/*
 * Opens /index.html once and checks the look: theme colours counted in the pixels of a painted
 * page, a bitmap font written during the test, and text directions and size names. Tests run in
 * name order, so the theme test paints before the font changes.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LookTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        Host.run("widget:html:/index.html");
    }

    // how many pixels of that colour the current page paints
    private static int painted(final int rgb) {
        // The same 176 by 220 screen that the registration request in PhoneTest reports.
        final Image image = Image.createImage(176, 220);
        Host.page().paint(image.getGraphics());
        final int[] pixels = new int[176 * 220];
        image.getRGB(pixels, 0, 176, 0, 0, 176, 220);
        int count = 0;
        for (int i = 0; i < pixels.length; ++i) {
            // The mask drops the alpha byte, so only the RGB value is compared.
            count += (pixels[i] & 0xffffff) == rgb ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aThemeColoursTheLinks() {
        assertEquals(0, painted(0xff0000));
        // A list with only a missing file answers "false"; adding /red.theme after it answers
        // "true".
        assertEquals("false", Host.run("command:theme:/missing.theme"));
        assertEquals("true", Host.run("command:theme:/missing.theme:/red.theme"));
        assertEquals(true, painted(0xff0000) > 0);
    }

    @Test
    public void bitmapFontMeasuresTextAndAFailedOneKeepsIt() throws Exception {
        // Written beside red.theme in the test resources folder, so the MIDlet finds it as
        // /test.font.
        final File file = new File(new File(LookTest.class.getResource("/red.theme").toURI()).getParentFile(), "test.font");
        final DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeUTF("ab");
        out.write(new byte[] { 3, 5 });
        ImageIO.write(new BufferedImage(8, 9, BufferedImage.TYPE_INT_RGB), "png", out);
        out.close();
        assertEquals("/test.font", Host.run("command:font:/missing.font:/test.font"));
        // The width 8 equals 3 + 5, the two bytes written after "ab", and the line height 9 equals
        // the PNG's height.
        assertEquals(8, Midlet.instance.getCanvas().stringWidth("ab"));
        assertEquals(9, Midlet.instance.getCanvas().getLineHeight());
        // A list of missing fonts still answers the current font's name and keeps its widths.
        assertEquals("/test.font", Host.run("command:font:/missing.font"));
        assertEquals(8, Midlet.instance.getCanvas().stringWidth("ab"));
    }

    @Test
    public void directionsAndSizes() {
        // pagedirection sets the page's children to 1 but leaves the canvas at 0; only direction
        // changes the canvas.
        Host.run("command:pagedirection:rtl");
        assertEquals(1, Host.child(0).getDirection());
        assertEquals(0, Midlet.instance.getCanvas().getDirection());
        assertEquals("rtl", Host.run("command:direction:rtl"));
        assertEquals(1, Midlet.instance.getCanvas().getDirection());
        assertEquals("medium|small|small", Host.run("command:size") + "|" + Host.run("command:size-width") + "|" + Host.run("command:size-height"));
    }
}
