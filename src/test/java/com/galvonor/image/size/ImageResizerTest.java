/*
 * Each test draws a small red-and-blue image with original(), writes it into a per-test temporary
 * folder, runs one public ImageResizer call on it and then reads the result back with ImageIO.
 * assertCopy is the shared check: it compares the copy's leading bytes with the original's, then
 * its exact size, then the colour sampled in each half. The resizer is built from a file and later
 * calls write to other files, so several calls on one resizer also get tested.
 */
package com.galvonor.image.size;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests {@link ImageResizer} as a caller uses it, on images made here.
 */
public class ImageResizerTest {

    /**
     * newFile throws if the name already exists in the folder, so each file a test makes needs its
     * own name, which is why the format loop puts the format in every name.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void getImageInfoGivesOriginalSize() throws Exception {
        ImageInfo info = new ImageResizer(original("png", 200, 100)).getImageInfo();
        assertEquals(200, info.getWidth());
        assertEquals(100, info.getHeight());
    }

    @Test
    public void resizeGivesExactSize() throws Exception {
        File original = original("png", 200, 100);
        File copy = folder.newFile("copy.png");
        new ImageResizer(original).resize(copy, 50, 33);
        // 50 x 33 breaks the original's 2:1 ratio, so this shows resize keeps no proportion.
        assertCopy(original, copy, 50, 33);
    }

    @Test
    public void scaleMultipliesBothSides() throws Exception {
        File original = original("png", 200, 100);
        File copy = folder.newFile("copy.png");
        new ImageResizer(original).scale(copy, 1.5);
        // 200 * 1.5 = 300 and 100 * 1.5 = 150.
        assertCopy(original, copy, 300, 150);
    }

    /**
     * Width 80 of 200 is a factor of 0.4, giving height 100 * 0.4 = 40. Height 30 of 100 is 0.3,
     * giving width 200 * 0.3 = 60.
     */
    @Test
    public void scaleToWidthAndHeightKeepProportion() throws Exception {
        File original = original("png", 200, 100);
        ImageResizer resizer = new ImageResizer(original);
        File byWidth = folder.newFile("width.png");
        resizer.scaleToWidth(byWidth, 80);
        assertCopy(original, byWidth, 80, 40);
        File byHeight = folder.newFile("height.png");
        resizer.scaleToHeight(byHeight, 30);
        assertCopy(original, byHeight, 60, 30);
    }

    @Test
    public void copyIsInOriginalsFormat() throws Exception {
        for (String format : new String[] {"png", "jpeg", "gif", "bmp", "tiff"}) {
            File original = original(format, 64, 32);
            File copy = folder.newFile("copy." + format);
            new ImageResizer(original).resize(copy, 32, 16);
            assertCopy(original, copy, 32, 16);
        }
        // WBMP is not known by its first bytes, so its format comes from the file's extension
        BufferedImage mono = new BufferedImage(64, 32, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = mono.createGraphics();
        // This covers the left 32 of 64 columns. Halved to 32 wide, that strip becomes columns 0
        // to 15, so column 8 must read white and column 24 black.
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        File original = folder.newFile("original.wbmp");
        assertTrue(ImageIO.write(mono, "wbmp", original));
        File copy = folder.newFile("copy.wbmp");
        new ImageResizer(original).resize(copy, 32, 16);
        BufferedImage image = ImageIO.read(copy);
        assertEquals(32, image.getWidth());
        assertEquals(16, image.getHeight());
        assertEquals(Color.WHITE.getRGB(), image.getRGB(8, 8));
        assertEquals(Color.BLACK.getRGB(), image.getRGB(24, 8));
    }

    @Test
    public void missingOrNonImageFileIsUnsupported() throws Exception {
        File text = folder.newFile("text.png");
        Files.writeString(text.toPath(), "not an image");
        // A file whose content is text, despite its image extension, and a file that does not
        // exist must both give UnsupportedFormatException rather than an I/O error.
        assertThrows(UnsupportedFormatException.class, () -> new ImageResizer(text).getImageInfo());
        File missing = new File(folder.getRoot(), "missing.png");
        assertThrows(UnsupportedFormatException.class, () -> new ImageResizer(missing).getImageInfo());
    }

    @Test
    public void badArgumentsAreRejected() throws Exception {
        ImageResizer resizer = new ImageResizer(original("png", 20, 10));
        File copy = folder.newFile("copy.png");
        // A null target with otherwise valid sizes is checked first for all four calls, then a
        // zero or negative size, with each side of resize tested alone.
        assertThrows(IllegalArgumentException.class, () -> resizer.scale(null, 2));
        assertThrows(IllegalArgumentException.class, () -> resizer.scaleToWidth(null, 2));
        assertThrows(IllegalArgumentException.class, () -> resizer.scaleToHeight(null, 2));
        assertThrows(IllegalArgumentException.class, () -> resizer.resize(null, 2, 2));
        assertThrows(IllegalArgumentException.class, () -> resizer.scale(copy, 0));
        assertThrows(IllegalArgumentException.class, () -> resizer.scaleToWidth(copy, 0));
        assertThrows(IllegalArgumentException.class, () -> resizer.scaleToHeight(copy, -1));
        assertThrows(IllegalArgumentException.class, () -> resizer.resize(copy, 0, 2));
        assertThrows(IllegalArgumentException.class, () -> resizer.resize(copy, 2, 0));
    }

    /**
     * Writes an image whose left half is red and right half blue.
     */
    private File original(String format, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        // Splitting at width / 2 and filling width - width / 2 covers odd widths too: width 5
        // gives 2 red columns and 3 blue.
        g.fillRect(0, 0, width / 2, height);
        g.setColor(Color.BLUE);
        g.fillRect(width / 2, 0, width - width / 2, height);
        g.dispose();
        File file = folder.newFile("original." + format);
        assertTrue(ImageIO.write(image, format, file));
        return file;
    }

    /**
     * Asserts that the copy starts as the original does and shows its picture at the given size.
     */
    private static void assertCopy(File original, File copy, int width, int height) throws IOException {
        // Only the first two bytes are compared, which is enough to tell apart the formats tested
        // here, so a copy written in another format fails with the copy's name as message.
        assertArrayEquals(copy.getName(), Arrays.copyOf(Files.readAllBytes(original.toPath()), 2),
            Arrays.copyOf(Files.readAllBytes(copy.toPath()), 2));
        BufferedImage image = ImageIO.read(copy);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        // Sampling at a quarter and three quarters of the width, mid height, stays clear of the
        // edge where interpolation blends. For 80 x 40 the points are (20, 20) and (60, 20), and
        // the 200 and 60 bounds leave room for lossy JPEG.
        Color left = new Color(image.getRGB(width / 4, height / 2));
        Color right = new Color(image.getRGB(width * 3 / 4, height / 2));
        assertTrue(copy.getName() + " left " + left, left.getRed() > 200 && left.getBlue() < 60);
        assertTrue(copy.getName() + " right " + right, right.getBlue() > 200 && right.getRed() < 60);
    }
}
